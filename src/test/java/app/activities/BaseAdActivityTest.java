/*
 * Robolectric tests of the ads shown by MoreAppsActivity. Banner presenters and interstitial
 * holders are placed under fixed keys in ActivityPresenterFactory's static maps before the screen
 * is built, and adsFlag turns banners on. The banner is checked for where it is placed, for hiding
 * after a failed load, and for pause, resume and destroy along with the activity. Interstitials
 * are checked for showing on every interval-th call, for showing once when the interval is 0, and
 * for loading when none is ready.
 */
package app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.MoreAppsActivity;
import com.gforest.gamebooster.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;
import app.ads.InterstitialAdHolder;
import app.codec.LongCodec;

@RunWith(AppTestRunner.class)
public class BaseAdActivityTest {

    /** MoreAppsActivity's own banner key and the shared interstitial key. */
    private static final String BANNER_KEY = LongCodec.decode(-14228271728230L);
    private static final String INTER_KEY = LongCodec.decode(-18879721309798L);

    /**
     * JUnit builds a new test instance for each test, so both counters start at 0; the overridden
     * show and load methods increase them.
     */
    private int shows;
    private int loads;

    @After
    public void tearDown() {
        ActivityPresenterFactory.bannerPresenters.clear();
        ActivityPresenterFactory.interstitialAds.clear();
        ActivityPresenterFactory.adsFlag = 0;
    }

    private ActivityPresenter putBanner(int value) {
        // Each presenter gets its own host activity, fully set up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPresenter presenter = new ActivityPresenter(host, "unit", value);
        ActivityPresenterFactory.bannerPresenters.put(BANNER_KEY, presenter);
        return presenter;
    }

    private InterstitialAdHolder putInterstitial(int interval, boolean loaded) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdHolder holder = new InterstitialAdHolder(host, "unit", interval) {
            @Override
            public void load() {
                loads++;
                // The counter is increased first, and super.load still runs the real loading.
                super.load();
            }
        };
        if (loaded) {
            // Setting loadedAd directly marks an ad as ready, and its show only counts the call.
            holder.loadedAd = new InterstitialAd() {
                @Override
                public void show(Activity activity) {
                    shows++;
                }
            };
        }
        ActivityPresenterFactory.interstitialAds.put(INTER_KEY, holder);
        return holder;
    }

    @Test
    public void bannerIsAddedThenHiddenOnFailedLoad_andFollowsLifecycle() {
        // adsFlag 1 turns banners on for this test.
        ActivityPresenterFactory.adsFlag = 1;
        ActivityPresenter presenter = putBanner(1);
        // Only create runs here, so placement can be checked before the screen is started.
        ActivityController<MoreAppsActivity> controller = Robolectric.buildActivity(MoreAppsActivity.class).create();
        LinearLayout banner = controller.get().findViewById(R.id.jj);

        AdView adView = presenter.adView;
        // The presenter's AdView is added into the R.id.jj container.
        assertSame(banner, adView.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // the stand-in reports its failed load once the view is attached
        controller.start().resume().visible();
        // Idling delivers the failed-load callback, which hides the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        controller.pause();
        assertTrue(adView.isPaused());
        controller.resume();
        assertTrue(!adView.isPaused());
        controller.pause().stop().destroy();
        // Pause, resume and destroy of the activity are passed on to the AdView.
        assertTrue(adView.isDestroyed());
    }

    @Test
    public void noBannerWhenAdsOff() {
        ActivityPresenter presenter = putBanner(1);
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        assertNull(presenter.adView);
        // With adsFlag left at 0 no AdView is created, and the container is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.jj).getVisibility());
    }

    @Test
    public void interstitialShowsOnEveryIntervalthCall() {
        InterstitialAdHolder holder = putInterstitial(3, true);
        // opening the screen is the first call
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // With interval 3, shows happen on calls 1 and 4: the counter goes 1, 2, 0, and the call
        // after it returns to 0 shows again.
        assertEquals(1, shows);
        assertEquals(1, holder.counter);
        activity.showInterstitialAd();
        activity.showInterstitialAd();
        assertEquals(1, shows);
        assertEquals(0, holder.counter);
        activity.showInterstitialAd();
        assertEquals(2, shows);
        // No load happens because an ad was already ready, and showing it did not trigger a
        // reload.
        assertEquals(0, loads);
    }

    @Test
    public void interstitialWithoutIntervalShowsOnce_andUnloadedOneIsLoaded() {
        InterstitialAdHolder holder = putInterstitial(0, true);
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        activity.showInterstitialAd();
        activity.showInterstitialAd();
        assertEquals(1, shows);
        // With interval 0 the first call shows and sets the counter to -1, and after that nothing
        // more is shown.
        assertEquals(-1, holder.counter);

        holder = putInterstitial(3, false);
        activity.showInterstitialAd();
        // A holder with no ready ad is loaded on the call instead of being shown.
        assertEquals(1, loads);
        // the stand-in serves no ad, so nothing is shown and the counter stays
        assertNull(holder.loadedAd);
        assertEquals(0, holder.counter);
    }
}
