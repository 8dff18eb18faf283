package conm.colorart.animecolor;

import android.app.Application;

public class AnimeAppStarting extends Application {
    final String appId = "YOUR_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        new com.b.a.a_2.a_3().a(false).a(this, appId);
    }
}
