/*
 * Maps each frame of a 0-100 ring animator onto the scan icon's alpha, so the icon brightens as
 * the ring fills.
 */
package anim;

import android.animation.ValueAnimator;

import com.mirilio.wifi.view.WifiScanningView;

/** Fades the scan icon in with the ring animation's 0-100 value. */
public class RingUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final WifiScanningView view;

    public RingUpdateListener(WifiScanningView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator built with float values; any other value type throws
        // ClassCastException here.
        float value = (Float) animation.getAnimatedValue();
        // Alpha runs from 0.3 at value 0 to 1.0 at 100; at 50 it is 0.3 + 0.35 = 0.65.
        view.scanIcon.setAlpha(0.3f + 0.7f * value / 100f);
    }
}
