/*
 * Adds ad handling on top of BaseActivity. setContentView creates a presenter through
 * createAdHolder and, when it is enabled, puts its banner into the R.id.jj container and requests
 * an ad, while the pause, resume and destroy hooks forward to that banner. The banner held in
 * adHolder is the state the lifecycle hooks share with setContentView. showInterstitialAd works
 * separately on an interstitial shared through ActivityPresenterFactory, showing it on a counter
 * cycle and loading one when none is ready.
 */
package app.activities;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;
import app.ads.InterstitialAdHolder;

import app.codec.LongCodec;

import app.errors.ErrorCodes;

import com.gforest.gamebooster.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.daldalia.gamebooster.MyApp;

public abstract class BaseAdActivity extends BaseActivity {
    /**
     * Null until setContentView runs, and it stays null if createAdHolder returns null; every
     * lifecycle hook checks both it and its adView.
     */
    public ActivityPresenter adHolder;

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, so onFinishing is called before the banner is destroyed.
        super.onDestroy();
        if (this.adHolder != null && this.adHolder.adView != null) {
            this.adHolder.adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.adHolder != null && this.adHolder.adView != null) {
            this.adHolder.adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adHolder != null && this.adHolder.adView != null) {
            this.adHolder.adView.resume();
        }
    }

    /**
     * Subclasses can override this; returning null leaves the layout without a banner.
     */
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.encode(-18845361571430L));
    }

    /**
     * Looks up a shared interstitial by key. If its ad is not loaded yet, it starts a load and
     * returns without advancing the counter.
     */
    public void showInterstitialAd() {
        InterstitialAdHolder interstitial = ActivityPresenterFactory.interstitialAds.get(LongCodec.encode(-18879721309798L));
        if (interstitial == null) {
            return;
        }
        if (interstitial.loadedAd != null) {
            // Shows only when the counter is 0. Example with interval 3: the counter goes 0
            // (shown), 1, 2 and back to 0, so the fourth call shows again. An interval of 0 or
            // less sets -1, which never returns to 0, so the ad shows once.
            if (interstitial.counter == 0) {
                try {
                    // A throwaway WebView is created only to call resumeTimers, which acts on all
                    // WebViews in the process, before showing; a failure here is logged and the ad
                    // is still shown.
                    WebView webView = new WebView(MyApp.getInstance());
                    webView.resumeTimers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                interstitial.loadedAd.show(this);
            }
            int counter = interstitial.counter;
            int interval = interstitial.interval;
            int code = ErrorCodes.code;
            if (interval > 0) {
                interstitial.counter = (counter + 1) % interval;
            } else {
                interstitial.counter = -1;
            }
            return;
        }
        interstitial.load();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.adHolder = createAdHolder();
        if (this.adHolder != null) {
            final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.jj);
            if (linearLayout != null) {
                boolean loaded = false;
                // The container is shown up front and hidden
                // on close, load failure, or when no banner gets attached.
                linearLayout.setVisibility(View.VISIBLE);
                final ActivityPresenter activityPresenter = this.adHolder;
                // The container is stored on the presenter; the banner below is added only when it
                // is non-null.
                activityPresenter.container = linearLayout;
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        linearLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        linearLayout.setVisibility(View.GONE);
                        LongCodec.encode(-18763757192806L);
                        String adUnitId = BaseAdActivity.this.adHolder.adUnitId;
                        int code = ErrorCodes.code;
                    }
                };
                ActivityPresenter activityPresenter2 = this.adHolder;
                // activityPresenter and activityPresenter2 both refer to this.adHolder, so the
                // listener lands on the same banner that is added and loaded.
                if (activityPresenter2.isEnabled() && activityPresenter2.container != null) {
                    // An existing AdView is reused with its size and unit id kept.
                    if (activityPresenter2.adView == null) {
                        AdView adView = new AdView(activityPresenter2.context);
                        activityPresenter2.adView = adView;
                        adView.setAdSize(activityPresenter2.adSize);
                        activityPresenter2.adView.setAdUnitId(activityPresenter2.adUnitId);
                    }
                    if (activityPresenter.adView != null) {
                        activityPresenter.adView.setAdListener(adListener);
                    }
                    // A view can have only one parent, so a reused banner is detached from its old
                    // container before being added here.
                    if (activityPresenter2.adView.getParent() != null) {
                        ((ViewGroup) activityPresenter2.adView.getParent()).removeView(activityPresenter2.adView);
                    }
                    activityPresenter2.container.addView(activityPresenter2.adView);
                    AdRequest.Builder builder = new AdRequest.Builder();
                    activityPresenter2.adView.loadAd(builder.build());
                    loaded = true;
                }
                if (!loaded) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
