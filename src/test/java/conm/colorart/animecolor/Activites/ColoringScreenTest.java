/*
 * End-to-end Robolectric tests of the colouring screen. open enters it the way a user does,
 * through a main-screen row, and stores the controller, activity and colouring view that every
 * other helper uses, so it must come first in each test. The tests then tap, drag and pinch the
 * view and check bitmap pixels, palette marks, dialogs, Room rows, the saved png and the started
 * screens. Saving runs off the main thread, so checks on the database go through await.
 */
package conm.colorart.animecolor.Activites;

import android.app.Dialog;
import android.arch.persistence.room.Room;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.Activites.SaveData.ColorGroups;
import conm.colorart.animecolor.AnimMainActivity;
import conm.colorart.animecolor.Host;
import conm.colorart.animecolor.RoomData.Pbn;
import conm.colorart.animecolor.RoomData.PBNDatabase;
import conm.colorart.animecolor.RoomData.PbnDao;
import conm.colorart.animecolor.customView.AnimeColoringView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.function.Supplier;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colouring screen, reached by tapping a main-screen row. Row 0 is mid12.txt: group 1 at
 * 60:60 and 178:178, group 2 at 178:60 and 60:178; row 1 is mid1.txt: group 1 at 40:60,
 * 198:60, 119:178.
 */
@RunWith(RobolectricTestRunner.class)
public class ColoringScreenTest {

    /** Grey 0x88848484 as a (premultiplied) bitmap gives it back. */
    static final int GREY = stored(0x88848484), WHITE = 0xFFFFFFFF;
    /**
     * The tests find group 1 filled BLUE and group 2 filled YELLOW.
     */
    static final int BLUE = Color.parseColor("#364CD9"), YELLOW = Color.parseColor("#D9C336");

    ActivityController<AnimeColorImage_Activity> controller;
    AnimeColorImage_Activity screen;
    AnimeColoringView view;
    PbnDao dao;

    /**
     * Writes the colour into a 1x1 ARGB_8888 bitmap and reads it back, so the expected value
     * matches what getPixel returns after premultiplication changes a translucent colour.
     */
    private static int stored(int color) {
        Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        one.setPixel(0, 0, color);
        return one.getPixel(0, 0);
    }

    private void open(int position) {
        // Called on every open, including a second open within one test.
        Host.reset();
        AnimMainActivity main = Robolectric.buildActivity(AnimMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recylerview);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The row starts the colouring screen for a result with request code 400. Robolectric does
        // not launch it, so it is built here from the same intent.
        assertEquals(400, started.requestCode);
        controller = Robolectric.buildActivity(AnimeColorImage_Activity.class, started.intent).setup();
        idle();
        controller.windowFocusChanged(true);
        screen = controller.get();
        view = screen.findViewById(R.id.coloringView);
        // The test treats the hideLayer overlay becoming invisible as the picture having finished
        // loading.
        await(() -> screen.findViewById(R.id.hideLayer).getVisibility() == View.INVISIBLE);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void await(Supplier<Boolean> condition) {
        // Up to 100 rounds, each of 100 ms looper time and 20 ms real sleep, which gives
        // background threads about 2 s of real time; the final assert fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 100 && !condition.get(); i++) {
            idle();
            SystemClock.sleep(20);
        }
        assertTrue(condition.get());
    }

    private PbnDao dao() {
        if (dao == null) {
            // Opens the database named "pbn_db", in which the tests find the screen's progress
            // rows. A schema version mismatch drops and recreates the tables instead of failing.
            dao = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PBNDatabase.class, "pbn_db")
                    .fallbackToDestructiveMigration().build().pbnDao();
        }
        return dao;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer, with the down time equal to the event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Taps the screen point where the fitted, centred picture shows bitmap point bx:by. */
    private void tapBitmap(float bx, float by) {
        // The picture is 240x240 bitmap pixels, fitted by the smaller scale and centred. On a
        // 1080x1920 view, s = min(4.5, 8) = 4.5, so bitmap 60:60 is tapped at 270, 690 (y offset
        // (1920 - 1080) / 2 = 420).
        float s = Math.min(view.getWidth() / 240f, view.getHeight() / 240f);
        float x = bx * s + (view.getWidth() - 240 * s) / 2, y = by * s + (view.getHeight() - 240 * s) / 2;
        tap(x, y);
    }

    private void tap(float x, float y) {
        touch(ACTION_DOWN, x, y);
        touch(ACTION_UP, x, y);
        // Lets the fill and the palette updates posted by the tap run before the test reads
        // pixels.
        idle();
    }

    private int pixel(int x, int y) {
        return view.getBitmap().getPixel(x, y);
    }

    private int[] pixels(int... xy) {
        int[] colors = new int[xy.length / 2];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = pixel(xy[2 * i], xy[2 * i + 1]);
        }
        return colors;
    }

    private int[] marks() {
        // The visibility of the selected mark on swatches 0 and 1; the mark also shows the done
        // icon once a group is finished.
        return new int[]{swatch(0, R.id.iv_color_selected).getVisibility(),
                swatch(1, R.id.iv_color_selected).getVisibility()};
    }

    private static int res(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private View swatch(int group, int id) {
        RecyclerView palette = screen.findViewById(R.id.colorRecyclerView);
        return palette.findViewHolderForAdapterPosition(group).itemView.findViewById(id);
    }

    private String nextStarted() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static Dialog congratulations() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null for any other dialog, such as help or the exit prompt, so only a showing
        // dialog with a DONE button counts.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialogButtonDONE) != null
                ? dialog : null;
    }

    /** What the last media-scan broadcast asked the scanner to read. */
    static Uri lastScan() {
        Uri data = null;
        // Walks every broadcast and keeps the data of the last scan request, or null if none was
        // sent.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
                data = sent.getData();
            }
        }
        return data;
    }

    @Test
    public void loadShowsNumberedPaletteAndGreyFirstGroup() {
        open(1);
        assertEquals(2, screen.colorAdapter.getItemCount());
        assertEquals("1", ((TextView) swatch(0, R.id.tv_text)).getText());
        assertEquals("2", ((TextView) swatch(1, R.id.tv_text)).getText());
        // Only group 1 is selected at the start. Its three cells show grey, the highlight of the
        // selected group, and the other three sampled points stay white.
        assertArrayEquals(new int[]{View.VISIBLE, View.INVISIBLE}, marks());
        assertArrayEquals(new int[]{GREY, GREY, GREY, WHITE, WHITE, WHITE},
                pixels(40, 60, 198, 60, 119, 178, 119, 60, 40, 178, 198, 178));
    }

    @Test
    public void pickFillAndFinishGroupOneLast() throws Exception {
        open(0);
        swatch(1, R.id.rl_color).performClick();
        idle();
        // Choosing swatch 1 moves both the mark and the grey highlight to group 2's cells.
        assertArrayEquals(new int[]{View.INVISIBLE, View.VISIBLE}, marks());
        assertArrayEquals(new int[]{GREY, GREY, WHITE, WHITE}, pixels(178, 60, 60, 178, 60, 60, 178, 178));

        tapBitmap(60, 60); // group 1's cell while group 2 is selected
        tapBitmap(178, 60);
        // The group 1 cell stays white: a tap fills only the selected group's cells, and
        // filledCounts counts only group 2's fill.
        assertArrayEquals(new int[]{YELLOW, WHITE}, pixels(178, 60, 60, 60));
        assertArrayEquals(new int[]{0, 1}, screen.filledCounts);

        tapBitmap(60, 178);
        assertEquals(YELLOW, pixel(60, 178));
        assertEquals(R.drawable.icon_filling_done, res(swatch(1, R.id.iv_color_selected)));
        // Group 2 is done, and its mark shows the done icon. Selection moves on to group 1, whose
        // cells turn grey again, and no congratulations dialog appears until every group is
        // filled.
        assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE}, marks());
        assertEquals(GREY, pixel(60, 60));
        assertNull(congratulations());

        tapBitmap(60, 60);
        tapBitmap(178, 178);
        assertEquals(BLUE, pixel(178, 178));
        Dialog dialog = congratulations();
        assertNotNull("group 1 finished last", dialog);
        dialog.findViewById(R.id.dialogButtonDONE).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The picture's bounds in view pixels, drawn at quarter size with room around. */
    private Rect picture() {
        Bitmap out = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.scale(0.25f, 0.25f);
        // The view is drawn at quarter size, shifted by 1200 view pixels (300 output pixels), so
        // view coordinates from -1200 to 2000 fit in the 800 px output.
        canvas.translate(1200, 1200);
        view.draw(canvas);
        // Starts inverted, so the first union moves left and top onto the first non-transparent
        // pixel and later pixels widen the box.
        Rect r = new Rect(800, 800, 0, 0);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 800; x++) {
                if (Color.alpha(out.getPixel(x, y)) != 0) {
                    r.union(x, y);
                }
            }
        }
        // Maps back to view pixels: output x 300 gives 300 * 4 - 1200 = 0. One output pixel spans
        // 4 view pixels, which is why the asserts allow 8.
        return new Rect(r.left * 4 - 1200, r.top * 4 - 1200, r.right * 4 - 1200, r.bottom * 4 - 1200);
    }

    /** Two fingers on a line through the centre, moved from one distance apart to another. */
    private void pinch(float from, float to) {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        PointerProperties[] ids = {new PointerProperties(), new PointerProperties()};
        ids[1].id = 1;
        touch(ACTION_DOWN, cx - from / 2, cy);
        for (int step = 0; step <= 11; step++) {
            // Distance grows linearly over steps 1 to 10 and stays at to for step 11. From 200 to
            // 1200, step 5 gives half = (200 + 1000 * 5 / 10) / 2 = 350, fingers 700 apart.
            float half = (from + (to - from) * Math.min(step, 10) / 10) / 2;
            PointerCoords a = new PointerCoords(), b = new PointerCoords();
            a.x = cx - half; b.x = cx + half; a.y = b.y = cy;
            int action = step == 0 ? ACTION_POINTER_DOWN : step == 11 ? ACTION_POINTER_UP : ACTION_MOVE;
            long t = SystemClock.uptimeMillis();
            // Steps 0 and 11 are the second finger's down and up, so pointer index 1 goes into the
            // action bits; the moves carry no index.
            action |= step % 11 == 0 ? 1 << ACTION_POINTER_INDEX_SHIFT : 0; // the second finger
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, new PointerCoords[]{a, b},
                    0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The first finger lifts where the pinch left it, ending the gesture.
        touch(ACTION_UP, cx - to / 2, cy);
    }

    private void assertCorner(int left, int top) {
        Rect r = picture();
        assertEquals(left, r.left, 8);
        assertEquals(top, r.top, 8);
    }

    private void drag(float dx, float dy) {
        touch(ACTION_DOWN, 150, 150);
        // A single move of the whole distance, from 150:150.
        touch(ACTION_MOVE, 150 + dx, 150 + dy);
        touch(ACTION_UP, 150 + dx, 150 + dy);
    }

    @Test
    public void panAndPinchStayInBoundsAndTapOutsideFillsNothing() {
        open(0);
        int w = view.getWidth(), h = view.getHeight(), fit = Math.min(w, h);
        Rect r = picture();
        // Before any zoom, the picture's width is the smaller view side and the picture is centred
        // vertically, with top at (h - fit) / 2.
        assertEquals(fit, r.width(), 8);
        assertEquals((h - fit) / 2, r.top, 8);

        drag(-100, 0); // the fitted picture is centred and does not move
        assertEquals(r, picture());

        pinch(200, 1200);
        r = picture();
        // The pinch 200 -> 1200 leaves the picture 1080 view pixels wide.
        assertEquals(1080, r.width(), 8);
        drag(-100, -50);
        assertCorner(r.left - 100, r.top - 50);
        drag(2000, 2000);
        // A drag far past the edge is clamped: the corner stops at 0:0. The opposite drag stops
        // where the far edges meet the view's, at w - 1080, h - 1080.
        assertCorner(0, 0);
        drag(-2000, -2000);
        assertCorner(w - 1080, h - 1080);

        pinch(1200, 200);
        r = picture();
        assertEquals(fit, r.width(), 8);

        // A tap 4 px above the picture fills nothing: both counts stay 0, and the selected group's
        // cell stays grey.
        tap(w / 2f, r.top - 4);
        assertArrayEquals(new int[]{0, 0}, screen.filledCounts);
        assertEquals(GREY, pixel(60, 60));

        // The view made in code scales too.
        assertTrue(new AnimeColoringView(screen).onTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void headerButtonsToggleHintsHelpAndMusic() {
        open(0);
        View hint = screen.findViewById(R.id.iv_hint), zoomHint = screen.findViewById(R.id.zoomHintParent);
        hint.performClick();
        assertTrue(screen.hintShown);
        assertEquals(R.drawable.hint_hover, res(hint));
        hint.performClick();
        assertFalse(screen.hintShown);
        assertEquals(R.drawable.hint, res(hint));
        zoomHint.performClick();
        // The zoom hint starts out shown, so the first click hides it.
        assertFalse(screen.zoomHintShown);
        assertEquals(R.drawable.zoom_hint, res(screen.findViewById(R.id.iv_zoomHint)));
        zoomHint.performClick();
        assertTrue(screen.zoomHintShown);

        screen.findViewById(R.id.iv_help).performClick();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.help2_webView);
        assertEquals("file:///android_asset/responsive/tutorial.html", shadowOf(web).getLastLoadedUrl());

        assertTrue(screen.mediaPlayer.isPlaying());
        screen.findViewById(R.id.musicParent).performClick();
        assertFalse(screen.mediaPlayer.isPlaying());
        controller.pause();
        // Pausing stores the music setting as off.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("isMusic", true));
        controller.resume();
        // Resuming keeps the player silent after the user turned the music off.
        assertFalse(screen.mediaPlayer.isPlaying());
        screen.findViewById(R.id.musicParent).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        controller.pause().stop().destroy();
        // Destroying the screen releases the player, which moves it to END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.mediaPlayer).getState());
    }

    private void answerExitPrompt(int button) {
        // The back icon opens the save prompt, which is answered here with the given button.
        screen.findViewById(R.id.back_Image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void backSavesProgressAndReopeningRestoresIt() {
        open(1);
        tapBitmap(40, 60);
        answerExitPrompt(DialogInterface.BUTTON_POSITIVE);
        assertEquals(111, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        await(() -> dao().findById("animecolor1") != null);
        Pbn row = dao().findById("animecolor1");
        // One flag per cell, with groups separated by ';', so only group 1's first cell is filled.
        // The block string holds the filled count of each group.
        assertEquals("true,false,false;false,false,false", row.getPbnFlag());
        assertEquals("1,0", row.getPbnBlock());
        File folder = new File(Environment.getExternalStorageDirectory(), "AnimeColoring");
        assertTrue(new File(folder, "animecolor1.png").exists());
        assertEquals(Uri.fromFile(new File(folder, "animecolor1.png")), lastScan());

        open(1);
        // Reopening restores the coloured pixel and the counts from the saved progress.
        assertEquals(Color.parseColor("#D9BC36"), pixel(40, 60));
        assertArrayEquals(new int[]{1, 0}, screen.filledCounts);
        assertTrue(screen.filledCells.get(0).get(0));
        // The row is deleted once it has been read back.
        await(() -> dao().findById("animecolor1") == null);

        open(0);
        answerExitPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
        // No writes no row and no png.
        assertNull(dao().findById("animecolor0"));
        assertFalse(new File(folder, "animecolor0.png").exists());
    }

    @Test
    public void congratulationsShareDeletesProgressAndForwardOpensSaveScreen() {
        open(0);
        Pbn saved = new Pbn();
        saved.setPbnId("animecolor0");
        // A progress row exists beforehand, so the test can see finishing the picture delete it.
        dao().insert(saved);
        tapBitmap(60, 60);
        tapBitmap(178, 178);
        tapBitmap(178, 60);
        // The forward button stays hidden while one cell is still unfilled.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.forward_Image).getVisibility());
        tapBitmap(60, 178);
        Dialog dialog = congratulations();
        assertNotNull(dialog);
        await(() -> dao().findById("animecolor0") == null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.forward_Image).getVisibility());

        dialog.findViewById(R.id.dialogButtonShare).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(AnimeSave_Activity.class.getName(), nextStarted());
        // Share hands the finished bitmap, the groups and the titles to the save screen through
        // the static fields of ColorGroups.
        assertEquals(YELLOW, ColorGroups.bitmap.getPixel(60, 178));
        assertEquals(screen.colorData.getGroups(), ColorGroups.groups);
        assertEquals(screen.colorData.getTitles(), ColorGroups.titles);

        screen.findViewById(R.id.forward_Image).performClick();
        assertEquals(AnimeSave_Activity.class.getName(), nextStarted());
    }
}
