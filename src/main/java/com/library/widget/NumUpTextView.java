/*
 * Drives the count with one ValueAnimator at a time. Each frame writes the integer into the text
 * and passes it on, and only an end that was not a cancel reports completion.
 */
package com.library.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that counts its integer text up (or down) to a target.
 */
public class NumUpTextView extends AppCompatTextView {
    public ValueAnimator animator;
    public OnAnimationListener animEndListener;

    public NumUpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimEndListener(OnAnimationListener listener) {
        this.animEndListener = listener;
    }

    /**
     * Counts from the shown integer (0 when the text is not a number) to target in ms
     * milliseconds. The listener set when a frame or the end arrives is the one called.
     */
    public void animateTo(int target, long ms) {
        // Cancelling first matters: the old run's cancel flag is set before its end callback, so
        // restarting never fires onFinish for the interrupted run.
        stopAnim();
        int from;
        try {
            // Text " 42 " starts the count from 42, while "1,000" or an empty text starts it from
            // 0.
            from = Integer.parseInt(getText().toString().trim());
        } catch (NumberFormatException e) {
            from = 0;
        }
        animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setText(String.valueOf(value));
                if (animEndListener != null) {
                    // The int is widened to float for onUpdate.
                    animEndListener.onUpdate(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A per-run flag, since each animateTo adds a new listener to a new animator.
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && animEndListener != null) {
                    animEndListener.onFinish();
                }
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that a second stopAnim call does nothing.
            animator = null;
        }
    }

    public interface OnAnimationListener {
        void onUpdate(float value);

        void onFinish();
    }
}
