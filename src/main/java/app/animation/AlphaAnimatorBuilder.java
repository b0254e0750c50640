/*
 * Collects alpha ObjectAnimators, one per view, for a shared AnimationManager. Calling start hands
 * control to that manager, which plays the animators of every one of its builders together.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AlphaAnimatorBuilder {

    public final AnimationManager manager;
    public final View[] views;
    public final List<Animator> animators = new ArrayList<>();

    public AlphaAnimatorBuilder(AnimationManager manager, View... views) {
        this.manager = manager;
        this.views = views;
    }

    /**
     * Each call adds one more animator per view and keeps the earlier ones. Calling alpha twice
     * therefore queues two fades on every view that run at the same time.
     */
    public AlphaAnimatorBuilder alpha(float... values) {
        for (View v : views)
            animators.add(ObjectAnimator.ofFloat(v, "alpha", values));
        return this;
    }

    public AnimationManager start() {
        manager.start();
        return manager;
    }
}
