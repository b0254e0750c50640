/*
 * Base class for links that track a pressed flag and react to long clicks as well as clicks. Both
 * default actions clear LinkTouchMovement.highlighting 500 ms later, using shared singleton tasks.
 */
package app.links;

import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class TouchableSpan extends ClickableSpan {
    /**
     * Set and cleared by LinkTouchMovement; subclasses read it when choosing how to draw.
     */
    public boolean pressed;

    @Override
    public void onClick(View widget) {
        new Handler().postDelayed(ClearHighlightOnClick.INSTANCE, 500L);
    }

    public static final class ClearHighlightOnClick implements Runnable {
        public static final ClearHighlightOnClick INSTANCE = new ClearHighlightOnClick();

        @Override
        public final void run() {
            LinkTouchMovement.highlighting = false;
        }
    }

    public static final class ClearHighlightOnLongClick implements Runnable {
        public static final ClearHighlightOnLongClick INSTANCE = new ClearHighlightOnLongClick();

        @Override
        public final void run() {
            LinkTouchMovement.highlighting = false;
        }
    }

    public void onLongClick(View widget) {
        new Handler().postDelayed(ClearHighlightOnLongClick.INSTANCE, 500L);
    }
}
