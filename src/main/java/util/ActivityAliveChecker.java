/*
 * Reports whether an activity is neither finishing nor destroyed, so that work can still be done
 * on it.
 */
package util;

import com.daldalia.gamebooster.activity.gamebooster.SpeedGameActivity;

public class ActivityAliveChecker {

    // The result screen may be opened while this screen is still showing.
    public static boolean check(SpeedGameActivity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
