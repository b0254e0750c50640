/*
 * Exercises MainActivity under Robolectric. It covers the stats and arcs, the delayed temperature
 * and ping reads, the retry consumer, the tool buttons, the game grid, launch counting, the update
 * dialog and back handling. setUp fixes every input the screen reads. It clears the static config,
 * sends pings to the loopback host and points thermal reads at a temporary folder. It also gives
 * the ActivityManager and StatFs shadows known memory and storage figures. Asynchronous results
 * are awaited with waitFor, which idles the main looper between short sleeps until a condition
 * holds.
 */
package com.daldalia.gamebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.boost.BoostingActivity;
import com.daldalia.gamebooster.activity.boost.KillRunningAppsActivity;
import com.daldalia.gamebooster.activity.cooler.CPUCoolScanActivity;
import com.daldalia.gamebooster.activity.gfxtool.GFXToolActivity;
import com.daldalia.gamebooster.activity.wifi.WifiScanActivity;
import com.daldalia.gamebooster.db.AppDatabase;
import com.daldalia.gamebooster.db.AppInfo;
import com.daldalia.gamebooster.db.DB_Config;
import com.daldalia.gamebooster.db.MyDB;
import com.gforest.gamebooster.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.codec.LongCodec;
import app.ratingdialog.RatingDialog;
import core.AppContextHolder;
import cooling.CpuCooling;
import devlight.io.library.ArcProgressStackView;
import thermal.TemperatureUnit;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    @Before
    public void setUp() {
        // A null config makes the activity fall back to defaults, so no update dialog shows unless
        // a test sets one.
        MyDB.setDbConfig(null);
        // Pings go to the loopback address, so the delayed ping gets a local reply.
        MainRemoteFloatFetcher.host = "127.0.0.1";
        // Thermal zones are read under the temporary folder, which stays empty unless a test
        // writes a zone into it.
        CpuCooling.thermalPath = temporary.getRoot().getPath();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4096 MB total and 1024 MB free give 3072 / 4096 = 75 % used, the progress expected for
        // the second arc.
        memoryInfo.totalMem = 4096L << 20;
        memoryInfo.availMem = 1024L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // 1000 blocks of 4 KB, 100 free: 90 % used
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 100, 100);
    }

    /**
     * Polls up to 1000 times with 5 ms sleeps, about 5 seconds plus idle time. The final assert
     * fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resumeFillsTheStatsAndTheArcs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each stat text starts with its label string; what follows the label comes from the
        // shadows set in setUp.
        assertTrue(text(activity, R.id.u0).startsWith(activity.getString(R.string.jt)));
        assertTrue(text(activity, R.id.tq).startsWith(activity.getString(R.string.ip)));
        assertTrue(text(activity, R.id.tb).startsWith(activity.getString(R.string.dd)));
        assertTrue(text(activity, R.id.to).startsWith(activity.getString(R.string.ii)));
        List<ArcProgressStackView.Model> models = ((ArcProgressStackView) activity.findViewById(R.id.ce)).getModels();
        assertEquals(3, models.size());
        // The first arc follows storage: 900 of 1000 blocks used gives 90.
        assertEquals(90, models.get(0).progress);
        assertEquals(activity.getResources().getColor(R.color.m8), models.get(0).color);
        assertEquals(75, models.get(1).progress);
        assertEquals(activity.getResources().getColor(R.color.m7), models.get(1).color);
        // The view with id o4 must show one of these twenty strings. Which one is shown is not
        // fixed, so the loop only checks membership.
        List<Integer> tips = Arrays.asList(R.string.ch, R.string.cs, R.string.cu, R.string.cv, R.string.cw, R.string.cx,
                R.string.cy, R.string.cz, R.string.d0, R.string.ci, R.string.cj, R.string.ck, R.string.cl, R.string.cm,
                R.string.cn, R.string.co, R.string.cp, R.string.cq, R.string.cr, R.string.ct);
        boolean tipShown = false;
        for (int tip : tips) {
            tipShown |= text(activity, R.id.o4).equals(activity.getString(tip));
        }
        assertTrue(tipShown);
    }

    @Test
    public void startupReadShowsTheCpuTemperatureAfterOneSecond() throws Exception {
        File zone = new File(temporary.getRoot(), "thermal_zone0");
        zone.mkdirs();
        // A temp file holding 45000 must come out as cpuTemp 45, so the reading is divided by
        // 1000.
        Files.write(new File(zone, "temp").toPath(), "45000".getBytes());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reset to 0 after setup, so the wait below only passes once the delayed read has written
        // 45.
        activity.cpuTemp = 0;
        waitFor(() -> activity.cpuTemp == 45);
        assertTrue(text(activity, R.id.tb).endsWith("45" + TemperatureUnit.CELSIUS.symbol));
    }

    @Test
    public void resumePingsTheHostAfterTwoSeconds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Any positive ping time passes, since the value depends on the local reply.
        waitFor(() -> activity.pingMs > 0.0F);
    }

    @Test
    public void retryConsumerSkipsUpToThreeEmptyReadings() throws Throwable {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pingMs = 50.0F;
        MainRetryConsumer consumer = new MainRetryConsumer(activity);
        // Three zero readings in a row leave the last good ping of 50 untouched. The fourth zero
        // is accepted, and a non-zero reading replaces the value at once.
        for (int i = 0; i < 3; i++) {
            consumer.accept(0.0F);
        }
        assertEquals(50.0F, activity.pingMs, 0.0F);
        consumer.accept(0.0F);
        assertEquals(0.0F, activity.pingMs, 0.0F);
        consumer.accept(12.0F);
        assertEquals(12.0F, activity.pingMs, 0.0F);
    }

    @Test
    public void boostOpensBoostingWithoutUsageAccessAndTheAppListWithIt() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With usage access set to MODE_IGNORED, the boost button must open BoostingActivity with
        // FLAG_ACTIVITY_REORDER_TO_FRONT set.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.dc).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // With access allowed, the same button opens KillRunningAppsActivity with the decoded
        // boolean extra set to true.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.dc).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KillRunningAppsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(LongCodec.decode(-5900330141286L), false));
    }

    @Test
    public void toolButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // cpuTemp is set by hand so the cooler intent carries a known 45 in its extra.
        activity.cpuTemp = 45;
        // Two buttons, dh and dl, both lead to GFXToolActivity.
        activity.findViewById(R.id.dh).performClick();
        assertEquals(GFXToolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.dl).performClick();
        assertEquals(GFXToolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.de).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CPUCoolScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(45, intent.getIntExtra(LongCodec.decode(-10057858483814L), 0));
        activity.findViewById(R.id.dn).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiScanActivity.class.getName(), intent.getComponent().getClassName());
        // The wifi intent's ping extra must equal a fixed decoded string.
        assertEquals(LongCodec.decode(-13910444148326L), intent.getStringExtra("ping"));
        activity.findViewById(R.id.dm).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.di).performClick();
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridListsTheRoomMarkedGameAndTheAddCell() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.test.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        PackageInfo other = new PackageInfo();
        other.packageName = "com.test.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Both packages are installed, but only the game has a row marked for the game tray. The
        // grid must hold that game plus the add cell, 2 items, so the unmarked package is left
        // out.
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(app.getPackageManager()).installPackage(other);
        AppInfo row = new AppInfo();
        row.setPackageName(game.packageName);
        row.setAppName("Game");
        row.setGameTraySelected(true);
        AppDatabase.getInstance(app).getAppInfoDao().insert(row);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.oe);
        // The adapter is not there right after setup, so the test waits for it before counting
        // items.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void createCountsLaunchesAndRequestsThePermissions() {
        // The first build counts one launch and the second brings the stored counter to 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, MMKV.defaultMMKV().decodeInt(LongCodec.decode(-24931330229862L), 0));
        // Permissions are requested with request code 1 and exactly the two decoded permission
        // names, in this order.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(LongCodec.decode(-13193184609894L), LongCodec.decode(-13373573236326L)),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void updateDialogShowsOnlyWhenTheConfigAsks() {
        // With the default config no dialog shows; latest may be null if no dialog was ever
        // created.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());

        DB_Config config = new DB_Config();
        // A package other than this app's makes the activity show the update dialog. Its positive
        // button opens a URI made of the decoded prefix followed by that package.
        config.setPkg("other.pkg");
        MyDB.setDbConfig(config);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work queued by the click run before the started intent is read from the
        // application shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse(LongCodec.decode(-30446068237926L) + "other.pkg"), intent.getData());
    }

    @Test
    public void backTwiceFinishes_orAsksForTheRatingOnTheFifthLaunch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the string bq as a toast; the second one finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.bq), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Launches two to four bring the counter to 4, so the next build is the fifth.
        for (int launch = 2; launch < 5; launch++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        MainActivity fifth = Robolectric.buildActivity(MainActivity.class).setup().get();
        fifth.onBackPressed();
        // On the fifth launch the double back press opens RatingDialog instead of finishing.
        fifth.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fifth.isFinishing());
        assertTrue(fifth.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RatingDialog));

        // Once rated, later launches do not bring the prompt back.
        fifth.rateApp(5, "");
        // rateApp leaves the rating counter at -1, and a further launch must not move it from
        // there.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(-1, AppContextHolder.getInstance(app).getRatingCounter());
    }
}
