package utils;

import android.content.Context;
import android.content.res.Resources;

import app.boost3.BoostManager;

import com.mirilio.entity.AppInfo;

import java.util.Random;

import thermal.Temperature;
import thermal.TemperatureUnit;

public class DrawableUtils {

    public static final Random RANDOM = new Random();

    /** The temperature in °C as a value and unit pair. */
    public static Temperature describeTemperature(Context context, int celsius) {
        Temperature temperature = new Temperature();
        temperature.value = celsius;
        temperature.unit = TemperatureUnit.CELSIUS;
        return temperature;
    }

    /** Uniform in [min, max]. */
    public static int randomBetween(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** True when an app of the boost whitelist has this name. */
    public static boolean isWhitelisted(String label) {
        for (AppInfo info : BoostManager.loadWhitelist()) {
            if (label.equals(info.getAppName())) {
                return true;
            }
        }
        return false;
    }

    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
