/*
 * Animates a column of seven scan items. The container starts shifted up by seven item heights and
 * slides down one item height per call to animateItemIn. As each slide starts, the item selected
 * by stage spins its icon, once for most stages or endlessly for the last one. onFinishInflate
 * labels the items, sizes the container and scan bar to seven items, and starts the first slide.
 * stage is read here but never changed in this file. SpinRepeatListener receives this view and the
 * spinning icon. Both animators are kept in fields so that detaching the view can cancel them.
 */
package com.mirilio.wifi.view;

import anim.SpinRepeatListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gforest.gamebooster.R;

public class WifiScanItemContainerView extends LinearLayout{

    public View firstItem;
    public View secondItem;
    public View thirdItem;
    public View fourthItem;
    public View fifthItem;
    public View sixthItem;
    public View seventhItem;

    public View scanBar;

    /**
     * Ranges from 0 to 6 and picks which item's icon spins. Any value above 5 selects the seventh
     * item, and only 6 makes the spin repeat forever.
     */
    public int stage = 0;

    /**
     * One item's height in pixels; every offset and size in this class is a multiple of it.
     */
    public float itemHeight;

    public ObjectAnimator slideAnimator;
    public ObjectAnimator spinAnimator;

    public WifiScanItemContainerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        itemHeight = getResources().getDimension(R.dimen.acu);
        // With an itemHeight of 48 px, the view starts at -336 px.
        setTranslationY(-7 * itemHeight);
    }

    public final void animateItemIn(final View itemView) {

        // The target is computed from the offset at the time of the call, so each call moves one
        // item height further down. For example, from -336 with 48 px items the slide ends at
        // -288. A call made mid-slide starts from the partial offset.
        slideAnimator = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Y, itemHeight + itemView.getTranslationY());
        // The slide waits 200 ms, then moves at constant speed for 500 ms.
        slideAnimator.setStartDelay(200);
        slideAnimator.setDuration(500);
        slideAnimator.setInterpolator(new LinearInterpolator());

        slideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                final View itemContainer;
                // stage is read when the slide actually starts, after the delay, not when
                // animateItemIn is called.
                switch (stage) {
                    case 0:
                        itemContainer = firstItem;
                        break;
                    case 1:
                        itemContainer = secondItem;
                        break;
                    case 2:
                        itemContainer = thirdItem;
                        break;
                    case 3:
                        itemContainer = fourthItem;
                        break;
                    case 4:
                        itemContainer = fifthItem;
                        break;
                    case 5:
                        itemContainer = sixthItem;
                        break;
                    default:
                        itemContainer = seventhItem;
                }

                // do item navigation spinning
                ImageView spinIcon = (ImageView)itemContainer.findViewById(R.id.ix);
                // The icon makes one full turn in 800 ms. Each item layout must contain R.id.ix.
                spinAnimator = ObjectAnimator.ofFloat(spinIcon, "rotation", 0.0f, 360.0f);
                spinAnimator.setDuration(800);
                // Only the final stage spins endlessly; earlier stages turn once.
                if (stage == 6) {
                    spinAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                }
                spinAnimator.setInterpolator(new LinearInterpolator());
                spinAnimator.addListener(new SpinRepeatListener(WifiScanItemContainerView.this, spinIcon));
                spinAnimator.start();
            }
        });

        slideAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancelling and dropping listeners on detach stops callbacks into views that are no
        // longer shown. Each field holds only the most recently created animator.
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator.removeAllListeners();
        }

        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator.removeAllListeners();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // First item
        firstItem = findViewById(R.id.ik);
        // Every item uses the same child id for its label, so each lookup is scoped to its own
        // item rather than the whole container.
        TextView navigationText = (TextView)firstItem.findViewById(R.id.jb);
        navigationText.setText(R.string.ld);

        // Second item
        secondItem = findViewById(R.id.il);
        navigationText = (TextView)secondItem.findViewById(R.id.jb);
        navigationText.setText(R.string.le);

        // Third item
        thirdItem = findViewById(R.id.ii);
        navigationText = (TextView)thirdItem.findViewById(R.id.jb);
        navigationText.setText(R.string.lb);

        // Fourth item
        fourthItem = findViewById(R.id.ih);
        navigationText = (TextView)fourthItem.findViewById(R.id.jb);
        navigationText.setText(R.string.la);

        // Fifth item
        fifthItem = findViewById(R.id.io);
        navigationText = (TextView)fifthItem.findViewById(R.id.jb);
        navigationText.setText(R.string.lg);

        // Sixth item
        sixthItem = findViewById(R.id.ij);
        navigationText = (TextView)sixthItem.findViewById(R.id.jb);
        navigationText.setText(R.string.lc);

        // Seventh item
        seventhItem = findViewById(R.id.in);
        navigationText = (TextView)seventhItem.findViewById(R.id.jb);
        navigationText.setText(R.string.lf);

        scanBar = findViewById(R.id.k5);

        // Start sliding
        animateItemIn(this);

        // The container and the scan bar both get a height of seven items, for example 7 × 48 =
        // 336 px; the int cast drops any fractional pixel.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
        params.height = (int)(itemHeight * 7);
        setLayoutParams(params);

        ViewGroup.LayoutParams barParams = scanBar.getLayoutParams();
        barParams.height = (int)(itemHeight * 7);
        scanBar.setLayoutParams(barParams);
    }
}
