/*
 * Runs an endless scanning animation once the view is first laid out. The outer ring turns
 * clockwise every 10 s, and the inner ring turns counter-clockwise every 2 s. A value animator
 * also counts from 0 to 100 every 2 s and sends its updates to a RingUpdateListener that holds
 * this view. All three run together in one AnimatorSet after a 300 ms delay, and detaching the
 * view cancels the set.
 */
package com.mirilio.wifi.view;

import anim.RingUpdateListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentFrameLayout;

import com.gforest.gamebooster.R;

public class WifiScanningView extends PercentFrameLayout{

    public ImageView outerRing;

    public ImageView innerRing;

    public ImageView scanIcon;

    public AnimatorSet scanAnimator;

    public WifiScanningView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // scanAnimator is still null if the view detaches before its first layout.
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator.removeAllListeners();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        outerRing = (ImageView)findViewById(R.id.j4);
        innerRing = (ImageView)findViewById(R.id.iy);
        scanIcon = (ImageView)findViewById(R.id.jc);

        // Waiting for the first global layout holds the start until the rings have been measured
        // and placed.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that later layout passes do not build and
                // start another set.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final ObjectAnimator outerRingAnimator = ObjectAnimator.ofFloat(outerRing, "rotation", 0.0f, 360.0f);
                outerRingAnimator.setDuration(10000);
                outerRingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                outerRingAnimator.setRepeatMode(ObjectAnimator.RESTART);

                final ObjectAnimator innerRingKeyframesObjectAnimator = ObjectAnimator.ofFloat(innerRing, "rotation", 0.0f, -360.0f);
                innerRingKeyframesObjectAnimator.setDuration(2000);
                innerRingKeyframesObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                innerRingKeyframesObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);

                // The value runs from 0 to 100 over each 2000 ms cycle, so it rises by 5 every 100
                // ms.
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
                valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                valueAnimator.setDuration(2000);
                valueAnimator.addUpdateListener(new RingUpdateListener(WifiScanningView.this));

                scanAnimator = new AnimatorSet();
                // The set's interpolator is applied to every child animator, so all three move at
                // constant speed.
                scanAnimator.setInterpolator(new LinearInterpolator());
                // All three start together. Because each one repeats forever, the set never ends
                // by itself and stops only when it is cancelled.
                scanAnimator.play(outerRingAnimator).with(innerRingKeyframesObjectAnimator).with(valueAnimator);
                scanAnimator.setStartDelay(300);
                scanAnimator.start();
            }
        });
    }
}
