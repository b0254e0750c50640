/*
 * Robolectric tests for the CPU cooler flow. setTemperature writes a millidegree reading to a
 * temporary thermal file and points CpuCooling at it. The scan activity reads that reading and,
 * after its ticks, opens either the cooling screen or the result screen. The decision depends on
 * the temperature and on the last cooling time stored under CpuCooling.LAST_COOL_KEY. Further
 * tests check snowfall on the cooling screen, recording the cooling time, and the three-second
 * back block. They also check that a decision waits through a pause, that the ticker stops on
 * destroy, and that the process scan lists other apps but skips this one.
 */
package com.daldalia.gamebooster.activity.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.boost3.AnalyticsTracker;
import app.codec.LongCodec;
import cache.ProcessCache;
import cooling.CpuCooling;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import com.gforest.gamebooster.R;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(AppTestRunner.class)
@Config(shadows = CPUCoolerTest.ProcessMemoryShadow.class)
public class CPUCoolerTest {

    /** ActivityManager.getProcessMemoryInfo has no Robolectric shadow: every process uses 2 MB. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // A single entry is returned whatever pids holds. dalvikPss is in KB, so 2048 means 2
            // MB.
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = 2048;
            return new Debug.MemoryInfo[]{info};
        }
    }

    /** The scan asks for the ActivityManager under a hidden name; this maps that name only. */
    public static class ScanWithActivityManager extends CPUCoolScanActivity {
        @Override
        public Object getSystemService(String name) {
            // Only the decoded service name is redirected to the real ActivityManager; every other
            // name takes the normal lookup. scanListsRunningAppsWithSelectedTotal needs this so
            // the scan can read the shadowed process list.
            return LongCodec.decode(-9632656721510L).equals(name)
                    ? super.getSystemService(Context.ACTIVITY_SERVICE) : super.getSystemService(name);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // ProcessCache is static, so entries from an earlier test would end the polling in
        // scanListsRunningAppsButNotThisApp early. A last cool time of 0 means no recent cooling.
        ProcessCache.entries.clear();
        AnalyticsTracker.getInstance().store.putLong(CpuCooling.LAST_COOL_KEY, 0L);
        setTemperature(48000);
    }

    /**
     * The file holds millidegrees Celsius, and CpuCooling reads whole degrees. For example, 48000
     * gives 48, as hotCpuIsCooledAndTheResultStoresTheTime checks.
     */
    private void setTemperature(int milli) throws Exception {
        File dir = Files.createTempDirectory("thermal").toFile();
        new File(dir, "thermal_zone0").mkdir();
        try (FileWriter w = new FileWriter(new File(dir, "thermal_zone0/temp"))) {
            w.write(milli + "\n");
        }
        CpuCooling.thermalPath = dir.getPath();
    }

    /**
     * Checks the scan's starting status and Back label, then advances 5.3 s so the ticks finish
     * and the scan starts its next screen.
     */
    private Intent runScan(Class<? extends CPUCoolScanActivity> cls) {
        CPUCoolScanActivity scan = Robolectric.buildActivity(cls).setup().get();
        assertEquals(app.getString(R.string.jz), scan.statusText.getText().toString());
        assertEquals("Back", ((TextView) scan.findViewById(R.id.db)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5300));
        return shadowOf(scan).getNextStartedActivity();
    }

    private static String hint(Intent result) {
        return result.getStringExtra(LongCodec.decode(-7446518367846L));
    }

    @Test
    public void hotCpuIsCooledAndTheResultStoresTheTime() {
        assertEquals(48, CpuCooling.currentTemperature());
        Intent cool = runScan(CPUCoolScanActivity.class);
        assertEquals(CPUCoolActivity.class.getName(), cool.getComponent().getClassName());
        // The measured 48 degrees is passed to the cooling screen under the decoded key.
        assertEquals(48, cool.getIntExtra(LongCodec.decode(-10397160900198L), 0));

        ActivityController<CPUCoolActivity> controller = Robolectric.buildActivity(CPUCoolActivity.class, cool).setup();
        CPUCoolActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.snowfallView.getVisibility());
        assertEquals("Back", ((TextView) activity.findViewById(R.id.db)).getText().toString());
        // The snowflakes are created only once the view has a size, so it is measured and laid out
        // at 1080 × 1920 first.
        activity.snowfallView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.snowfallView.layout(0, 0, 1080, 1920);
        assertEquals(200, activity.snowfallView.snowflakes.length);

        // The time is taken before the run so the stored cooling time can be checked as not
        // earlier than this.
        long before = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonResultActivity.class.getName(), result.getComponent().getClassName());
        // The result hint is R.string.df with the measured "48°C".
        assertEquals(app.getString(R.string.df, "48°C"), hint(result));
        assertEquals(LongCodec.decode(-7695626471014L), result.getStringExtra(LongCodec.decode(-7399273727590L)));
        assertTrue(activity.isFinishing());
        assertTrue(AnalyticsTracker.getInstance().store.getLong(CpuCooling.LAST_COOL_KEY, 0L) >= before);

        // A second visit finds the CPU cooled just now.
        Intent again = runScan(CPUCoolScanActivity.class);
        // Right after a cooling, the scan gives the R.string.cf hint instead of a temperature
        // hint.
        assertEquals(app.getString(R.string.cf, LongCodec.decode(-10534599853670L)), hint(again));
    }

    @Test
    public void backIsBlockedForThreeSecondsAfterACooling() {
        Intent cool = new Intent(app, CPUCoolActivity.class).putExtra(LongCodec.decode(-10397160900198L), 48);
        CPUCoolActivity activity = Robolectric.buildActivity(CPUCoolActivity.class, cool).setup().get();
        // A cooling time of now blocks back. One exactly 3000 ms old lets back finish the screen,
        // so the block lasts no longer than three seconds.
        AnalyticsTracker.getInstance().store.putLong(CpuCooling.LAST_COOL_KEY, System.currentTimeMillis());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AnalyticsTracker.getInstance().store.putLong(CpuCooling.LAST_COOL_KEY, System.currentTimeMillis() - 3000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCoolCpuOpensTheResultWithoutSnowfall() throws Exception {
        // At 38°C the cooling screen opens the result during setup and hides the snowfall, unlike
        // the 48°C case.
        setTemperature(38000);
        Intent cool = new Intent(app, CPUCoolActivity.class).putExtra(LongCodec.decode(-10397160900198L), 38);
        CPUCoolActivity activity = Robolectric.buildActivity(CPUCoolActivity.class, cool).setup().get();
        assertEquals(CommonResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.snowfallView.getVisibility());
    }

    @Test
    public void coolCpuGoesStraightToTheResult() throws Exception {
        setTemperature(38000);
        Intent result = runScan(CPUCoolScanActivity.class);
        assertEquals(CommonResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(app.getString(R.string.df, "38°C"), hint(result));
        // Even without the cooling animation, a cool reading counts as a recent cooling.
        assertTrue(CpuCooling.wasCooledRecently());
    }

    @Test
    public void decisionWaitsWhilePaused() {
        ActivityController<CPUCoolScanActivity> controller = Robolectric.buildActivity(CPUCoolScanActivity.class).setup();
        CPUCoolScanActivity scan = controller.get();
        controller.pause();
        // Six seconds is longer than the 5.3 s that normally ends a scan, yet nothing starts while
        // the scan is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
        // A decision the last tick recorded while paused is carried out on resume.
        scan.progress = 101;
        scan.nextAction = LongCodec.encode(-9615476852326L);
        controller.resume();
        assertEquals(View.VISIBLE, scan.spinnerImage.getVisibility());
        assertEquals(CPUCoolActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheScanStopsItsTicker() {
        ActivityController<CPUCoolScanActivity> controller = Robolectric.buildActivity(CPUCoolScanActivity.class).setup();
        // After the full pause, stop and destroy sequence, no ticker Runnable may remain queued on
        // the handler.
        controller.pause().stop().destroy();
        // a posted Runnable is a message with what 0
        assertFalse(controller.get().handler.hasMessages(0));
    }

    @Test
    public void scanListsRunningAppsButNotThisApp() throws Exception {
        // Both processes have service importance, and only the game's package is installed with a
        // label, so the two differ only in which package they belong to.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 101, null);
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 102, null);
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(game, self));
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.game";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(pkg);

        // Uses the subclass so the scan's lookup reaches the ActivityManager holding the two
        // processes set above.
        Robolectric.buildActivity(ScanWithActivityManager.class).setup();
        // The scan fills ProcessCache off the main thread, so the test polls for up to about 1000
        // × 5 ms.
        for (int i = 0; i < 1000 && ProcessCache.entries.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Only the game remains, with its installed label, so the process for this app's own
        // package is left out.
        assertEquals(1, ProcessCache.entries.size());
        assertEquals("com.example.game", ProcessCache.entries.get(0).packageName);
        assertEquals("Game", ProcessCache.entries.get(0).label);
    }
}
