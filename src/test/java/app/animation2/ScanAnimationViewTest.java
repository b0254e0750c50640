/*
 * Drives a ScanAnimationView inside a real activity under Robolectric. It installs a fake package
 * with a red icon, attaches the view to a FrameLayout host, and then steps through start, one
 * added process and two refreshes. A RecordingListener counts the callbacks. This lets the test
 * check that start and the exit each reach the listener exactly once, even when called twice. It
 * also checks that the added child is gone after the main looper runs for 1.5 seconds.
 */
package app.animation2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldalia.gamebooster.AppTestRunner;
import com.gforest.gamebooster.R;
import com.mirilio.entity.AppProcessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class ScanAnimationViewTest {

    /**
     * Counts each callback instead of acting on it, so a repeated call shows up as a count above
     * one.
     */
    static class RecordingListener implements ScanAnimationListener {
        int killed;
        int finished;

        @Override
        public void killSelectedProcesses() {
            killed++;
        }

        @Override
        public void finishBoosting() {
            finished++;
        }
    }

    @Test
    public void appIconFliesInAndExitEndsBoostOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.racer";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Installing the package first gives setApplicationIcon a known package to attach the red
        // drawable to.
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(activity.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable(Color.RED));
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);

        ScanAnimationView view = new ScanAnimationView(activity, 3, 3);
        RecordingListener listener = new RecordingListener();
        view.attachTo(host);
        // The listener is assigned after attachTo and before start, so the callback fired by start
        // is recorded.
        view.listener = listener;
        view.start();
        // A second start while already running must be ignored, so killed stays at 1.
        view.start();
        assertEquals(1, listener.killed);

        AppProcessInfo process = new AppProcessInfo(info.packageName, info.packageName, 1, 10001);
        process.appName = "Racer";
        view.addProcessView(process, 0);
        // Process index 0 of a total of 3: the view with id tw must read string bn formatted with
        // 1 and 3, so the shown position counts from one.
        assertEquals(activity.getString(R.string.bn, 1, 3), ((TextView) host.findViewById(R.id.tw)).getText().toString());
        assertEquals("Racer", ((TextView) host.findViewById(R.id.t6)).getText().toString());
        FrameLayout left = host.findViewById(R.id.h6);
        FrameLayout right = host.findViewById(R.id.h7);
        // A single added process puts exactly one child into the two frames h6 and h7 together.
        assertEquals(1, left.getChildCount() + right.getChildCount());

        view.refresh();
        // Two refreshes must still end the boost only once.
        view.refresh();
        // Advancing the main looper by 1500 ms lets the delayed exit run before the child count
        // and the finish count are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, left.getChildCount() + right.getChildCount());
        assertEquals(1, listener.finished);
    }
}
