/*
 * Reacts to the manager's AnimatorSet. When the set starts and the manager has a callback, the
 * splash logo is made visible. The end, cancel and repeat events do nothing.
 */
package app.animation;

import android.animation.Animator;
import android.view.View;

import app.ui.listener.SplashAnimationCallback;

public class ManagerAnimationListener implements Animator.AnimatorListener {

    public final AnimationManager manager;

    public ManagerAnimationListener(AnimationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The cast requires the callback to be a SplashAnimationCallback. Any other
        // AnimationCallback would throw ClassCastException here.
        if (manager.callback != null)
            ((SplashAnimationCallback) manager.callback).activity.logoImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
