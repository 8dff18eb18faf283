/*
 * Asks whether a view may start a slide from its edge or its body, per gravity, and reports state
 * changes.
 */
package com.github.mzule.fantasyslide;

import android.view.View;

public interface SlideCallback {
    boolean isEdgeTouchable(View view, int gravity);

    boolean isSlidable(View view, int gravity);

    void onStateChanged();
}
