/*
 * Reads a temperature from the kernel's thermal sysfs files and keeps the time of the last cooling
 * in AnalyticsTracker's store. wasCooledRecently compares that time with COOL_INTERVAL.
 */
package cooling;

import android.content.Context;

import app.boost3.AnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

/**
 * CPU temperature reader and the record of the last cooling.
 */
public class CpuCooling {

    /** Folder holding the thermal zones (thermal_zone0/temp, ...); tests point it at a folder they made. */
    public static String thermalPath = "/sys/class/thermal";

    public static final String LAST_COOL_KEY = "last_cpu_cool_time";

    /** A cooling recorded within this time counts as recent. */
    public static final long COOL_INTERVAL = 5 * 60 * 1000L;

    /**
     * The CPU temperature in °C from the first readable thermal zone, 0 when none can be read.
     * Values above 1000 are milli-degrees.
     */
    public static int currentTemperature() {
        // listFiles gives null when the folder is missing or unreadable, and that leads to 0.
        File[] zones = new File(thermalPath).listFiles((dir, name) -> name.startsWith("thermal_zone"));
        if (zones == null) {
            return 0;
        }
        // Sorted by path text, so thermal_zone0 is tried before thermal_zone1, but thermal_zone10
        // comes before thermal_zone2.
        Arrays.sort(zones);
        for (File zone : zones) {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                long value = Long.parseLong(reader.readLine().trim());
                // Example: 42500 becomes 42. Exactly 1000 stays 1000, while 1001 becomes 1.
                if (value > 1000) {
                    value = value / 1000;
                }
                // Zero or negative readings move on to the next zone, as do empty or non-numeric
                // files, where readLine or parseLong throws.
                if (value > 0) {
                    return (int) value;
                }
            } catch (Exception e) {
                // unreadable zone: try the next one
            }
        }
        return 0;
    }

    /** True when a cooling was recorded recently. */
    public static boolean wasCooledRecently() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // prepare(0) runs before every read and every write of the store.
        tracker.prepare(0);
        return System.currentTimeMillis() - tracker.store.getLong(LAST_COOL_KEY, 0L) < COOL_INTERVAL;
    }

    /** Records a cooling now. */
    public static void cool(Context context, int from, int to) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.prepare(0);
        tracker.store.putLong(LAST_COOL_KEY, System.currentTimeMillis());
    }
}
