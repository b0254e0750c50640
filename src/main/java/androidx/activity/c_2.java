package androidx.activity;

import com.library.widget.snowfall.SnowfallView;

import flake.Snowflake;

/** SnowfallView's frame step (the app's own class under this name, not AndroidX): moves the live flakes, then asks for a redraw. */
public class c_2 implements Runnable {

    public final SnowfallView view;

    public c_2(SnowfallView view) {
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
