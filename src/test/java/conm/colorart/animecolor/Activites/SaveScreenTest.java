/*
 * Drives the save screen as a user reaches it. The setup opens the colouring screen for picture
 * position 1, clicks its forward control and builds the save activity from the intent that click
 * started. Each test then waits for the save screen's replay to end, which it detects by the home
 * button becoming visible, before it uses share, rate, home or back. The replay check compares
 * every cell listed in ColorGroups.groups with the colour parsed from the title at the same index,
 * and checks that the written PNG matches the shown bitmap.
 */
package conm.colorart.animecolor.Activites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.Activites.SaveData.ColorGroups;
import conm.colorart.animecolor.AnimMainActivity;
import conm.colorart.animecolor.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The save screen reached through the colouring screen's forward button, picture 1 (mid1). */
@RunWith(RobolectricTestRunner.class)
public class SaveScreenTest {

    /**
     * The save activity under test, rebuilt by the setup before every test.
     */
    private AnimeSave_Activity save;

    @Before
    public void openFromColouringScreen() throws Exception {
        // Must run before any activity is built, so FileProvider and Glide drop state tied to an
        // earlier test's storage folder.
        Host.reset();
        // The colouring screen reads this static selection to pick its picture; position 1 is the
        // one the first test later expects to find as animecolor1.png.
        AnimMainActivity.selectedPosition = 1;
        // Focus is delivered explicitly, since Robolectric's setup alone does not report window
        // focus to the activity.
        AnimeColorImage_Activity colouring = Robolectric.buildActivity(AnimeColorImage_Activity.class)
                .setup().windowFocusChanged(true).get();
        colouring.forwardLayout.performClick();
        // The save activity is built from the intent the forward click started, so it receives
        // whatever extras the colouring screen put there.
        Intent next = shadowOf(colouring).getNextStartedActivity();
        save = Robolectric.buildActivity(AnimeSave_Activity.class, next).setup().windowFocusChanged(true).get();
    }

    private View view(int id) {
        return save.findViewById(id);
    }

    /**
     * Clicks a dialog button, then runs the main looper so the button's listener and any work it
     * posts are done before the caller asserts.
     */
    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls at most 200 times, idling the main looper and sleeping 25 ms each round (about 5
     * seconds in all), until the home button is visible. It returns quietly on timeout, so the
     * caller's next assertions report the failure.
     */
    private void replayToEnd() throws InterruptedException {
        for (int i = 0; i < 200 && view(R.id.home_Button).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void replayFillsEveryGroupThenShowsButtonsAndSavesPng() throws Exception {
        // While the replay is still running, back is not consumed (onKeyDown returns false) and
        // share is still hidden.
        assertFalse(save.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.INVISIBLE, view(R.id.share_Button).getVisibility());
        // Cells are stored as "x:y" strings; the first cell of group 0 must still be white before
        // the replay starts.
        String[] first = ColorGroups.groups.get(0).get(0).split(":");
        int x = Integer.parseInt(first[0]), y = Integer.parseInt(first[1]);
        assertEquals(Color.WHITE, save.animeView.getBitmap().getPixel(x, y));
        replayToEnd();
        assertTrue(ShadowToast.showedToast("Congratulations"));
        for (int id : new int[]{R.id.backL, R.id.share_Button, R.id.save_Button, R.id.home_Button}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        Bitmap shown = save.animeView.getBitmap();
        // Group g is expected in Color.parseColor(titles[g]), so titles and groups must stay
        // index-aligned; the cell string is the assertion message, which pinpoints a wrong pixel.
        for (int g = 0; g < ColorGroups.groups.size(); g++) {
            for (String cell : ColorGroups.groups.get(g)) {
                String[] xy = cell.split(":");
                assertEquals(cell, Color.parseColor(ColorGroups.titles.get(g)),
                        shown.getPixel(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
            }
        }
        // The PNG is written to AnimeColoring in external storage under a name ending in the
        // picture position, here 1; it is compared with the screen on the first cell only.
        File png = new File(Environment.getExternalStorageDirectory(), "AnimeColoring/animecolor1.png");
        assertEquals(shown.getPixel(x, y), BitmapFactory.decodeFile(png.getPath()).getPixel(x, y));
        assertEquals(Uri.fromFile(png), ColoringScreenTest.lastScan());
        // Once the replay has ended, back is consumed.
        assertTrue(save.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void shareSendsJpegFromMediaStoreAndRateFallsBackToWebLink() throws Exception {
        replayToEnd();
        // Sharing goes through a chooser whose inner intent has type image/jpeg and a stream Uri
        // under MediaStore's external images Uri, not a file Uri.
        view(R.id.share_Button).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        String id = "details?id=" + save.getPackageName();
        // With nothing registered and activity checks off, the first rate click simply starts the
        // market-scheme intent.
        view(R.id.save_Button).performClick();
        assertEquals("market://" + id, shadowOf(save).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, Robolectric throws for intents that nothing resolves, so the
        // market intent now fails. The button must then fall back to the web page that the fake
        // browser registered above answers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        view(R.id.save_Button).performClick();
        assertEquals(web.getDataString(), shadowOf(save).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeAndBackAskFirst() throws Exception {
        replayToEnd();
        view(R.id.back_icon).performClick();
        // Negative on the confirmation dialog keeps the screen open.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(save.isFinishing());

        view(R.id.home_Button).performClick();
        // Positive on home's dialog returns to the main activity with FLAG_ACTIVITY_CLEAR_TOP and
        // finishes this screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent main = shadowOf(save).getNextStartedActivity();
        assertEquals(AnimMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(save.isFinishing());
    }

    @Test
    public void backYesFinishes() throws Exception {
        replayToEnd();
        // A system back press asks through a dialog too, and yes finishes the screen.
        save.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(save.isFinishing());
    }
}
