/*
 * Describes one banner slot whose AdView and container are filled in later; isEnabled combines the
 * global ads flag from ActivityPresenterFactory with this slot's value.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner slot: its unit id, size and value, the AdView once created and the container it sits in.
 */
public class ActivityPresenter {
    public AdView adView;
    /**
     * Standard banner size until a caller assigns another.
     */
    public AdSize adSize = AdSize.BANNER;
    public String adUnitId;
    public ViewGroup container;
    public Context context;
    public int value;

    public ActivityPresenter(Activity activity, String adUnitId, int value) {
        this.context = activity;
        this.adUnitId = adUnitId;
        this.value = value;
    }

    /**
     * A banner shows only when the app entry enabled ads and this slot carries a positive value.
     */
    public boolean isEnabled() {
        // Both checks must hold: adsFlag 1 with value 0 gives false, and so does adsFlag 0 with
        // value 5.
        return ActivityPresenterFactory.adsFlag == 1 && this.value > 0;
    }
}
