/*
 * Robolectric tests for the boost whitelist screen and its effect on the kill screen. setUp drops
 * the DAO singletons and installs two user apps and one system app in the shadow package manager.
 * It then starts the activity and waits until its asynchronous load fills allApps. The tests read
 * the shown rows through adapter.apps. They check sorting, search, the clear button and row
 * contrast. They also check that a whitelisted app is left off KillRunningAppsActivity's running
 * list.
 */
package com.daldalia.gamebooster.activity.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.codec.LongCodec;
import app.storage.DatabaseHelper;
import app.storage.ProcessDao;
import app.ui.WhitelistAdapter;

import com.daldalia.gamebooster.AppTestRunner;
import com.gforest.gamebooster.R;
import com.mirilio.entity.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class BoostWhitelistActivityTest {
    private BoostWhitelistActivity activity;

    /**
     * Registers a package directly with the shadow package manager. nonLocalizedLabel supplies the
     * label without a string resource, and flags lets a caller mark the package as a system app.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = flags;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }

    @Before
    public void setUp() throws InterruptedException {
        // The DAO singletons outlive a test's application; each test opens its own database.
        ProcessDao.instance = null;
        DatabaseHelper.instance = null;
        install("com.example.beta", "Beta", 0);
        // The lowercase label is deliberate. The expected order alpha before Beta only holds if
        // sorting ignores case, because a plain comparison puts 'B' (66) before 'a' (97).
        install("com.example.alpha", "alpha", 0);
        // FLAG_SYSTEM makes this package the one listsUserAppsSortedByLabel expects to be missing
        // from the list.
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        activity = Robolectric.buildActivity(BoostWhitelistActivity.class).setup().get();
        // The app list loads off the main thread and is posted back. Each pass runs posted
        // main-looper work and sleeps 5 ms for the loader, so the wait is capped near 5 s.
        for (int i = 0; i < 1000 && activity.allApps.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private List<String> shownPackages() {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : activity.adapter.apps) {
            packages.add(info.packageName);
        }
        return packages;
    }

    @Test
    public void listsUserAppsSortedByLabel() {
        assertEquals(List.of("com.example.alpha", "com.example.beta"), shownPackages());
        assertEquals(activity.getString(R.string.l5), ((android.widget.TextView) activity.findViewById(R.id.u2)).getText().toString());
    }

    @Test
    public void searchFiltersByLabel_clearButtonSetsItsText() {
        EditText search = activity.findViewById(R.id.ph);
        // "BE" keeps only "Beta", so the filter matches any part of the label regardless of case.
        search.setText("BE");
        assertEquals(List.of("com.example.beta"), shownPackages());
        search.setText("");
        assertEquals(2, activity.adapter.getItemCount());

        // The click on eg must replace the search text with the decoded string. The following
        // count of 0 shows that this text matches none of the installed labels.
        activity.findViewById(R.id.eg).performClick();
        assertEquals(LongCodec.decode(-5518078051942L), search.getText().toString());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    @Config(shadows = KillRunningAppsActivityTest.ShadowProcessMemory.class)
    public void toggleStoresTheAppAndTheKillListLeavesItOut() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.cc);
        // Without an explicit measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null. Position 0 is alpha because of the
        // sort.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        WhitelistAdapter.AppViewHolder row = (WhitelistAdapter.AppViewHolder) list.findViewHolderForAdapterPosition(0);
        AppInfo alpha = new AppInfo();
        alpha.setPackageName("com.example.alpha");
        assertFalse(row.switchButton.isChecked());
        // The row's name stands on the row's own background with a readable contrast (4.5:1).
        double text = Color.luminance(row.name.getCurrentTextColor());
        double back = Color.luminance(((ColorDrawable) row.container.getBackground()).getColor());
        // Contrast ratio (lighter + 0.05) / (darker + 0.05) on relative luminance. For example,
        // black on white gives (1 + 0.05) / (0 + 0.05) = 21, well above the 4.5 floor.
        assertTrue((Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) >= 4.5);

        // A row tap flips the switch; the switch reports the change when its animation ends.
        row.container.performClick();
        // One second of looper time lets the switch animation end, so the change listener runs and
        // writes to ProcessDao before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ProcessDao.getInstance().isInBoostWhitelist(alpha));

        // Both apps ran in the last minute; the kill list leaves the whitelisted one out.
        long now = System.currentTimeMillis();
        for (String pkg : List.of("com.example.alpha", "com.example.beta")) {
            shadowOf(activity.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                            .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).setTotalTimeInForeground(60000).build());
        }
        // The kill screen measures process memory through the ShadowProcessMemory named in this
        // test's Config. Without that shadow the scan would get no memory figures.
        KillRunningAppsActivity killActivity = Robolectric.buildActivity(KillRunningAppsActivity.class).setup().get();
        for (int i = 0; i < 1000 && killActivity.adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Both packages have usage in the last minute, yet only beta remains. Beta is also the
        // whole default selection.
        assertEquals(1, killActivity.runningApps.size());
        assertEquals("com.example.beta", killActivity.runningApps.get(0).packageName);
        assertEquals(List.of(killActivity.runningApps.get(0)), killActivity.selectedApps);

        // A second tap must remove alpha from the whitelist again, so the toggle works both ways.
        row.container.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ProcessDao.getInstance().isInBoostWhitelist(alpha));
    }
}
