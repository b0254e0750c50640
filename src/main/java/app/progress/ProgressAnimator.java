/*
 * Each public entry point forwards to exactly one abstract hook, so subclasses supply the view,
 * the ready step and the ending while callers keep these fixed names.
 */
package app.progress;

import android.view.View;
import android.view.ViewGroup;

import app.animation2.ScanAnimationListener;

/**
 * A progress animation hosted in a ViewGroup: attachTo builds it, start marks it ready, refresh
 * ends it. The listener hears when to kill and when the animation is over.
 */
public abstract class ProgressAnimator {
    public final int type;
    public ScanAnimationListener listener;

    public ProgressAnimator(int type) {
        this.type = type;
    }

    /**
     * The View that createView returns is discarded here, so adding it to parent is left to
     * createView itself.
     */
    public void attachTo(ViewGroup parent) {
        createView(parent);
    }

    public void start() {
        markReady();
    }

    public void refresh() {
        finish();
    }

    public abstract View createView(ViewGroup parent);

    public abstract void markReady();

    public abstract void finish();
}
