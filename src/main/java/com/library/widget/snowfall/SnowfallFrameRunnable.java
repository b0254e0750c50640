/*
 * Advances every live snowflake by one step, then asks for a redraw on the next animation frame.
 * Flakes that are not alive are left as they are, and a null array leads only to the redraw.
 */
package com.library.widget.snowfall;

import flake.Snowflake;

/** SnowfallView's frame step: moves the live flakes, then asks for a redraw. */
public class SnowfallFrameRunnable implements Runnable {

    public final SnowfallView view;

    public SnowfallFrameRunnable(SnowfallView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Snowflake[] snowflakes = view.snowflakes;
        if (snowflakes != null) {
            for (Snowflake snowflake : snowflakes) {
                if (snowflake.isAlive()) {
                    snowflake.update();
                }
            }
        }
        view.postInvalidateOnAnimation();
    }
}
