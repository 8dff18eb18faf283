package com.github.mzule.fantasyslide;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical list of menu items inside a drawer. FantasyDrawerLayout wraps it in a SideBarContainer,
 * which passes each slide on to onSlide.
 */
public class SideBar extends LinearLayout {
    private SlideTransformer transformer;
    private int parentLayoutGravity;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        float strength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                getResources().getDisplayMetrics());
        transformer = new ParallaxTransformer(strength);
    }

    public void setTransformer(SlideTransformer transformer) {
        this.transformer = transformer;
    }

    void setParentLayoutGravity(int gravity) {
        this.parentLayoutGravity = gravity;
    }

    /**
     * Closes the drawer: the parent is the SideBarContainer, whose parent is the DrawerLayout.
     */
    public void close() {
        View container = (View) getParent();
        ((DrawerLayout) container.getParent()).closeDrawer(container);
    }

    /**
     * Marks the item at touchY as pressed, the others as not, then transforms each item.
     */
    void onSlide(float touchY, float percentOfSlide) {
        boolean isLeft = GravityHelper.isLeftGravity(parentLayoutGravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPressed(touchY > child.getTop() && touchY < child.getBottom());
            transformer.transformPage(this, child, touchY, percentOfSlide, isLeft);
        }
    }
}
