/*
 * Stand-in for the AppBrain ad SDK, which no registry here serves: just the members the app calls.
 * No network: an interstitial is shown (a log line, nothing drawn) once init has run.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
    private static final Ads ADS = new Ads();
    private static boolean initialised;

    public static void init(Context context) {
        initialised = true;
    }

    public static Ads getAds() {
        return ADS;
    }

    public static class Ads {
        public boolean showInterstitial(Context context) {
            if (initialised) {
                Log.i("AppBrain", "interstitial shown");
            }
            return initialised;
        }
    }
}
