/*
 * Static wrappers over android.util.Log that build a tag from the source name and check
 * Log.isLoggable for that tag and level before writing, so disabled levels skip the formatting
 * work.
 */
package app.log;

import android.os.Build;
import android.util.Log;

/**
 * Class responsible for report some logs.
 */
public final class RuntimeLog {

    public static void debug(String source, String log, Object message) {
        String tag = tagFor(source);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(log, message));
        }
    }

    /**
     * Unlike debug, the arguments fill any number of format placeholders.
     */
    public static void debugWithArgs(String source, String log, Object... args) {
        String tag = tagFor(source);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(log, args));
        }
    }

    public static void error(String source, String log, Throwable throwable) {
        String tag = tagFor(source);
        if (Log.isLoggable(tag, Log.ERROR)) {
            // The throwable is passed through so its stack trace is logged, and log is written as
            // it is, without String.format.
            Log.e(tag, log, throwable);
        }
    }

    public static void info(String source, String log, Object message) {
        String tag = tagFor(source);
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(log, message));
        }
    }

    public static void warn(String source, String log, Object message) {
        String tag = tagFor(source);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(log, message));
        }
    }

    /**
     * Prefixes "TRuntime." to source. Before API 26, for example, the source BoostManagerService
     * gives a 28-character tag that is cut to TRuntime.BoostManagerSe.
     */
    public static String tagFor(String source) {
        String tag = "TRuntime." + source;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.O) {
            // Tags are limited to 23 characters before API 26
            return tag.length() > 23 ? tag.substring(0, 23) : tag;
        }
        return tag;
    }
}
