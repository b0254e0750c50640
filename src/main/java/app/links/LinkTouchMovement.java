/*
 * Turns raw touches in a TextView into pressed state and selection on TouchableSpans. Down presses
 * the span under the finger and schedules a long click, moving off that span cancels the press,
 * and up clicks it. The static highlighting flag is shared with the spans' delayed clear tasks.
 * pressedSpan and pendingLongClick tie each delayed long click to the press that started it. Every
 * event is consumed.
 */
package app.links;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Objects;

public final class LinkTouchMovement extends LinkMovementMethod {
    public static LinkTouchMovement instance;
    /**
     * True from a press until the press is cancelled or a span's clear task runs 500 ms after a
     * click; the long-click task fires only while it is true.
     */
    public static boolean highlighting;

    public TouchableSpan pressedSpan;
    /** The long-click task of the latest press; an earlier press's task finds itself replaced. */
    public Runnable pendingLongClick;

    /**
     * Converts the touch into layout coordinates by subtracting padding and adding scroll. It then
     * finds the character offset under that point and returns the first TouchableSpan covering it,
     * or null if there is none.
     */
    public final TouchableSpan findSpanAt(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);

        int index;
        try {
            index = layout.getOffsetForHorizontal(line, x);
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }

        // Touches at the very end of a line do not count as a hit on the span
        int lineEnd = layout.getLineEnd(line);
        // For a line ending at offset 20, touches that map to offset 19 or 20 miss, so the last
        // character of each line is never a hit.
        if (index == lineEnd || index == lineEnd - 1) {
            return null;
        } else {
            TouchableSpan[] link = spannable.getSpans(index, index, TouchableSpan.class);
            // XOR with true negates the test, so the first span is returned whenever at least one
            // was found.
            return (link.length == 0 ^ true) ? link[0] : null;
        }
    }

    @Override
    public boolean onTouchEvent(final TextView textView, final Spannable spannable, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TouchableSpan span = this.findSpanAt(textView, spannable, event);
            this.pressedSpan = span;
            if (this.pressedSpan != null) {
                span.pressed = true;
                highlighting = true;
                // Fires a long click if the span is still held after the delay
                (new Handler()).postDelayed(pendingLongClick = new Runnable() {
                    @Override
                    public final void run() {
                        // Fires only if the press that scheduled it is still current. A newer
                        // press replaces pendingLongClick, and up, cancel or moving off the span
                        // clears pressedSpan.
                        if (highlighting && pressedSpan != null && pendingLongClick == this) {
                            if (textView.isHapticFeedbackEnabled()) {
                                textView.setHapticFeedbackEnabled(true);
                            }

                            textView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            TouchableSpan current = pressedSpan;
                            current.onLongClick(textView);
                            current = pressedSpan;
                            current.pressed = false;
                            pressedSpan = null;
                            Selection.removeSelection(spannable);
                        }

                    }
                }, 500L);
                // Selects the span's range while it is pressed; every path that ends the press
                // removes this selection.
                Selection.setSelection(spannable, spannable.getSpanStart(span), spannable.getSpanEnd(span));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan span = this.findSpanAt(textView, spannable, event);
            // Moving onto no span or onto a different span cancels the press without a click;
            // moving within the same span keeps the press.
            if (pressedSpan != null && !Objects.equals(pressedSpan, span)) {
                TouchableSpan current = pressedSpan;
                current.pressed = false;
                pressedSpan = null;
                highlighting = false;
                Selection.removeSelection(spannable);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pressedSpan != null) {
                TouchableSpan current = pressedSpan;
                // onClick runs before pressed is cleared, so the span is still marked pressed
                // while its callback runs.
                current.onClick(textView);
                current = pressedSpan;
                current.pressed = false;
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (pressedSpan != null) {
                TouchableSpan current = pressedSpan;
                current.pressed = false;
                highlighting = false;
                // Other actions, such as cancel, are also passed to LinkMovementMethod, but only
                // when a span was pressed.
                super.onTouchEvent(textView, spannable, event);
            }

            pressedSpan = null;
            Selection.removeSelection(spannable);
        }

        return true;
    }
}
