/*
 * Listener for the end of an animation on a result screen. It only calls the adapter's default
 * handling, and it ignores the activity argument it is given.
 */
package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldalia.gamebooster.activity.CommonResultActivity;

public class ResultAnimationListener extends AnimatorListenerAdapter {
    public ResultAnimationListener(CommonResultActivity act) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
