/*
 * Writes debug messages under one fixed tag.
 */
package util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        // String.valueOf turns a null msg into the text "null", so a null message never reaches
        // Log.d.
        Log.d(TAG, String.valueOf(msg));
    }
}
