/*
 * Robolectric tests for the kill-running-apps screen. A shadow ActivityManager reports 50 MB of
 * private dirty memory for every process. setUp fakes 4 GiB total and 1 GiB free memory and clears
 * the static singletons. openWithScanResult installs one app with usage in the last minute and
 * starts the activity. It then waits until the scan has filled the adapter. The tests cover the
 * memory header, the scanned row and its default selection, and toggling a row and its total. They
 * also cover refusing the app's own package, the intent the boost button sends, and the jump
 * straight to boosting when the scan finds nothing.
 */
package com.daldalia.gamebooster.activity.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldalia.gamebooster.AppTestRunner;
import com.gforest.gamebooster.R;
import com.mirilio.entity.AppProcessInfo;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;

import app.boost3.AnalyticsTracker;
import app.codec.LongCodec;
import app.storage.DatabaseHelper;
import app.storage.ProcessDao;
import app.ui.ProcessSwitchListener;
import utils.DrawableUtils;

@RunWith(AppTestRunner.class)
@Config(shadows = KillRunningAppsActivityTest.ShadowProcessMemory.class)
public class KillRunningAppsActivityTest {
    static final String PKG = "com.example.racer";
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes. The shadow reports it in KB, and the tests expect it
     * back in bytes.
     */
    static final long APP_MEMORY = 50L * 1024 * 1024;

    /** ActivityManager.getProcessMemoryInfo has no shadow: each process reports 50 MB private dirty. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One entry per requested pid. 52,428,800 / 1024 = 51,200 KB;
            // scanListsRunningAppsWithSelectedTotal expects info.memory to equal APP_MEMORY, so
            // the activity must scale this value by 1024.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPrivateDirty = (int) (APP_MEMORY / 1024);
            }
            return infos;
        }
    }

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 1L << 30;
        // Total 4 GiB and available 1 GiB mean 3 GiB used. This gives the 75 percent and the 3 GiB
        // of 4 GiB that the header test expects.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // The app keeps these singletons in statics; each test starts on its own application.
        AnalyticsTracker.instance = null;
        ProcessDao.instance = null;
        DatabaseHelper.instance = null;
        // Clears this stored key so no earlier test's value carries over.
        AnalyticsTracker.getInstance().store.removeValueForKey(LongCodec.decode(-4964027270758L));
    }

    /**
     * Both the package and a daily usage record ending now are needed. The scan lists an app only
     * when it is installed and has recent foreground use.
     */
    void installRunningApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.nonLocalizedLabel = "Racer";
        shadowOf(app.getPackageManager()).installPackage(info);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(PKG)
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).setTotalTimeInForeground(60000).build());
    }

    /**
     * Polls up to about 1000 × 5 ms for the first row. It then advances 1.6 s so that work posted
     * with a delay after the list fills has run before the assertions.
     */
    KillRunningAppsActivity openWithScanResult() throws InterruptedException {
        installRunningApp();
        KillRunningAppsActivity activity = Robolectric.buildActivity(KillRunningAppsActivity.class).setup().get();
        for (int i = 0; i < 1000 && activity.adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return activity;
    }

    @Test
    public void memoryHeaderShowsUsedShareOfTotal() throws InterruptedException {
        KillRunningAppsActivity activity = openWithScanResult();
        // (4 GiB − 1 GiB) / 4 GiB × 100 = 75.
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.ln)).getProgress());
        // The header text is the used size, a decoded separator, then the total size, each
        // formatted by DrawableUtils.formatSize.
        assertEquals(DrawableUtils.formatSize(3L << 30) + LongCodec.decode(-5591092495974L) + DrawableUtils.formatSize(4L << 30),
                ((TextView) activity.findViewById(R.id.th)).getText().toString());
        assertEquals(activity.getString(R.string.b0), ((TextView) activity.findViewById(R.id.u2)).getText().toString());
    }

    @Test
    public void scanListsRunningAppsWithSelectedTotal() throws InterruptedException {
        KillRunningAppsActivity activity = openWithScanResult();
        assertEquals(1, activity.adapter.getItemCount());
        AppProcessInfo info = activity.runningApps.get(0);
        assertEquals(PKG, info.packageName);
        assertEquals("Racer", info.appName);
        assertEquals(APP_MEMORY, info.memory);
        // The only scanned app starts selected, so memoryToFree already equals its 50 MB.
        assertEquals(1, activity.selectedApps.size());
        assertEquals(APP_MEMORY, activity.memoryToFree);
        // The decoded pattern is applied to 50.0f and "MB" is appended. That amount is the
        // argument of R.string.bf on the boost button.
        String amount = String.format(LongCodec.decode(-6548870202982L), 50.0f) + "MB";
        assertEquals(activity.getString(R.string.bf, amount), ((TextView) activity.findViewById(R.id.dd)).getText().toString());
    }

    @Test
    public void togglingRowSwitchChangesTotalAndBoostNeedsSelection() throws InterruptedException {
        KillRunningAppsActivity activity = openWithScanResult();
        RecyclerView list = activity.findViewById(R.id.od);
        // Measuring and laying out the list is needed before findViewHolderForAdapterPosition can
        // return a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Racer", ((TextView) row.findViewById(R.id.tl)).getText().toString());
        SwitchButton switchButton = row.findViewById(R.id.re);
        assertTrue(switchButton.isChecked());

        // The selection, total and isSelected are checked with no looper idling, so the switch's
        // listener must update them synchronously.
        switchButton.toggle(false);
        assertTrue(activity.selectedApps.isEmpty());
        assertEquals(0, activity.memoryToFree);
        assertFalse(activity.runningApps.get(0).isSelected);
        // With nothing selected, the boost click must not start BoostingActivity.
        activity.findViewById(R.id.dd).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        switchButton.toggle(false);
        assertEquals(1, activity.selectedApps.size());
        assertEquals(APP_MEMORY, activity.memoryToFree);
    }

    @Test
    public void protectedAppCannotBeSelected() throws InterruptedException {
        KillRunningAppsActivity activity = openWithScanResult();
        // A process for this app's own package is added to the running list, unselected, at
        // position 1.
        AppProcessInfo own = new AppProcessInfo(app.getPackageName(), app.getPackageName(), 1, 1);
        own.isSelected = false;
        activity.runningApps.add(own);
        // The listener is called directly with a null button and checked = true. This is the path
        // a user toggle on that row would take.
        new ProcessSwitchListener(activity.adapter, own, 1).onCheckedChanged(null, true);
        // The attempt must show the R.string.kv toast, leave the process unselected, and keep only
        // the scanned app in selectedApps.
        assertEquals(app.getString(R.string.kv), ShadowToast.getTextOfLatestToast());
        assertFalse(own.isSelected);
        assertEquals(1, activity.selectedApps.size());
    }

    @Test
    public void boostStartsBoostingWithSelection() throws InterruptedException {
        KillRunningAppsActivity activity = openWithScanResult();
        activity.findViewById(R.id.dd).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(BoostingActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_REORDER_TO_FRONT must be set, so an existing BoostingActivity is brought
        // forward instead of a new one being stacked.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // These two decoded keys are the same ones BoostingActivityTest uses to start
        // BoostingActivity, so both screens read the same extras.
        ArrayList<AppProcessInfo> running = intent.getParcelableArrayListExtra(LongCodec.decode(-4276832503398L));
        ArrayList<AppProcessInfo> selected = intent.getParcelableArrayListExtra(LongCodec.decode(-4375616751206L));
        assertEquals(PKG, running.get(0).packageName);
        assertEquals(PKG, selected.get(0).packageName);
        // The memory extra carries the selected total, 50 MB here.
        assertEquals(APP_MEMORY, intent.getLongExtra(LongCodec.decode(-4448631195238L), 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyScanGoesStraightToBoosting() throws InterruptedException {
        // No app is installed with usage, so the scan finds nothing. The screen must then forward
        // to BoostingActivity by itself and finish.
        KillRunningAppsActivity activity = Robolectric.buildActivity(KillRunningAppsActivity.class).setup().get();
        Intent intent = null;
        for (int i = 0; i < 1000 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(5);
        }
        assertEquals(BoostingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(activity.isFinishing());
    }
}
