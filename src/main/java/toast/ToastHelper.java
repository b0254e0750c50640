/*
 * Shows a toast at once, and the two-argument form is the short-duration case.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, CharSequence text, boolean longDuration) {
        // Toast.makeText needs a thread that has a Looper, usually the main thread.
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        show(context, text, false);
    }
}
