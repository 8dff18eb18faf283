/*
 * Exercises the main screen's picture list, its share and open actions, the first-start tutorial,
 * the side-menu items and both back-press behaviours. Each test builds the main activity through
 * openMainScreen, which resets Host first. A test may place a saved colouring on external storage
 * beforehand with saveColouring, which WorksScreenTest also uses. Rows are fetched by scrolling
 * the RecyclerView and letting layout run. The tests for positions 1 and 2 show that list position
 * n pairs with the saved file animecolor{n}.png.
 */
package conm.colorart.animecolor;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.Activites.AnimeColorImage_Activity;
import conm.colorart.animecolor.Activites.AnimeWork_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: picture list, opening and sharing a picture, tutorial, menu items and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The test application, used for strings, the package name, default preferences and package
     * manager stubs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A saved colouring of 280 x 280 pixels, as the colouring screen writes it.
     */
    public static File saveColouring(String name) throws Exception {
        // Writes into the AnimeColoring folder on external storage, which the main and works
        // screens read; mkdirs creates it on a fresh test filesystem. The name is given without an
        // extension and .png is appended. The bitmap is one flat colour written as PNG, where
        // quality 100 has no effect because PNG is lossless.
        File folder = new File(Environment.getExternalStorageDirectory(), "AnimeColoring");
        folder.mkdirs();
        File file = new File(folder, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Resets Host before building so an earlier test's cached state doesn't leak, then idles the
     * looper so work posted during creation has run.
     */
    private static AnimMainActivity openMainScreen() {
        Host.reset();
        AnimMainActivity main = Robolectric.buildActivity(AnimMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Scrolls so the row gets a view holder, then advances the clock 100 ms to let layout run;
     * without this, findViewHolderForAdapterPosition returns null for a row that is not laid out.
     */
    private static View row(AnimMainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recylerview);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsEveryPictureAndASavedColouringWithItsShareButton() throws Exception {
        File saved = saveColouring("animecolor1");
        AnimMainActivity main = openMainScreen();
        // The list holds 57 pictures whether or not any of them are saved.
        assertEquals(57, ((RecyclerView) main.findViewById(R.id.recylerview)).getAdapter().getItemCount());

        // Position 0 has no saved file, so its share button stays hidden. Position 1 shows the
        // saved 280-pixel animecolor1.png at 200 pixels wide, with share visible.
        assertEquals(View.INVISIBLE, row(main, 0).findViewById(R.id.sharecolored_image).getVisibility());
        View savedRow = row(main, 1);
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) savedRow.findViewById(R.id.image1)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(View.VISIBLE, savedRow.findViewById(R.id.sharecolored_image).getVisibility());

        savedRow.findViewById(R.id.sharecolored_image).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The saved file is shared as a content Uri under the app's file_provider_authority
        // string, and its path ends with the file's name.
        assertEquals("content", stream.getScheme());
        assertEquals(app.getString(R.string.file_provider_authority), stream.getAuthority());
        assertTrue(stream.getPath().endsWith(saved.getName()));
    }

    @Test
    public void tapOpensColouringForResultAndResult111ShowsTheSavedPicture() throws Exception {
        AnimMainActivity main = openMainScreen();
        // Tapping a picture records its position in the static selectedPosition and starts the
        // colouring screen for a result with request code 400.
        row(main, 2).findViewById(R.id.image1).performClick();
        assertEquals(2, AnimMainActivity.selectedPosition);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(400, opened.requestCode);
        assertEquals(AnimeColorImage_Activity.class.getName(), opened.intent.getComponent().getClassName());
        // The tap starts the colouring screen even though the interstitial ad is not loaded.
        assertFalse(main.interstitialAd.isLoaded());
        assertEquals(View.INVISIBLE, row(main, 2).findViewById(R.id.sharecolored_image).getVisibility());

        // The file is written before the result arrives; result code 111 makes the main screen
        // refresh row 2 so its share button becomes visible.
        saveColouring("animecolor2");
        shadowOf(main).receiveResult(opened.intent, 111, null);
        assertEquals(View.VISIBLE, row(main, 2).findViewById(R.id.sharecolored_image).getVisibility());
    }

    @Test
    public void tutorialShowsOnFirstStartOnlyAndATouchClosesIt() {
        openMainScreen();
        // On first start a dialog is showing, and its WebView has loaded the tutorial page from
        // the app's assets.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        WebView page = tutorial.findViewById(R.id.help2_webView);
        assertEquals("file:///android_asset/responsive/tutorial.html", shadowOf(page).getLastLoadedUrl());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) on the page is enough to close the dialog.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(tutorial.isShowing());

        // A second start shows no new dialog: the latest dialog is still the tutorial from the
        // first start.
        openMainScreen();
        assertSame(tutorial, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuItemsOpenTheirPages() {
        AnimMainActivity main = openMainScreen();
        // A fake browser is registered for exactly this rate link and checkActivities is turned
        // on, so the rate item must end up at this link. Checks are turned off again so the later
        // items' intents start without registered resolvers.
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.tv_rateus).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(false);

        main.findViewById(R.id.tv_moreapp).performClick();
        // More apps opens a developer page. Invite and feedback go through choosers whose inner
        // intents are plain text containing the package name and an rfc822 mail message.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));
        main.findViewById(R.id.tv_invite).performClick();
        Intent invite = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", invite.getType());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        main.findViewById(R.id.feedback_tv).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", feedback.getType());
        main.findViewById(R.id.tv_policy).performClick();
        // Policy opens a fixed web page, and works opens the saved-works activity.
        assertEquals("http://policy.example/", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.tv_works).performClick();
        assertEquals(AnimeWork_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExiting() {
        AnimMainActivity main = openMainScreen();
        main.onBackPressed();
        // Negative on the exit dialog keeps the activity; idling runs the click's listener before
        // the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTheExitDialogOffBackMustBePressedTwiceWithinTwoSeconds() {
        // Set in default preferences before the activity is built, so back uses a toast and a
        // two-second window instead of the exit dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isExitDialogDisabled", true).commit();
        AnimMainActivity main = openMainScreen();
        main.onBackPressed();
        assertEquals(app.getString(R.string.pressback), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2100 ms lets the window lapse, so the next press only starts a new window and
        // the press right after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
