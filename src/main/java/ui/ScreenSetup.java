/*
 * Static hook that takes an activity and has an empty body, so calling it changes nothing.
 */
package ui;

import android.app.Activity;

/**
 * Per-screen setup hook; nothing in the app gives it an effect.
 */
public class ScreenSetup {
    public static void apply(Activity activity) {
    }
}
