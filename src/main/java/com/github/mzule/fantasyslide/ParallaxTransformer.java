package com.github.mzule.fantasyslide;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shifts each page sideways by up to strength, scaled by slideOffset, depending on how close the
 * touch is to the page's vertical center.
 */
class ParallaxTransformer implements SlideTransformer {
    private float strength;

    ParallaxTransformer(float strength) {
        this.strength = strength;
    }

    @Override
    public void transformPage(ViewGroup parent, View page, float touchY, float slideOffset, boolean isLeftGrav) {
        float pageCenterY = page.getTop() + page.getHeight() / 2;
        // Distance from the touch to the page center, as a fraction of the parent height, times 3.
        // The page moves fully when touched at its center and not at all a third of the parent
        // height away. Example: strength 30 and gap 0.5 give 15, or -15 for a right-gravity bar.
        float gap = Math.abs(touchY - pageCenterY) / parent.getHeight() * 3;
        float transX = isLeftGrav
                ? Math.max(0, strength - strength * gap)
                : Math.min(0, strength * gap - strength);
        page.setTranslationX(transX * slideOffset);
    }
}
