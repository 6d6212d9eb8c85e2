/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: just the members the app calls.
 * No network: loadAd readies one ad, and showing it (a log line, nothing drawn) uses it up.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public enum AdMode { AUTOMATIC, REWARDED_VIDEO }

    private AdMode loaded;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        loadAd(AdMode.AUTOMATIC);
    }

    public void loadAd(AdMode mode) {
        loaded = mode;
    }

    public boolean showAd() {
        if (loaded == null) {
            return false;
        }
        Log.i("StartApp", "ad shown: " + loaded);
        loaded = null;
        return true;
    }
}
