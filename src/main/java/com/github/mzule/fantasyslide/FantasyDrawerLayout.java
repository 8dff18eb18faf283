package com.github.mzule.fantasyslide;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * DrawerLayout that wraps each SideBar child in a SideBarContainer and passes every drawer slide,
 * with the height of the last touch, on to that container.
 */
public class FantasyDrawerLayout extends DrawerLayout {
    private float touchY;
    private boolean touched;

    public FantasyDrawerLayout(Context context) {
        this(context, null);
    }

    public FantasyDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FantasyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Added, not set: setDrawerListener by the host replaces only its own listener.
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerView instanceof SideBarContainer) {
                    // Without a touch (e.g. opened by a button) the slide bends at half height.
                    float y = touched ? touchY : getHeight() / 2f;
                    ((SideBarContainer) drawerView).onSlide(y, slideOffset);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SideBar) {
                // Removed first; the container takes over its DrawerLayout params.
                removeViewAt(i);
                addView(SideBarContainer.create((SideBar) child), i);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchY = ev.getY();
        touched = true;
        return super.dispatchTouchEvent(ev);
    }
}
