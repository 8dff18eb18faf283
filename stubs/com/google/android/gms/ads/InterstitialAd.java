// Stand-in for the mobile ads SDK's interstitial ad: it never has an ad loaded, so nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Never, here.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
