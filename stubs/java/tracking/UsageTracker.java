package tracking;

import android.content.Context;

/**
 * Stand-in for the usage-tracking service: nothing is recorded.
 */
public class UsageTracker {
    public static void track(Context context) {
    }
}
