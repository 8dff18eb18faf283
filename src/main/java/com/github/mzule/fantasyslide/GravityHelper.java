/*
 * Classifies drawer gravities as left (START or LEFT) or right (END or RIGHT), reading a view's
 * gravity from its DrawerLayout layout params.
 */
package com.github.mzule.fantasyslide;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

class GravityHelper {
    static boolean isLeftGravity(int gravity) {
        // Exact equality, so a combined value such as START with a vertical flag matches neither
        // side.
        return gravity == Gravity.START || gravity == Gravity.LEFT;
    }

    static boolean isLeftEdge(View drawerView) {
        return isLeftGravity(getViewGravity(drawerView));
    }

    static boolean isRightGravity(int gravity) {
        return gravity == Gravity.END || gravity == Gravity.RIGHT;
    }

    static boolean isRightEdge(View drawerView) {
        return isRightGravity(getViewGravity(drawerView));
    }

    static int getViewGravity(View view) {
        // Only direct children of a DrawerLayout carry these params; any other view throws.
        if (!(view.getLayoutParams() instanceof DrawerLayout.LayoutParams)) {
            throw new IllegalArgumentException("Not child of DrawerLayout");
        }
        return ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

}
