/*
 * Wraps a SideBar in a layout that draws a CurvedEdgeView behind it. create takes over the bar's
 * drawer position and gravity, moves the bar's background onto the curve view, and stacks the bar
 * on top. onSlide then drives both layers with the same touch height and slide fraction.
 */
package com.github.mzule.fantasyslide;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.widget.RelativeLayout;

class SideBarContainer extends RelativeLayout {
    private SideBar sideBar;
    private CurvedEdgeView curveView;

    public SideBarContainer(Context context) {
        super(context);
    }

    public static SideBarContainer create(SideBar sideBar) {
        SideBarContainer sideBarContainer = new SideBarContainer(sideBar.getContext());
        sideBarContainer.attachSideBar(sideBar);
        return sideBarContainer;
    }

    private void attachSideBar(SideBar sideBar) {
        // Reusing the bar's params puts the container in the bar's drawer slot; the cast below
        // throws unless they are DrawerLayout params.
        setLayoutParams(sideBar.getLayoutParams());
        int gravity = ((DrawerLayout.LayoutParams) getLayoutParams()).gravity;
        this.sideBar = sideBar;
        curveView = new CurvedEdgeView(getContext());
        curveView.setGravity(gravity);
        // Index 0 keeps the curve under the side bar, which is added later.
        addView(curveView, 0, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The background must be read before it is cleared, so the curve shows it and the
        // transparent bar's items draw over it.
        curveView.setEdgeDrawable(sideBar.getBackground());
        sideBar.setBackgroundColor(Color.TRANSPARENT);
        sideBar.setParentLayoutGravity(gravity);
        addView(sideBar, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void close() {
        sideBar.close();
    }

    void onSlide(float touchY, float percentOfSlide) {
        curveView.updateCurve(touchY, percentOfSlide);
        sideBar.onSlide(touchY, percentOfSlide);
    }
}
