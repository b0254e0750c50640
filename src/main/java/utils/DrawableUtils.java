/*
 * Static helpers whose only shared state is one Random. Some hand off to AppUtils for size
 * formatting and boost mode. Others work directly from system services, display metrics or the
 * boost whitelist.
 */
package utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import app.boost3.BoostManager;
import app.utils.AppUtils;
import com.mirilio.entity.AppInfo;
import java.util.Collection;
import java.util.Random;
import thermal.Temperature;
import thermal.TemperatureUnit;

public class DrawableUtils {

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }


    public static Temperature formatMemory(long size) {
        return AppUtils.formatSize(size);
    }

    public static boolean recentlyBoosted() {
        return AppUtils.isBoostTempMode();
    }

    /** Bytes as "%.1f" and the unit (B, KB, MB, GB in steps of 1024). */
    public static String formatSize(long size) {
        Temperature formatted = AppUtils.formatSize(size);
        // String.format uses the default locale, so the decimal mark may be a comma, and the unit
        // is appended with no space.
        return String.format("%.1f", formatted.value) + formatted.unit;
    }


    /**
     * java.util.Random is thread-safe, so all callers can share this one instance.
     */
    public static final Random RANDOM = new Random();

    /** The temperature in °C as a value and unit pair. */
    public static Temperature describeTemperature(Context context, int celsius) {
        Temperature temperature = new Temperature();
        temperature.value = celsius;
        // For example, 45 gives value 45.0 with unit CELSIUS; the context plays no part in the
        // result.
        temperature.unit = TemperatureUnit.CELSIUS;
        return temperature;
    }

    /** Uniform in [min, max]. */
    public static int randomBetween(int min, int max) {
        // Example: min 3 and max 5 give nextInt(3), which is 0..2, so the result is 3..5. If min
        // equals max the result is min, and if max is less than min nextInt throws
        // IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** True when an app of the boost whitelist has this name. */
    public static boolean isWhitelisted(String label) {
        // The whitelist is loaded again on every call and compared by exact, case-sensitive app
        // name; label must not be null.
        for (AppInfo info : BoostManager.loadWhitelist()) {
            if (label.equals(info.getAppName())) {
                return true;
            }
        }
        return false;
    }

    public static float dpToPx(int dp) {
        // Uses the system display density rather than the app's resources; for example, 16 dp at
        // density 2.0 gives 32 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }


    /** Memory the system reports as available, in bytes. */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // availMem is in bytes.
        return memoryInfo.availMem;
    }
}
