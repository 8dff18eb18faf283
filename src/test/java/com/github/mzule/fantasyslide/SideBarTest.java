/*
 * Robolectric tests that build the main activity, find the two SideBarContainers that
 * FantasyDrawerLayout made by their gravity, and drive the drawer. They check the item
 * translations and pressed states that each slide produces. setUp must run first, since container
 * and runFrames use the drawerLayout it stores. runFrames stands in for the draw passes that move
 * the drawer in a real app.
 */
package com.github.mzule.fantasyslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.AnimMainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's side bars: wrapped in containers, parallax on the left, press-and-slide-out on
 * the right.
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {
    private AnimMainActivity activity;
    private FantasyDrawerLayout drawerLayout;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AnimMainActivity.class).setup().get();
        drawerLayout = (FantasyDrawerLayout) activity.findViewById(R.id.drawerLayout);
        // Advances the main looper 50 ms so work posted during setup has run before any test
        // inspects the drawer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Returns the first container whose gravity equals the given one, after checking that it holds
     * the curved edge view at index 0 and the side bar with the given id at index 1; fails if no
     * child matches.
     */
    private SideBarContainer container(int gravity, int sideBarId) {
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            if (child instanceof SideBarContainer && GravityHelper.getViewGravity(child) == gravity) {
                SideBarContainer container = (SideBarContainer) child;
                assertTrue(container.getChildAt(0) instanceof CurvedEdgeView);
                assertTrue(container.getChildAt(1) instanceof SideBar);
                assertEquals(sideBarId, container.getChildAt(1).getId());
                return container;
            }
        }
        throw new AssertionError("no side bar container with gravity " + gravity);
    }

    /**
     * Runs the drawer's settle animation frame by frame. Robolectric draws nothing, so the
     * computeScroll that a draw pass would make is called here.
     */
    private void runFrames(int frames) {
        for (int frame = 0; frame < frames; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Each frame advances looper time 16 ms, about one 60 Hz frame, then steps the
            // drawer's scroll, so 40 frames cover 640 ms.
            drawerLayout.computeScroll();
        }
    }

    @Test
    public void leftSideBarSlidesInWithParallax() {
        // Only checks the right container's structure; this test uses only the left bar.
        container(Gravity.END, R.id.rightSideBar);
        SideBar leftBar = (SideBar) container(Gravity.START, R.id.leftSideBar).getChildAt(1);

        // The menu icon opens the left drawer without a touch on the layout: bend at half height.
        activity.menuIcon.performClick();
        boolean moved = false;
        // Stops at the first frame where any item has moved right, or after 40 frames, so the
        // translation is read while the drawer is still sliding.
        for (int frame = 0; frame < 40 && !moved; frame++) {
            runFrames(1);
            for (int i = 0; i < leftBar.getChildCount(); i++) {
                moved |= leftBar.getChildAt(i).getTranslationX() > 0;
            }
        }
        assertTrue("some item shifted right while sliding", moved);
        // isDrawerVisible rather than isDrawerOpen, because the loop may stop before the settle
        // animation ends.
        assertTrue(drawerLayout.isDrawerVisible(Gravity.START));
    }

    @Test
    public void rightSideBarPressesAndSlidesOutTouchedItem() {
        ViewGroup rightContainer = container(Gravity.END, R.id.rightSideBar);
        SideBar rightBar = (SideBar) rightContainer.getChildAt(1);
        View item = rightBar.getChildAt(1);
        // Adding the container's and bar's tops turns the item's centre into drawer-layout
        // coordinates, the frame in which dispatchTouchEvent records touchY.
        float y = rightContainer.getTop() + rightBar.getTop() + (item.getTop() + item.getBottom()) / 2f;

        // A touch at the item's height, then the right drawer slides open.
        long now = SystemClock.uptimeMillis();
        float x = drawerLayout.getWidth() / 2f;
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The cancel ends the gesture the down began. Every dispatched event overwrites touchY, so
        // the cancel uses the same y to leave it at the item's centre.
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
        // The drawer opens after the touch, so each slide uses the recorded touchY instead of half
        // the height.
        drawerLayout.openDrawer(Gravity.END);
        runFrames(40);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.END));

        assertTrue(item.isPressed());
        assertFalse(rightBar.getChildAt(0).isPressed());
        // The slide-out animator (200 ms) has ended.
        float spacing = activity.getResources().getDimensionPixelSize(R.dimen.spacing);
        assertEquals(-spacing, item.getTranslationX(), 0.01f);
        assertEquals(0f, rightBar.getChildAt(0).getTranslationX(), 0.01f);
    }

    @Test
    public void rightGravityParallaxShiftsTouchedItemMostTowardTheContent() {
        SideBar rightBar = (SideBar) container(Gravity.END, R.id.rightSideBar).getChildAt(1);
        // A fixed 30 px strength replaces the default 30 dp, so the expected numbers do not depend
        // on screen density.
        rightBar.setTransformer(new ParallaxTransformer(30));
        View touched = rightBar.getChildAt(1), other = rightBar.getChildAt(0);
        // Called directly, so y is in the bar's own coordinates. A percent of 1 is the fully open
        // drawer, where the touched item gets the full shift toward the content.
        rightBar.onSlide(touched.getTop() + touched.getHeight() / 2, 1f);
        assertEquals(-30f, touched.getTranslationX(), 0.01f);
        assertTrue(other.getTranslationX() <= 0 && other.getTranslationX() > -30f);
    }
}
