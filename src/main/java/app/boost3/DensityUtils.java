/*
 * Converts dp to pixels with the display density, rounded; e.g. 10dp at density 2.75 gives 27.5,
 * which rounds to 28.
 */
package app.boost3;

import android.content.Context;

public final class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
