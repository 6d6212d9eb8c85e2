/*
 * Stand-in for the AppNext ad SDK, which no registry here serves: just the members the app calls.
 * No network: loadAd readies one ad, and showing it (a log line, nothing drawn) uses it up.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class Interstitial {
    private final String placementId;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (loaded) {
            Log.i("AppNext", getClass().getSimpleName() + " shown for " + placementId);
            loaded = false;
        }
    }
}
