/*
 * Robolectric tests of the force-stop flow run through ScheduleUtils. A command intent with a
 * number and a package opens the app-details page. Accessibility window events then lead the
 * service to click the force-stop button and the confirm button, and the static pendingPackages
 * queue supplies the next package. Results reach BoostAccessibilityActivity as an int extra: 6
 * after an unknown window or a timeout, and 7 after command 3.
 */
package app.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.codec.LongCodec;
import app.service.ScheduleUtils;
import app.service.StepHelper;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.boost.BoostAccessibilityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class ForceStopServiceTest {
    private ScheduleUtils service;

    @Before
    public void setUp() {
        // pendingPackages is static and outlives each test, so clearing it stops queued packages
        // from leaking from one test into the next.
        ForceStopService.pendingPackages.clear();
        service = Robolectric.setupService(ScheduleUtils.class);
    }

    private void command(int command, String packageName) {
        Intent intent = new Intent(service, ScheduleUtils.class);
        intent.putExtra("extra_key_command", command);
        intent.putExtra("extra_app_package_name", packageName);
        // Flags 0 and startId 1 are enough here; only the two extras are asserted on.
        service.onStartCommand(intent, 0, 1);
    }

    /**
     * Only the event type and class name are set, so the tests detect pages by class name alone.
     */
    private static AccessibilityEvent windowEvent(String className) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setClassName(className);
        return event;
    }

    /** A root holding a panel that holds a button with the given text. */
    private static AccessibilityNodeInfo tree(AccessibilityNodeInfo button) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo panel = AccessibilityNodeInfo.obtain();
        // The "App info" label sits beside the button, so a search by text has a non-matching
        // sibling to pass over.
        AccessibilityNodeInfo label = AccessibilityNodeInfo.obtain();
        label.setText("App info");
        shadowOf(panel).addChild(label);
        shadowOf(panel).addChild(button);
        shadowOf(root).addChild(panel);
        return root;
    }

    private static AccessibilityNodeInfo button(String text) {
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText(text);
        button.setEnabled(true);
        button.setClickable(true);
        return button;
    }

    private Intent nextStartedActivity() {
        // Robolectric removes the intent it returns, so each call consumes one started activity.
        return shadowOf(service).getNextStartedActivity();
    }

    @Test
    public void commandOne_opensAppDetailsOfThePackage() {
        command(1, "com.example.one");

        Intent intent = nextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:com.example.one", intent.getDataString());
        // NEW_TASK is required because a service starts this activity from outside any activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void forceStopAndConfirmAreClicked_thenTheNextPackageIsSent() {
        // The event's source window cannot be had here: the real step searches the built trees.
        final AccessibilityNodeInfo forceStop = button("FORCE STOP");
        final AccessibilityNodeInfo ok = button("OK");
        final AccessibilityNodeInfo detailsTree = tree(forceStop);
        final AccessibilityNodeInfo dialogTree = tree(ok);
        final AccessibilityStep real = new CompositeAccessibilityStep(service, new StepHelper());
        // Only the root lookups are redirected to the prebuilt trees; page recognition still runs
        // through the real step.
        service.forceStopService.step = new AccessibilityStep() {
            public AccessibilityNodeInfo findNextButton(AccessibilityNodeInfo root) { return real.findNextButton(detailsTree); }
            public boolean isKnownPage(AccessibilityEvent event) { return real.isKnownPage(event); }
            public AccessibilityNodeInfo findConfirmButton(AccessibilityNodeInfo root) { return real.findConfirmButton(dialogTree); }
            public boolean isDetailsPage(AccessibilityEvent event) { return real.isDetailsPage(event); }
        };
        // A second package is queued first, so that finishing the first one must send it on.
        ForceStopService.pendingPackages.add("com.example.two");
        command(1, "com.example.one");

        service.onAccessibilityEvent(windowEvent("com.android.settings.applications.InstalledAppDetailsTop"));
        assertTrue(shadowOf(forceStop).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        // After the dialog event, the same step finds OK in the dialog tree and clicks it.
        service.onAccessibilityEvent(windowEvent("android.app.AlertDialog"));
        assertTrue(shadowOf(ok).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        service.onAccessibilityEvent(windowEvent("com.android.settings.applications.InstalledAppDetailsTop"));
        // The package is not installed, so the first poll counts it as stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(service).getNextStartedService();
        assertEquals(ScheduleUtils.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("extra_key_command", 0));
        assertEquals("com.example.two", next.getStringExtra("extra_app_package_name"));
        // Sending the next package removed it from the queue.
        assertTrue(ForceStopService.pendingPackages.isEmpty());
    }

    @Test
    public void unknownWindowThenTimeoutWithEmptyQueue_reportsWhatSix() {
        command(1, "com.example.one");
        // Discards the details-page intent so that the next one popped is the result report.
        nextStartedActivity();
        // A window other than the details page ends this package in error at once.
        service.onAccessibilityEvent(windowEvent("com.example.Other"));

        Intent intent = nextStartedActivity();
        assertEquals(BoostAccessibilityActivity.class.getName(), intent.getComponent().getClassName());
        // The result code is read under the key that LongCodec.decode gives for that number.
        assertEquals(6, intent.getIntExtra(LongCodec.decode(-3224565515878L), 0));

        // Without any event the 6 s timeout moves on too.
        command(1, "com.example.one");
        nextStartedActivity();
        // Six seconds of idle time reach the timeout with no event at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(6, nextStartedActivity().getIntExtra(LongCodec.decode(-3224565515878L), 0));
    }

    @Test
    public void commandThree_reportsWhatSevenAndSendsNoFurtherPackage() {
        ForceStopService.pendingPackages.add("com.example.two");
        command(1, "com.example.one");
        nextStartedActivity();

        // Command 3 needs no package and ends the run at once.
        command(3, null);
        assertEquals(7, nextStartedActivity().getIntExtra(LongCodec.decode(-3224565515878L), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(service).getNextStartedService());
        // After 7 s no service has been started and com.example.two is still queued, so command 3
        // leaves the queue as it is.
        assertEquals(1, ForceStopService.pendingPackages.size());
    }
}
