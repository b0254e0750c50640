/*
 * Builds alpha animations in a chained style. The with method creates a manager and its first
 * builder, and each builder fills its own animator list. start then merges the animators of every
 * builder into one AnimatorSet that plays them together under a single duration. The set gets a
 * ManagerAnimationListener holding this manager, so that listener can reach the callback field.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationManager {

    public AnimatorSet animatorSet;
    public AnimationCallback callback;
    public List<AlphaAnimatorBuilder> builders = new ArrayList<>();
    /**
     * Given in milliseconds. It is applied with AnimatorSet.setDuration, which replaces the
     * duration of every child animator.
     */
    public long duration = 3000;
    public int repeatMode = ValueAnimator.RESTART;
    public AnimationManager parent = null;

    public static AlphaAnimatorBuilder with(View... views) {
        AnimationManager manager = new AnimationManager();
        AlphaAnimatorBuilder builder = new AlphaAnimatorBuilder(manager, views);
        manager.builders.add(builder);
        return builder;
    }

    public void start() {
        // A nested manager hands the call to its parent, so only a manager without a parent ever
        // builds and starts a set.
        if (parent != null) {
            parent.start();
            return;
        }

        List<Animator> list = new ArrayList<>();
        for (AlphaAnimatorBuilder builder : builders) {
            list.addAll(builder.animators);
        }

        for (Animator animator : list) {
            // A repeat count of 0 makes each animator run once, so repeatMode has no visible
            // effect at this setting.
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(0);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(0);
        animatorSet.addListener(new ManagerAnimationListener(this));
        this.animatorSet = animatorSet;
        animatorSet.start();
    }
}
