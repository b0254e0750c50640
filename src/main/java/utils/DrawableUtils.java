package utils;

import app.utils.AppUtils;
import java.util.Collection;
import thermal.Temperature;

public class DrawableUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }


    public static Temperature formatMemory(long size) {
        return AppUtils.formatSize(size);
    }

    public static boolean isTrackingEnabled() {
        return AppUtils.isBoostTempMode();
    }

    /** Bytes as "%.1f" and the unit (B, KB, MB, GB in steps of 1024). */
    public static String formatSize(long size) {
        Temperature formatted = AppUtils.formatSize(size);
        return String.format("%.1f", formatted.value) + formatted.unit;
    }
}
