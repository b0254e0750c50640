package utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Random;

import thermal.Temperature;
import thermal.TemperatureUnit;

public class DrawableUtils {

    /** Bytes as text with one decimal, in steps of 1024: 1536 gives "1.5KB". */
    public static String formatSize(long size) {
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1048576L) {
            return String.format("%.1f", size / 1024.0) + "KB";
        } else if (size < 1073741824L) {
            return String.format("%.1f", size / 1048576.0) + "MB";
        }
        return String.format("%.1f", size / 1073741824.0) + "GB";
    }

    /** Memory the system reports as available, in bytes. */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /** A reading in degrees Celsius as a value and its unit. */
    public static Temperature describeTemperature(Context context, int celsius) {
        Temperature temperature = new Temperature();
        temperature.value = celsius;
        temperature.unit = TemperatureUnit.CELSIUS;
        return temperature;
    }

    /** Uniform in [min, max]. */
    public static int randomBetween(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }
}
