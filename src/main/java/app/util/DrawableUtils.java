/*
 * Small helpers: a null-safe emptiness check, byte formatting handed to AppUtils, and dp-to-pixel
 * conversion.
 */
package app.util;

import android.content.res.Resources;
import app.utils.AppUtils;
import java.util.Collection;
import thermal.Temperature;

public class DrawableUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }


    public static Temperature formatSize(long size) {
        return AppUtils.formatSize(size);
    }

    public static float dp(float value) {
        // Uses the system's display density, not an activity's, so 8 dp at density 2.75 gives 22.0
        // px, unrounded.
        return value * Resources.getSystem().getDisplayMetrics().density;
    }
}
