/*
 * Styles a TextView with a font loaded from the app's assets and the theme's primary text color.
 * Each of the three constructors lets the TextView super constructor apply any XML attributes
 * first, stores the context, and then calls applyStyle, so the typeface and color set there
 * replace any given in the layout. resolveTextColor reads the color through the theme and falls
 * back to white when no color is found.
 */
package conm.colorart.animecolor.Dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AnimTitleTxtView extends TextView {

    // Context
    private Context context;

    public AnimTitleTxtView(Context context) {
        super(context);
        this.context = context;
        applyStyle();
    }

    public AnimTitleTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyStyle();
    }

    public AnimTitleTxtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyStyle();
    }

    // Resolve text color from theme
    private int resolveTextColor(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, tv, true);
        TypedArray ta = context.obtainStyledAttributes(tv.data, new int[]{android.R.attr.textColorPrimary});
        int color = ta.getColor(0, Color.WHITE);
        ta.recycle();
        return color;
    }

    // Set TextView style
    private void applyStyle() {
        // This runs on every construction, so each instance loads medium.ttf from the assets
        // again.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "medium.ttf"));

        setTextColor(resolveTextColor(context));

    }
}
