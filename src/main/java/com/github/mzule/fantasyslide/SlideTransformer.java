package com.github.mzule.fantasyslide;

import android.view.View;
import android.view.ViewGroup;

/**
 * Called during a slide with the touch y and the slide progress. isLeftGrav tells which side the
 * drawer opens from.
 */
public interface SlideTransformer {
    /**
     * Apply a property transformation to the given page.
     *
     * @param parent Container.
     * @param page Apply the transformation to this page
     */
    void transformPage(ViewGroup parent, View page, float slideY, float slideOffset, boolean isLeftGrav);
}
