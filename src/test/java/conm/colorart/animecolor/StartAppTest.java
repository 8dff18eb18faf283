/*
 * Starts the app as a launcher would. It resolves the package's launch intent, builds that
 * activity and expects a storage request with code 123. It then grants both permissions, delivers
 * the answer, and builds the main screen from the intent the gate started. The main screen's decor
 * view is drawn into a bitmap and saved as target/main-screen.png. STORAGE and
 * answerStorageRequest are shared with PermissionTest.
 */
package conm.colorart.animecolor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the launcher does it: the manifest's launcher activity, storage allowed by
 * the user, then the main screen, whose picture is written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /**
     * answerStorageRequest reports one result per entry, in this order.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The system's answer to the pending request, as the user's tap on the permission dialog
     * delivers it.
     */
    static void answerStorageRequest(Activity activity, int result) {
        // Builds the extras the framework uses to report a permission answer, with one result for
        // each name in STORAGE. It then calls Activity's hidden dispatchRequestPermissionsResult
        // by reflection with code 123, which hands the answer to onRequestPermissionsResult.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        ReflectionHelpers.callInstanceMethod(activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 123), ClassParameter.from(Intent.class, answer));
    }

    @Test
    public void launcherReachesMainScreenOnceStorageIsAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The analytics agent's started flag must already be set once the application exists.
        assertTrue(com.flurry.android.FlurryAgent.started);
        // The launch intent comes from the manifest's launcher entry, so the test follows
        // whichever activity that entry names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(123, shadowOf(launcher).getLastRequestedPermission().requestCode);

        // The grant is recorded before the answer so the permission state matches the granted
        // result being delivered.
        shadowOf(app).grantPermissions(STORAGE);
        answerStorageRequest(launcher, PackageManager.PERMISSION_GRANTED);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AnimMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        AnimMainActivity main = Robolectric.buildActivity(AnimMainActivity.class, next).setup().get();
        View screen = main.getWindow().getDecorView();
        // Setup has laid out the decor view, so its width and height give the bitmap's size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the process's working directory; mkdirs creates target there if
        // it is missing.
        File png = new File("target", "main-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png.getAbsolutePath());
    }
}
