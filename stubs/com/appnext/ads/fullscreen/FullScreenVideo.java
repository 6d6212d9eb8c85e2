/*
 * Stand-in for the AppNext ad SDK, which no registry here serves: a full-screen video ad that
 * loads and is used up like the interstitial stand-in.
 */
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;

public class FullScreenVideo extends Interstitial {
    public FullScreenVideo(Context context, String placementId) {
        super(context, placementId);
    }
}
