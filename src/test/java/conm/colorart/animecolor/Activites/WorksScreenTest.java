/*
 * Opens the saved-works screen the way the main screen's side menu does, by clicking its works
 * item and building the activity from the intent that click started. It then checks the grid of
 * saved PNGs. Files are written with MainScreenTest.saveColouring before the screen is opened.
 * Tapping a cell shares that file through the app's FileProvider. A long press selects a cell and
 * shows a delete button, and back clears a selection before it closes the screen.
 */
package conm.colorart.animecolor.Activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.AnimMainActivity;
import conm.colorart.animecolor.Host;
import conm.colorart.animecolor.adapters.SavedFilesAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static conm.colorart.animecolor.MainScreenTest.saveColouring;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved-works screen, opened from the main screen's side menu. */
@RunWith(RobolectricTestRunner.class)
public class WorksScreenTest {

    @Before
    public void resetHost() {
        // Runs before each test so FileProvider and Glide drop state tied to an earlier test's
        // storage folder.
        Host.reset();
    }

    private AnimeWork_Activity openWorks() {
        AnimMainActivity main = Robolectric.buildActivity(AnimMainActivity.class).setup().get();
        main.findViewById(R.id.tv_works).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AnimeWork_Activity.class, next).setup().get();
    }

    private RecyclerView grid(AnimeWork_Activity works) {
        // Idles the main looper first so any posted adapter or layout work has run before the grid
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return works.findViewById(R.id.savedgalleryrecyclerview);
    }

    @Test
    public void noSavedFilesShowsToastAndEmptyGridAndHeaderLeaves() {
        AnimeWork_Activity works = openWorks();
        assertEquals(0, grid(works).getAdapter().getItemCount());
        // The toast text includes its surrounding spaces and must match exactly.
        assertTrue(ShadowToast.showedToast(" No Saved Files! "));
        // The header's back control finishes the screen directly, with no dialog.
        works.findViewById(R.id.backLL).performClick();
        assertTrue(works.isFinishing());
    }

    @Test
    public void savedFilesShowInTwoColumnsAndTapSharesThatFile() throws Exception {
        saveColouring("animecolor1");
        saveColouring("animecolor2");
        AnimeWork_Activity works = openWorks();
        RecyclerView grid = grid(works);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid uses two columns, and both saved files are laid out as children.
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.iv_file_id);
            // Thumbnails appear later than layout, so each one is polled at most 200 times at 20
            // ms (about 4 seconds) before the assertion.
            for (int t = 0; t < 200 && thumbnail.getDrawable() == null; t++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNotNull("thumbnail " + i, thumbnail.getDrawable());
        }

        grid.getChildAt(1).performClick();
        Intent chooser = shadowOf(works).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared stream's authority is the app's file provider, and its last segment is the
        // name of the file at the tapped position in the adapter's order.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.colorart.animemangacoloring.fileprovider", stream.getAuthority());
        assertEquals(((SavedFilesAdapter) grid.getAdapter()).getFiles()[1].getName(), stream.getLastPathSegment());
    }

    @Test
    public void longPressDeletesThatFileAndBackLeavesSelectionFirst() throws Exception {
        saveColouring("animecolor1");
        saveColouring("animecolor2");
        AnimeWork_Activity works = openWorks();
        RecyclerView grid = grid(works);
        View delete = works.findViewById(R.id.fabdelete);
        // A long press enters selection and shows the delete button; back then only clears the
        // selection and does not finish.
        grid.getChildAt(1).performLongClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        works.onBackPressed();
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertFalse(works.isFinishing());

        // The adapter's file array is captured before deletion so the test can check which exact
        // files remain on disk afterwards.
        File[] shown = ((SavedFilesAdapter) grid.getAdapter()).getFiles();
        grid.getChildAt(1).performLongClick();
        // Deleting removes only the selected file and hides the button again; re-reading the grid
        // shows one cell and the adapter holds one item.
        delete.performClick();
        assertFalse(shown[1].exists());
        assertTrue(shown[0].exists());
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertEquals(1, grid(works).getChildCount());
        assertEquals(1, grid.getAdapter().getItemCount());
        // With no selection left, back finishes the screen.
        works.onBackPressed();
        assertTrue(works.isFinishing());
    }
}
