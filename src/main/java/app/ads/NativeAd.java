/*
 * Plain holder of a native slot's activity, unit id and value; it loads and shows nothing itself.
 */
package app.ads;

import android.app.Activity;

/**
 * Native ad slot: only held in its map; nothing in the app shows it.
 */
public class NativeAd {
    public Activity activity;
    public String adUnitId;
    public int value;

    public NativeAd(Activity activity, String adUnitId, int value) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.value = value;
    }
}
