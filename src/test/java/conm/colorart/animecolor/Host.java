package conm.colorart.animecolor;

import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The host's part before each screen test: FileProvider's roots and Glide's singleton are static
 * and would keep an earlier test's storage folder, and Robolectric's MediaPlayer needs to be told
 * about the app's sound.
 */
public final class Host {
    public static void reset() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
    }
}
