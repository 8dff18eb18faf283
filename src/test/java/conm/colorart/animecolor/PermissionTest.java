/*
 * Covers the launcher gate that asks for both storage permissions, with request code 123, before
 * the main screen opens. Answers are delivered through StartAppTest.answerStorageRequest. Requests
 * are compared by the identity of the object getLastRequestedPermission returns: the same object
 * means no new request was made. When both permissions are already held, no request is made. A
 * denial leads to a showing dialog rather than to a new request.
 */
package conm.colorart.animecolor;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static conm.colorart.animecolor.StartAppTest.STORAGE;
import static conm.colorart.animecolor.StartAppTest.answerStorageRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The storage gate of the launcher activity: held permissions, denial, and the rationale dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * The test application, whose granted permissions and rationale flags are set through its
     * shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void heldPermissionsGoStraightToTheMainScreen() {
        // Both permissions are granted before the build, so the gate asks nothing, starts the main
        // screen and finishes.
        shadowOf(app).grantPermissions(STORAGE);
        AnimePermissionActivity gate = Robolectric.buildActivity(AnimePermissionActivity.class).setup().get();
        assertNull(shadowOf(gate).getLastRequestedPermission());
        assertEquals(AnimMainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    /** No rationale after a denial means "don't ask again": a new request would be denied unseen. */
    @Test
    public void denialWithoutRationaleShowsTheDialogInsteadOfAskingAgain() {
        AnimePermissionActivity gate = Robolectric.buildActivity(AnimePermissionActivity.class).setup().get();
        // The first request object is kept so the test can prove by identity that no second
        // request follows the denial.
        Object first = shadowOf(gate).getLastRequestedPermission();
        assertEquals(123, shadowOf(gate).getLastRequestedPermission().requestCode);
        answerStorageRequest(gate, PackageManager.PERMISSION_DENIED);
        assertSame(first, shadowOf(gate).getLastRequestedPermission());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(gate.isFinishing());
    }

    @Test
    public void rationaleYesAsksAgainAndNoCloses() {
        // Rationale is set for both permissions, so a denial should bring up the rationale dialog;
        // no dialog exists before any answer.
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        AnimePermissionActivity gate = Robolectric.buildActivity(AnimePermissionActivity.class).setup().get();
        Object first = shadowOf(gate).getLastRequestedPermission();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        answerStorageRequest(gate, PackageManager.PERMISSION_DENIED);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale.isShowing());
        assertSame(first, shadowOf(gate).getLastRequestedPermission());
        // Yes on the rationale makes a new request with the same code 123; idling runs the click's
        // listener first.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(gate).getLastRequestedPermission());
        assertEquals(123, shadowOf(gate).getLastRequestedPermission().requestCode);

        answerStorageRequest(gate, PackageManager.PERMISSION_DENIED);
        // After a second denial, no on the dialog finishes the gate.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(gate.isFinishing());
    }
}
