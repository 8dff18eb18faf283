/*
 * Checks the data-binding mapper collection and the two dialog text views. The collected mapper
 * list must hold exactly one entry, the base adapters' mapper. The title and message views are
 * created with the main activity as context, so its theme applies. Each view must use a typeface
 * that differs from a plain TextView's and from the other's, and must take the theme's primary or
 * secondary text colour.
 */
package conm.colorart.animecolor;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.widget.TextView;

import conm.colorart.animecolor.Dialog.AnimTitleTxtView;
import conm.colorart.animecolor.Dialog.AnimeMessageTxtView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The data-binding mapper list and the dialogs' text views. */
@RunWith(RobolectricTestRunner.class)
public class DialogTextTest {

    @Test
    public void mapperListHoldsOnlyTheBaseAdaptersMapper() {
        List<android.databinding.DataBinderMapper> mappers = new DataBinderMapperImpl().collectDependencies();
        assertEquals(1, mappers.size());
        assertTrue(mappers.get(0) instanceof com.android.databinding.library.baseAdapters.DataBinderMapperImpl);
    }

    /**
     * Reads one colour attribute from the activity's theme, falling back to 0 if it is unset, and
     * recycles the TypedArray as its contract requires.
     */
    private static int themeColor(Activity activity, int attr) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{attr});
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    @Test
    public void dialogTextUsesAssetFontsAndThemeColours() {
        Activity activity = Robolectric.buildActivity(AnimMainActivity.class).setup().get();
        // A plain TextView built on the same context gives the default typeface to compare
        // against.
        Typeface plain = new TextView(activity).getTypeface();
        TextView title = new AnimTitleTxtView(activity);
        TextView message = new AnimeMessageTxtView(activity);
        assertNotEquals(plain, title.getTypeface());
        assertNotEquals(plain, message.getTypeface());
        assertNotEquals(title.getTypeface(), message.getTypeface());
        assertEquals(themeColor(activity, android.R.attr.textColorPrimary), title.getCurrentTextColor());
        assertEquals(themeColor(activity, android.R.attr.textColorSecondary), message.getCurrentTextColor());
    }
}
