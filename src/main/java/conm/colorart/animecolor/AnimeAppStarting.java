/*
 * Starts the Flurry analytics agent, with logging off, when the application process is created.
 */
package conm.colorart.animecolor;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class AnimeAppStarting extends Application {
    final String appId = "YOUR_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        new FlurryAgent.Builder().withLogEnabled(false).build(this, appId);
    }
}
