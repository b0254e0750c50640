/*
 * Robolectric tests for BoostingActivity. setUp fakes 4 GiB total and 1 GiB free memory and clears
 * the app's static singletons. It also gives AnalyticsTracker a direct executor, so its storage
 * work finishes before the assertions. Three paths are covered. A recent boost with no selection
 * opens the result screen during setup. A selection starts BoostService with the chosen processes
 * and reaches the result after the animation. No selection runs EmptyProgressAnimator through to
 * the result.
 */
package com.daldalia.gamebooster.activity.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import com.google.common.util.concurrent.MoreExecutors;
import com.mirilio.entity.AppProcessInfo;
import com.mirilio.service.BoostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.boost3.AnalyticsTracker;
import app.codec.LongCodec;
import app.storage.DatabaseHelper;
import app.storage.ProcessDao;

@RunWith(AppTestRunner.class)
public class BoostingActivityTest {
    /**
     * Every result intent in these tests must carry this value under some extra key.
     */
    static final String BOOST_TYPE = LongCodec.decode(-7493763008102L);

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB total and 1L << 30 is 1 GiB available.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // The app keeps these singletons in statics; each test starts on its own application.
        AnalyticsTracker.instance = null;
        ProcessDao.instance = null;
        DatabaseHelper.instance = null;
        // The tracker's queued key removal (clearBoostRecords, before the event is posted) runs in
        // place, so it cannot land after onEvent stored the new memory figure.
        AnalyticsTracker.getInstance().executor = MoreExecutors.newDirectExecutorService();
        // Removing this key starts each test with no stored value for it. The first test then
        // stores the current time in it to mark a recent boost.
        AnalyticsTracker.getInstance().store.removeValueForKey(LongCodec.decode(-4964027270758L));
    }

    /**
     * Searches every extra for the value without naming its key. It throws a NullPointerException
     * if the intent has no extras bundle.
     */
    static boolean hasExtraValue(Intent intent, String value) {
        for (String key : intent.getExtras().keySet()) {
            if (value.equals(intent.getExtras().get(key))) {
                return true;
            }
        }
        return false;
    }

    static AppProcessInfo process(String pkg, long memory) {
        // appName is set to the package name so rows have a readable name. memory is the
        // per-process figure in bytes that the activity sums.
        AppProcessInfo info = new AppProcessInfo(pkg, pkg, 0, 10000);
        info.appName = pkg;
        info.memory = memory;
        return info;
    }

    @Test
    public void recentBoostWithNothingSelectedShowsResultAtOnce() {
        AnalyticsTracker.getInstance().store.putLong(LongCodec.decode(-4964027270758L), System.currentTimeMillis());
        BoostingActivity activity = Robolectric.buildActivity(BoostingActivity.class).setup().get();
        // The result intent is read without idling the looper, so the activity must start it
        // during setup.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonResultActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(hasExtraValue(intent, BOOST_TYPE));
        assertTrue(hasExtraValue(intent, app.getString(com.gforest.gamebooster.R.string.b6)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boostKillsSelectionThenAnimationEndShowsResult() throws InterruptedException {
        // Clears the Process table first, so only the two processes inserted here exist: a at 30
        // MiB and b at 20 MiB.
        ProcessDao.getInstance().delete("Process", null, null);
        ProcessDao.getInstance().insertProcesses("Process", new ArrayList<>(java.util.Arrays.asList(
                process("com.example.a", 30L << 20), process("com.example.b", 20L << 20))));
        ArrayList<AppProcessInfo> selected = new ArrayList<>(Collections.singletonList(process("com.example.a", 30L << 20)));
        // The running-list extra is empty and the selection holds only a. This lets the test show
        // where each later figure comes from.
        Intent start = new Intent(app, BoostingActivity.class)
                .putParcelableArrayListExtra(LongCodec.decode(-4276832503398L), new ArrayList<AppProcessInfo>())
                .putParcelableArrayListExtra(LongCodec.decode(-4375616751206L), selected);
        BoostingActivity activity = Robolectric.buildActivity(BoostingActivity.class, start).setup().get();

        Intent service = null;
        // The service starts after background work, so the test idles and polls for up to about
        // 1000 × 5 ms.
        for (int i = 0; i < 1000 && service == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf(app).getNextStartedService();
            Thread.sleep(5);
        }
        assertNotNull(service);
        assertEquals(BoostService.class.getName(), service.getComponent().getClassName());
        ArrayList<AppProcessInfo> toKill = service.getParcelableArrayListExtra(LongCodec.decode(-5161595766374L));
        assertEquals(1, toKill.size());
        assertEquals("com.example.a", toKill.get(0).packageName);
        // 30 MiB is only a's memory, not the 50 MiB total of a and b. So memoryToFree sums the
        // selection alone.
        assertEquals(30L << 20, activity.memoryToFree);
        // Two entries although the running-list extra was empty, so runningApps comes from the
        // Process table.
        assertEquals(2, activity.runningApps.size());
        assertTrue(AnalyticsTracker.getInstance().store.getLong(LongCodec.decode(-4964027270758L), 0) > 0);
        // The stored memory figure must be at least 1L << 30, the same 1 GiB given as availMem in
        // setUp.
        assertTrue(AnalyticsTracker.getInstance().store.getLong(LongCodec.decode(-4839473219174L), 0) >= 1L << 30);

        // Twelve seconds of looper time carry the boost animation to its end, where the result
        // screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(CommonResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(hasExtraValue(result, BOOST_TYPE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingSelectedRunsEmptyAnimationToResult() throws InterruptedException {
        BoostingActivity activity = Robolectric.buildActivity(BoostingActivity.class).setup().get();
        // progressController is assigned only after asynchronous work, so the test waits for it
        // before checking its type.
        for (int i = 0; i < 1000 && activity.progressController == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(activity.progressController instanceof app.animation2.EmptyProgressAnimator);
        // Nine seconds are enough for the empty animation to finish and open the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(hasExtraValue(result, BOOST_TYPE));
        assertTrue(activity.isFinishing());
    }
}
