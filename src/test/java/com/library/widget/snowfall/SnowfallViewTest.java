/*
 * Tests SnowfallView from R.layout.a8, attached to an activity, made visible and laid out at
 * 1080x1920, which gives 200 flakes. After a draw, work run through the looper moves the flakes
 * down. Once every flake is below the view, a draw hides the view and moves all flakes back above
 * the top.
 */
package com.library.widget.snowfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.daldalia.gamebooster.AppTestRunner;
import com.gforest.gamebooster.R;

import flake.Snowflake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SnowfallViewTest {

    private SnowfallView attachedSnowfall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.a8, null);
        activity.setContentView(root);
        SnowfallView view = root.findViewById(R.id.qf);
        // Set visible here because the view hides itself with GONE when no flake is left, as the
        // second test checks.
        view.setVisibility(View.VISIBLE);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    @Test
    public void framesMoveTheFlakesDown() throws Exception {
        SnowfallView view = attachedSnowfall();
        assertEquals(200, view.snowflakes.length);
        Snowflake flake = view.snowflakes[0];
        float startY = flake.y;
        // Draws once, then idles the main looper and sleeps 5 ms until the first flake's y
        // changes, for at most 1000 passes. The assertion then requires that it moved down.
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 1000 && flake.y == startY; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(flake.y > startY);
    }

    @Test
    public void hidesAndResetsWhenNoFlakeIsLeft() {
        SnowfallView view = attachedSnowfall();
        for (Snowflake flake : view.snowflakes) {
            // 5000 is below the 1920-pixel height, so no flake is on screen when the next draw
            // runs.
            flake.y = 5000;
        }
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, view.getVisibility());
        for (Snowflake flake : view.snowflakes) {
            // Each flake is reset to a negative y, above the top edge.
            assertTrue(flake.y < 0);
        }
    }
}
