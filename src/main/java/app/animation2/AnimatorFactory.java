package app.animation2;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

public final class AnimatorFactory {
    /**
     * Creates and configures an ObjectAnimator for the given property of an ImageView.
     *
     * @param target   the ImageView to animate
     * @param property the animated property name
     * @param values   the animated values
     * @param repeat   repeat count
     * @param duration animation duration in ms
     * @param delay    start delay in ms
     * @return configured ObjectAnimator
     */
    public static ObjectAnimator createRepeatingAnimator(ImageView target, String property,
                                                          float[] values, int repeat, long duration, long delay) {
        // Returned unstarted; a repeat of -1 repeats forever, and the delay applies only before
        // the first run, not between repeats.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values);
        animator.setRepeatCount(repeat);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }
}
