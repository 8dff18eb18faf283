// Stand-in for the analytics SDK's starter, called as the Application calls it: it records that
// the session was started and sends nothing.
package com.b.a.a_2;

import android.content.Context;

public class a_3 {
    public static boolean started;

    public a_3 a(boolean logEnabled) {
        return this;
    }

    public void a(Context context, String apiKey) {
        started = true;
    }
}
