/*
 * Holds the splash activity. ManagerAnimationListener casts a manager's callback to this type to
 * reach the activity's logo image.
 */
package app.ui.listener;

import com.daldalia.gamebooster.activity.SplashActivity;

import app.animation.AnimationCallback;

public class SplashAnimationCallback implements AnimationCallback {

    public final SplashActivity activity;

    public SplashAnimationCallback(SplashActivity activity) {
        this.activity = activity;
    }
}
