/*
 * Loads one interstitial for a unit id through the Google Mobile Ads SDK and shows it only if the
 * load succeeded; load and show are separate calls, so show before a successful load does nothing.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitial slot: loadedAd is set only when an ad arrives; counter cycles through the interval
 * (see BaseAdActivity.showInterstitialAd).
 */
public class InterstitialAdHolder {
    public Activity activity;
    public String adUnitId;
    public InterstitialAd loadedAd;
    /**
     * Starts at 0 and is changed only by callers.
     */
    public int counter;
    public int interval;

    public InterstitialAdHolder(Activity activity, String adUnitId, int interval) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.interval = interval;
    }

    public void load() {
        // Asynchronous: loadedAd is set later in the callback, so a show right after load may
        // still find it null.
        InterstitialAd.load(this.activity, this.adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                loadedAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load also clears an ad from an earlier load, so show then does nothing.
                loadedAd = null;
            }
        });
    }

    public void show() {
        if (this.loadedAd != null) {
            // loadedAd is not cleared after showing, so a later show call uses the same ad object.
            this.loadedAd.show(this.activity);
        }
    }
}
