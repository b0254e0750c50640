/*
 * Implements the ProgressAnimator steps for the empty selection: createView adds an indeterminate
 * ProgressBar and starts an endless 0-1 animator whose only role is to carry a pause listener.
 * markReady asks the listener to kill processes, and finish reaches pause either through the
 * animator's pause callback or directly, with the finished flag letting finishBoosting fire at
 * most once.
 */
package app.animation2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.progress.ProgressAnimator;

/**
 * The animation shown when nothing is selected: a running indeterminate bar. finish pauses its
 * animator, and the pause ends the boost once.
 */
public class EmptyProgressAnimator extends ProgressAnimator {
    public final Context context;
    public ValueAnimator animator;
    public boolean finished = false;

    public EmptyProgressAnimator(Context context) {
        super(2);
        this.context = context;
    }

    @Override
    public View createView(ViewGroup parent) {
        ProgressBar view = new ProgressBar(context);
        view.setIndeterminate(true);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The animator draws nothing, since it has no update listener; it exists so finish can end
        // the boost through its pause callback.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000);
        // Infinite repeats keep isStarted true until the animator is paused or cancelled, which
        // finish relies on.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addPauseListener(new ProxyPauseListener(this));
        animator.start();
        return view;
    }

    @Override
    public void markReady() {
        if (listener != null) {
            // With no listener set yet, nothing is killed.
            listener.killSelectedProcesses();
        }
    }

    /**
     * Pausing the running animator ends the boost through ProxyPauseListener; an animator that
     * already ended (animations switched off) cannot pause, so the boost ends here.
     */
    @Override
    public void finish() {
        if (animator != null && animator.isStarted()) {
            animator.pause();
        } else {
            pause();
        }
    }

    public void pause() {
        // The flag makes repeated finish calls, or a pause callback after a direct call, end the
        // boost only once.
        if (!finished) {
            finished = true;
            if (listener != null) {
                listener.finishBoosting();
            }
        }
    }
}
