/*
 * Robolectric tests of the accessibility-driven boost screen. boostIntent() supplies two process
 * entries and a memory amount; on start the activity adds a floating overlay through the window
 * manager, silences the ringer, queues packages in ForceStopService and sends the first one to
 * ScheduleUtils as command 1. Later intents carrying 6 or 7 under one LongCodec key drive the end
 * of the boost, after which the overlay is removed, the result view oh is shown and the ringer
 * restored. The last test reaches the screen through KillRunningAppsActivity to check the intent
 * it builds.
 */
package com.daldalia.gamebooster.activity.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.accessibility.ForceStopService;
import app.boost.BoostAccessibilityPresenter;
import app.codec.LongCodec;
import app.service.ScheduleUtils;

import com.daldalia.gamebooster.AppTestRunner;
import com.gforest.gamebooster.R;
import com.mirilio.entity.AppProcessInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class BoostAccessibilityActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AudioManager audioManager;

    @Before
    public void setUp() {
        // pendingPackages is static and shared by every test, so it is cleared to keep queue sizes
        // from leaking between tests.
        ForceStopService.pendingPackages.clear();
        // Notification-policy access is granted so the ringer mode can be changed; vibrate is set
        // as a start state distinct from silent, so both silencing and restoring can be observed.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    private static Intent boostIntent() {
        ArrayList<AppProcessInfo> list = new ArrayList<>();
        list.add(new AppProcessInfo("com.example.one", "com.example.one", 11, 10011));
        list.add(new AppProcessInfo("com.example.two", "com.example.two", 12, 10012));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoostAccessibilityActivity.class);
        intent.putParcelableArrayListExtra(LongCodec.decode(-4375616751206L), list);
        // 300 * 1024 * 1024 = 314572800 bytes, passed as a long extra for the memory amount.
        intent.putExtra(LongCodec.decode(-4448631195238L), 300L * 1024 * 1024);
        return intent;
    }

    private static List<View> overlayViews(BoostAccessibilityActivity activity) {
        // Reads the views Robolectric's window manager shadow records as attached, so tests can
        // check whether the overlay is still there.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    @Test
    public void start_showsOverlaySilencesRingerAndSendsTheFirstPackage() {
        BoostAccessibilityActivity activity = Robolectric.buildActivity(BoostAccessibilityActivity.class, boostIntent()).setup().get();

        assertTrue(overlayViews(activity).contains(activity.floatingController.overlayView));
        // The overlay's title bar shows the boost title.
        assertEquals(activity.getString(R.string.ig), ((TextView) activity.floatingController.overlayView.findViewById(R.id.u2)).getText().toString());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.getRingerMode());
        // The result view stays hidden while the boost runs.
        assertEquals(View.GONE, activity.findViewById(R.id.oh).getVisibility());
        // With two entries supplied, one stays pending while the first is sent as the command
        // below.
        assertEquals(1, ForceStopService.pendingPackages.size());
        Intent command = shadowOf(activity).getNextStartedService();
        assertEquals(ScheduleUtils.class.getName(), command.getComponent().getClassName());
        assertEquals(1, command.getIntExtra("extra_key_command", 0));
        assertEquals("com.example.one", command.getStringExtra("extra_app_package_name"));
    }

    @Test
    public void withoutList_finishes() {
        BoostAccessibilityActivity activity = Robolectric.buildActivity(BoostAccessibilityActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whatSeven_removesOverlayShowsResultAndRestoresRinger() {
        ActivityController<BoostAccessibilityActivity> controller = Robolectric.buildActivity(BoostAccessibilityActivity.class, boostIntent()).setup();
        BoostAccessibilityActivity activity = controller.get();
        View overlay = activity.floatingController.overlayView;
        // While the boost runs, neither the jk control nor back finishes the screen.
        activity.findViewById(R.id.jk).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Value 7 delivered to the running activity removes the overlay at once, shows the result
        // and title, and restores the vibrate ringer; jk then finishes the screen.
        controller.newIntent(new Intent().putExtra(LongCodec.decode(-3224565515878L), 7));

        assertFalse(overlayViews(activity).contains(overlay));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oh).getVisibility());
        assertEquals(activity.getString(R.string.ig), activity.titleView.getText().toString());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audioManager.getRingerMode());
        activity.findViewById(R.id.jk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void animationEndWaitsForWhatSix_thenShowsResult_andFinishingRemovesOverlay() {
        ActivityController<BoostAccessibilityActivity> controller = Robolectric.buildActivity(BoostAccessibilityActivity.class, boostIntent()).setup();
        BoostAccessibilityActivity activity = controller.get();
        View overlay = activity.floatingController.overlayView;
        // Ending the animation through a separate presenter is not enough: after a full second the
        // overlay is still attached, because the result waits for value 6.
        new BoostAccessibilityPresenter(activity).finishBoosting();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(overlayViews(activity).contains(overlay));

        controller.newIntent(new Intent().putExtra(LongCodec.decode(-3224565515878L), 6));
        // After value 6, 200 ms of looper time must be enough to remove the overlay and show the
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(overlayViews(activity).contains(overlay));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oh).getVisibility());

        // Once the result is shown, back finishes the screen, unlike during the boost.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishingDuringTheBoost_removesTheOverlay() {
        ActivityController<BoostAccessibilityActivity> controller = Robolectric.buildActivity(BoostAccessibilityActivity.class, boostIntent()).setup();
        View overlay = controller.get().floatingController.overlayView;
        // The activity is finished and torn down without any end-of-boost intent, and the overlay
        // must still be detached.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertFalse(overlayViews(controller.get()).contains(overlay));
    }

    @Test
    public void killListWithTheServiceEnabled_opensThisScreenWithTheSelection() throws InterruptedException {
        // Lists ScheduleUtils as an enabled accessibility service in secure settings, the state in
        // which the kill screen is expected to open the boost screen directly.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                context.getPackageName() + "/" + ScheduleUtils.class.getName());
        KillRunningAppsActivity killActivity = Robolectric.buildActivity(KillRunningAppsActivity.class).setup().get();
        // With nothing running the scan opens the boosting screen itself; wait for it first.
        for (int i = 0; i < 1000 && shadowOf(killActivity).getNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The selection and memory amount are set on the fields directly, and the dd control then
        // opens the boost screen with them.
        killActivity.selectedApps.add(new AppProcessInfo("com.example.one", "com.example.one", 11, 10011));
        killActivity.memoryToFree = 1234L;
        killActivity.findViewById(R.id.dd).performClick();

        Intent intent = shadowOf(killActivity).getNextStartedActivity();
        assertEquals(BoostAccessibilityActivity.class.getName(), intent.getComponent().getClassName());
        // Launching the built intent shows it carries the memory amount and the selected package,
        // which the new activity forwards to ScheduleUtils.
        BoostAccessibilityActivity activity = Robolectric.buildActivity(BoostAccessibilityActivity.class, intent).setup().get();
        assertEquals(1234L, activity.memoryToFree);
        assertEquals("com.example.one", shadowOf(activity).getNextStartedService().getStringExtra("extra_app_package_name"));
    }
}
