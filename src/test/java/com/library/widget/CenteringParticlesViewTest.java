/*
 * Tests CenteringParticlesView inflated from R.layout.a9. Particles are created only once the view
 * is measured and laid out, and animator ticks on the main looper change each particle's distance.
 * Drawing sets the paint alpha. The animator runs while the view belongs to a live activity and
 * stops when that activity is destroyed.
 */
package com.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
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

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class CenteringParticlesViewTest {

    @Test
    public void particlesMoveToTheCentreAndAreDrawnVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.a9, null);
        CenteringParticlesView view = root.findViewById(R.id.u7);
        // Measuring and laying out at exactly 1080x1920 creates the particle array, which holds 20
        // particles.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        assertEquals(20, view.particles.length);
        CenteringParticlesView.Particle p = view.particles[0];
        int start = p.distance;

        // 1500 ms of virtual time lets the animator tick, so the first particle's integer distance
        // changes from its start value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotEquals(start, p.distance);
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        // The alpha is read after a draw into a 1080x1920 bitmap, which is when it must be at
        // least 100.
        assertTrue(view.paint.getAlpha() >= 100);
    }

    @Test
    public void ticksBeforeTheFirstLayoutMoveNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CenteringParticlesView view = LayoutInflater.from(activity).inflate(R.layout.a9, null).findViewById(R.id.u7);
        // The view is never attached or laid out. Ticks in this second do not create particles,
        // and the field stays null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(view.particles);
    }

    @Test
    public void closingTheScreenStopsTheAnimation() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.get().setContentView(R.layout.a9);
        CenteringParticlesView view = controller.get().findViewById(R.id.u7);
        // The animator is already started once the layout becomes the activity's content.
        assertTrue(view.animator.isStarted());
        // Pausing, stopping and destroying the activity stops the animator.
        controller.pause().stop().destroy();
        assertFalse(view.animator.isStarted());
    }
}
