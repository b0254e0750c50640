/*
 * Process-wide static registry of ad slots and unit ids; every map and field is mutable shared
 * state that callers fill and read directly.
 */
package app.ads;

import java.util.HashMap;

/**
 * Shared ad slots keyed by each slot's key, filled from the ad list once the config is loaded,
 * and the default unit ids.
 */
public class ActivityPresenterFactory {
    public static String appId = "";
    public static String bannerId = "";
    public static String interId = "";
    public static String nativeId = "";
    public static String openId = "";
    /**
     * Compared with 1 in ActivityPresenter.isEnabled; the default 0 keeps every banner disabled.
     */
    public static int adsFlag;

    /**
     * Plain HashMaps with no synchronization; each key maps to at most one slot, and a later put
     * replaces it.
     */
    public static HashMap<String, ActivityPresenter> bannerPresenters = new HashMap<>();
    public static HashMap<String, InterstitialAdHolder> interstitialAds = new HashMap<>();
    public static HashMap<String, NativeAd> nativeAds = new HashMap<>();
    public static HashMap<String, OpenAd> openAds = new HashMap<>();

    /**
     * The banner slot under the key, or null when none was built for it.
     */
    public static ActivityPresenter create(String key) {
        return bannerPresenters.get(key);
    }
}
