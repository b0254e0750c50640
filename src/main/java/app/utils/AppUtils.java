/*
 * App-wide helpers for size formatting, random integers, free memory and the recent-boost check,
 * with one Random shared by all callers.
 */
package app.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Random;

import app.boost3.AnalyticsTracker;
import app.codec.LongCodec;
import thermal.Temperature;

public class AppUtils {
    /** How long after a boost another one counts as "ran recently". */
    public static final long RECENT_BOOST_WINDOW_MS = 3 * 60 * 1000L;
    public static final Random RANDOM = new Random();

    /** Bytes as a value in B, KB, MB or GB (steps of 1024) with the unit text. */
    public static Temperature formatSize(long size) {
        // Example: 1536 gives 1.5 KB and 1048576 gives 1.0 MB. Negative sizes fall into the B
        // branch unchanged.
        if (size < 1024L) {
            return new Temperature(size, "B");
        } else if (size < 1048576L) {
            return new Temperature(size / 1024.0f, "KB");
        } else if (size < 1073741824L) {
            return new Temperature(size / 1048576.0f, "MB");
        }
        return new Temperature(size / 1073741824.0f, "GB");
    }

    /** Uniform in [min, max]. */
    public static int randomInt(int min, int max) {
        // The bound is max - min + 1, so randomInt(3, 5) yields 3, 4 or 5. When max is below min
        // the bound is zero or negative, and nextInt throws IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // availMem is in bytes, as ActivityManager reports it.
        return memoryInfo.availMem;
    }

    /** A boost ran recently: the last-boost time the boosting screen stores is within the window. */
    public static boolean isBoostTempMode() {
        // With nothing stored the default is 0, so the difference is huge and the result is false.
        long lastBoost = AnalyticsTracker.getInstance().store.getLong(LongCodec.decode(-4964027270758L), 0L);
        return System.currentTimeMillis() - lastBoost < RECENT_BOOST_WINDOW_MS;
    }
}
