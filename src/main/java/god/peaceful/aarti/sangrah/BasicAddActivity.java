/*
 * Shows interstitial or video ads from StartApp, AppBrain and Appnext in turn. onCreate creates
 * and preloads the StartApp ad and, from API 14, the Appnext video and interstitial; init sets up
 * AppBrain and is not called from onCreate. Screens call mayBeShowAdd on each event, and after
 * more than six such calls ShowAdd tries the next network in the rotation, resetting the count
 * only when an ad was shown.
 */
package god.peaceful.aarti.sangrah;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.appbrain.AppBrain;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Base activity that rotates interstitial ads across several networks. Subclasses supply the
 * activity through getThisActivity.
 */
public abstract class BasicAddActivity extends AppCompatActivity {
    private int count = 0;
    private int showAdIndex = 0;
    private StartAppAd startAppAdds;
    FullScreenVideo rewarded_ad;
    Interstitial interstitial_Ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApp();
    }

    private boolean startApp() {
        boolean show = false;
        // After an ad is shown another is loaded at once, as rewarded video from API 16 and in the
        // default mode below it.
        if (startAppAdds != null && startAppAdds.showAd()) {
            show = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                startAppAdds.loadAd();
            } else
                startAppAdds.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        }
        return show;
    }

    private boolean appBrain() {
        return AppBrain.getAds().showInterstitial(getThisActivity());
    }


    public void init() {
        AppBrain.init(getThisActivity());
        count = 0;
    }

    private void initApp() {
        startAppAdds = new StartAppAd(getThisActivity());
        startAppAdds.loadAd();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rewarded_ad = new FullScreenVideo(getThisActivity(), getResources().getString(R.string.next_app));
            rewarded_ad.loadAd();
            interstitial_Ad = new Interstitial(getThisActivity(), getResources().getString(R.string.next_app));
            interstitial_Ad.loadAd();
        }
    }

    protected abstract AppCompatActivity getThisActivity();

    private boolean adsData() {
        boolean show = true;
        count++;
        int mod = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            mod = 5;
        // From API 14, count modulo 5 picks the first choice: 0 AppBrain, 1 StartApp, 3 Appnext
        // video, and 2 or 4 Appnext interstitial, with AppBrain as the last fallback. For count 3
        // with no video loaded, the video is reloaded, then the interstitial and finally AppBrain
        // are tried. Below API 14 the modulus is 2 and the Appnext helpers return false, so only
        // remainders 0 and 1 occur.
        if (count % mod == 0) {
            show = appBrain();
        } else if (count % mod == 1 && startApp()) {
            show = true;
        } else if (count % mod == 3 && AppNextReward()) {
            show = true;
        } else if (appNextInterstitial()) {
            show = true;
        } else
            show = appBrain();

        return show;
    }


    public void ShowAdd() {
        if (adsData()) {
            showAdIndex = 0;
        }
    }

    public void mayBeShowAdd() {
        showAdIndex++;
        // The seventh call is the first to try; if no ad shows, each later call tries again.
        if (showAdIndex > 6) {
            ShowAdd();
        }
    }

    private boolean AppNextReward() {
        boolean show = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (rewarded_ad != null && rewarded_ad.isAdLoaded()) {
                rewarded_ad.showAd();
                show = true;
            } else {
                rewarded_ad.loadAd();
            }
        }
        return show;
    }

    private boolean appNextInterstitial() {
        boolean show = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (interstitial_Ad != null && interstitial_Ad.isAdLoaded()) {
                interstitial_Ad.showAd();
                show = true;
            } else {
                interstitial_Ad.loadAd();
            }
        }
        return show;
    }

}
