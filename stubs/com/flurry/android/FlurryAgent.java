// Stand-in for the analytics SDK's agent, started as the Application starts it: it records that the
// session was started and sends nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static boolean started;

    public static class Builder {
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            started = true;
        }
    }
}
