/*
 * Gets the WindowManager from the given context when built; overlayView starts null and attached
 * starts false until callers set them.
 */
package overlay;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the window manager and the view shown above other apps, and whether it is attached.
 */
public class OverlayWindow {
    public boolean attached;
    public WindowManager windowManager;
    public View overlayView;

    public OverlayWindow(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
