/*
 * When the outer listener fires, onLoaded fetches a Firestore document and hands the result to
 * ConfigLoader, which holds an AdManager wrapping an inner listener. When that inner listener
 * fires, navigation is enabled and loadAds registers each ad listed in MyDB, by key, into the
 * static maps of ActivityPresenterFactory. A keyed interstitial is then loaded and shown. Unless
 * this is a first launch, the splash then moves on to the main screen.
 */
package app.ui.listener;

import com.google.android.gms.ads.AdSize;
import com.google.firebase.firestore.FirebaseFirestore;
import com.daldalia.gamebooster.activity.SplashActivity;
import com.daldalia.gamebooster.db.MyDB;
import com.daldalia.gamebooster.model.ModelAd;

import java.util.ArrayList;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;
import app.ads.InterstitialAdHolder;
import app.ads.NativeAd;
import app.ads.OpenAd;
import app.codec.LongCodec;
import app.config.AdManager;
import app.config.ConfigLoader;
import app.errors.ErrorCodes;
import app.firestore.FirestoreClient;
import app.firestore.FirestoreCompleteListener;
import ads.AdMode;
import app.util.DrawableUtils;

public class AdLoadCallback implements AdManager.AdLoadListener {

    public final SplashActivity activity;

    public AdLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        // canNavigate is set before loadAds runs, so navigation is allowed even when no ads get
        // registered.
        AdManager adManager = new AdManager(new AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {
                activity.canNavigate = true;
                loadAds();
            }
        });
        // The returned value is discarded.
        LongCodec.encode(-2584615388774L);
        int errorCode = ErrorCodes.code;
        String collection = LongCodec.encode(-2657629832806L);
        String documentId = FirestoreClient.documentId;
        ConfigLoader configLoader = new ConfigLoader(adManager);
        // The shared Firestore instance is created only once and stored. Later callers reuse it
        // through FirestoreClient.firestore.
        if (FirestoreClient.firestore == null)
            FirestoreClient.firestore = FirebaseFirestore.getInstance();
        FirestoreClient.firestore.collection(collection).document(documentId).get()
                .addOnCompleteListener(new FirestoreCompleteListener(configLoader));
    }

    private void loadAds() {
        String appId = ActivityPresenterFactory.appId;
        ArrayList<ModelAd> dbAdList = MyDB.getDbAd().getDataList();
        // When the stored list is empty, no ad is registered and no interstitial is shown. The
        // first-launch check below still runs.
        if (!DrawableUtils.isEmpty(dbAdList)) {
            for (ModelAd modelAd : dbAdList) {
                // The type checks form an else-if chain, so each entry is placed in at most one
                // map.
                if (modelAd.isBanner()) {
                    ActivityPresenter activityPresenter = new ActivityPresenter(activity, modelAd.getId(), modelAd.getValue());
                    AdMode adMode = modelAd.getAdMode();
                    // These are three separate checks. A banner with any other mode keeps the
                    // adSize that ActivityPresenter starts with.
                    if (adMode == AdMode.BANNER_LARGE)
                        activityPresenter.adSize = AdSize.LARGE_BANNER;
                    if (adMode == AdMode.BANNER_SMART)
                        activityPresenter.adSize = AdSize.SMART_BANNER;
                    if (adMode == AdMode.BANNER_NORMAL)
                        activityPresenter.adSize = AdSize.BANNER;
                    ActivityPresenterFactory.bannerPresenters.put(modelAd.getKey(), activityPresenter);
                } else if (modelAd.isInter()) {
                    InterstitialAdHolder interstitialAd = new InterstitialAdHolder(activity, modelAd.getId(), modelAd.getValue());
                    ActivityPresenterFactory.interstitialAds.put(modelAd.getKey(), interstitialAd);
                } else if (modelAd.isNative()) {
                    NativeAd nativeAd = new NativeAd(activity, modelAd.getId(), modelAd.getValue());
                    ActivityPresenterFactory.nativeAds.put(modelAd.getKey(), nativeAd);
                } else if (modelAd.isOpen()) {
                    OpenAd openAd = new OpenAd(activity, modelAd.getId(), modelAd.getValue());
                    ActivityPresenterFactory.openAds.put(modelAd.getKey(), openAd);
                } else if (modelAd.isApp()) {
                    // An app entry sets the global app id. It also sets adsFlag to 1 when the
                    // stored config enables ads, and to 0 otherwise.
                    ActivityPresenterFactory.appId = modelAd.getId();
                    ActivityPresenterFactory.adsFlag = MyDB.getDbConfig().isAds() ? 1 : 0;
                }
            }
            String key = LongCodec.encode(-59174618726L);
            // Only the interstitial registered under this one key is used at this point. load and
            // show are called one right after the other.
            InterstitialAdHolder interstitialAd = ActivityPresenterFactory.interstitialAds.get(key);
            if (interstitialAd != null) {
                interstitialAd.load();
                interstitialAd.show();
            }
        }
        // On a first launch this method leaves the splash screen in place.
        if (!activity.isFirstLaunch) {
            SplashActivity.navigateToMain(activity);
        }
    }
}
