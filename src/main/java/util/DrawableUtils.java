/*
 * Static forwarders: most hand off to AppUtils for boost mode, random ints, free memory and size
 * formatting, while decode and reset have their own bodies.
 */
package util;

import android.content.Context;
import app.utils.AppUtils;
import thermal.Temperature;

public class DrawableUtils {

    // Hidden-string lookup: the id itself is the key (an opaque token); the text is not decoded here.
    public static String decode(long id, String[] buffer) {
        // The id's decimal text is returned; for example, id 42 gives "42", and a negative id
        // keeps its minus sign.
        return String.valueOf(id);
    }

    public static boolean recentlyBoosted() {
        return AppUtils.isBoostTempMode();
    }

    public static int randomInt(int min, int max) {
        return AppUtils.randomInt(min, max);
    }

    public static long getFreeMemory(Context context) {
        return AppUtils.getAvailableMemory(context);
    }

    public static Temperature formatSize(long size) {
        return AppUtils.formatSize(size);
    }

    // Called after the accessibility boost queued its packages; nothing in the tree reads a state it would reset.
    public static void reset() {
    }
}
