/*
 * When run, this sends the held splash activity to the main screen through
 * SplashActivity.navigateToMain.
 */
package app.ui.listener;

import com.daldalia.gamebooster.activity.SplashActivity;

public class SplashRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.navigateToMain(activity);
    }
}
