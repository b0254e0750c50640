package app.drawable;

import app.battery.ReflectionUtils;

/**
 * Reflective calls on the hidden PowerProfile and BatteryStatsImpl; 0 when absent.
 */
public class DrawableUtils {

    public static void distributeWork(Object stats, int which) {
        // The result is ignored, so any failure passes silently.
        ReflectionUtils.invokeByClassName(stats, "com.android.internal.os.BatteryStatsImpl",
                "distributeWorkLocked", new Class[] { int.class }, new Object[] { which });
    }

    public static double getAveragePower(Object powerProfile, String type) {
        return toDouble(ReflectionUtils.invokeByClassName(powerProfile, "com.android.internal.os.PowerProfile",
                "getAveragePower", new Class[] { String.class }, new Object[] { type }));
    }

    public static double getAveragePowerAtLevel(Object powerProfile, String type, int level) {
        // Same method name with an extra int level, so the two-parameter overload is looked up
        // instead.
        return toDouble(ReflectionUtils.invokeByClassName(powerProfile, "com.android.internal.os.PowerProfile",
                "getAveragePower", new Class[] { String.class, int.class }, new Object[] { type, level }));
    }

    public static long computeBatteryRealtime(Object stats, long realtimeMicros, int which) {
        return toLong(ReflectionUtils.invokeByClassName(stats, "android.os.BatteryStats",
                "computeBatteryRealtime", new Class[] { long.class, int.class }, new Object[] { realtimeMicros, which }));
    }

    public static long getActiveTime(Object stats, long batteryRealtime, int which) {
        // Reads getPhoneOnTime, whatever the wrapper's name suggests.
        return toLong(ReflectionUtils.invokeByClassName(stats, "android.os.BatteryStats",
                "getPhoneOnTime", new Class[] { long.class, int.class }, new Object[] { batteryRealtime, which }));
    }

    public static long getSignalStrengthTime(Object stats, int bin, long batteryRealtime, int which) {
        // bin selects one signal-strength bucket; each bucket needs a separate call.
        return toLong(ReflectionUtils.invokeByClassName(stats, "android.os.BatteryStats",
                "getPhoneSignalStrengthTime", new Class[] { int.class, long.class, int.class },
                new Object[] { bin, batteryRealtime, which }));
    }

    public static double toDouble(Object value) {
        // Any Number, Integer and Long included, widens to double; null or a non-number gives 0.0.
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public static long toLong(Object value) {
        // Fractions are truncated, e.g. 2.9 gives 2.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
