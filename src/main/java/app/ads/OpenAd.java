/*
 * Plain holder of an open-ad slot's activity, unit id and value; it loads and shows nothing
 * itself.
 */
package app.ads;

import android.app.Activity;

/**
 * Open ad slot: only held in its map; nothing in the app shows it.
 */
public class OpenAd {
    public Activity activity;
    public String adUnitId;
    public int value;

    public OpenAd(Activity activity, String adUnitId, int value) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.value = value;
    }
}
