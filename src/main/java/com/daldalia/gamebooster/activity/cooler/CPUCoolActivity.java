/*
 * CPU cooling screen. onCreate collects one cached process per package name, reads the CPU
 * temperature capped by an intent value, and either jumps to the result screen or starts the
 * snowfall. In the snowfall case it schedules CoolDelayRunnable after a random 3 to 5 seconds and
 * runs a CoolingTask. killBackgroundApps kills background processes of non-system apps, skipping
 * this app and the names from collectPackageNames. finishWithResult closes this screen and opens
 * CommonResultActivity with a message; outside the recently cooled case it first records a cooling
 * through CpuCooling.cool.
 */
package com.daldalia.gamebooster.activity.cooler;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.activities.BaseAdActivity;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import cache.ProcessCache;

import app.codec.LongCodec;

import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import com.daldalia.gamebooster.activity.MainActivity;
import com.library.widget.snowfall.SnowfallView;

import cooler.CoolDelayRunnable;
import cooler.CoolingTask;

import app.boost3.AnalyticsTracker;
import app.boost3.AppLabelHelper;

import model.ProcessEntry;

import java.util.ArrayList;
import java.util.List;

import levels.HeatLevels;

import cooling.CpuCooling;
import thermal.Temperature;
import thermal.TemperatureUnit;

import flake.Snowflake;

import utils.DrawableUtils;

/**
 * Cooling screen. It caps the shown temperature and plays the snowfall, or goes straight to the
 * result screen when cooled recently or already below 42.
 */
public class CPUCoolActivity extends BaseAdActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Capped at targetTemp in onCreate. finishWithResult later passes it to CpuCooling.cool and
     * describeTemperature.
     */
    public int currentTemp            = 0;
    /**
     * Read from the intent and defaulting to the live reading, so an intent without this value
     * leaves currentTemp unchanged.
     */
    public int targetTemp             = 0;
    public  ArrayList<ProcessEntry> coolingProcesses = new ArrayList<>();
    /**
     * When true, back opens MainActivity before this screen closes.
     */
    public  boolean                 fromShortcut;
    public SnowfallView            snowfallView;

    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.decode(-9512397637222L));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        setTitle(R.string.d5);
        // Keeps the first entry for each package name, ignoring case. For example, entries a.b,
        // A.B and c yield a.b and c.
        for (int i = 0; i < ProcessCache.entries.size(); i++) {
            String str = ProcessCache.entries.get(i).packageName;
            boolean z = true;
            for (int i2 = 0; i2 < coolingProcesses.size(); i2++) {

                // A null package name on the cached entry throws here. The exception is printed
                // and the entry is still added, since z stays true.
                try {

                    if (str.equalsIgnoreCase(coolingProcesses.get(i2).packageName)) {
                        z = false;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (z) {
                coolingProcesses.add(ProcessCache.entries.get(i));
            }
        }
        snowfallView = (SnowfallView) findViewById(R.id.qf);
        fromShortcut = getIntent().getBooleanExtra(LongCodec.decode(-10328441423462L), false);
        // When the extra is false, the intent action can still set the flag. The action must match
        // one constant and is then tested against a second.
        if (!fromShortcut && getIntent().getAction() != null && getIntent().getAction().equals(LongCodec.decode(-8881037444710L))) {
            fromShortcut = getIntent().getAction().equals(LongCodec.decode(-8997001561702L));
        }
        currentTemp = CpuCooling.currentTemperature();
        targetTemp = getIntent().getIntExtra(LongCodec.decode(-10397160900198L), currentTemp);
        // Example: a reading of 48 with a target of 45 is shown as 45.
        if (currentTemp > targetTemp) {
            currentTemp = targetTemp;
        }
        DrawableUtils.describeTemperature(this, currentTemp);
        String description = "";
        // 50 and above maps to 3, 42 up to below 50 maps to 2, anything lower maps to 1.
        // HeatLevels.ordinal results 0 and 1 pick their own strings, and any other value takes the third.
        switch (HeatLevels.ordinal(((float) currentTemp) >= 50.0f ? 3 : ((float) currentTemp) >= 42.0f ? 2 : 1)) {
            case 0:
                description = getString(R.string.ez);
                break;
            case 1:
                description = getString(R.string.ey);
                break;
            default:
                description = getString(R.string.f0);
                break;
        }
        // In both of these cases the result is shown at once, and no snowfall or cooling runs.
        if (CpuCooling.wasCooledRecently()) {
            finishWithResult(true);
            return;
        } else if (currentTemp < 42) {
            finishWithResult(false);
            return;
        }
        snowfallView.setVisibility(View.VISIBLE);
        // The flake list can be null, so it is checked before the flakes are activated.
        if (snowfallView.snowflakes != null) {
            for (Snowflake snowflake : snowfallView.snowflakes) {
                snowflake.active = true;
            }
        }
        // The delay is a random value from randomBetween(3000, 5000), in milliseconds.
        new Handler().postDelayed(new CoolDelayRunnable(this), (long) DrawableUtils.randomBetween(3000, 5000));
        // Runs with an empty argument array, at the same time as the delayed runnable.
        new CoolingTask(this).execute(new String[0]);
    }

    @Override
    public void onDestroy() {
        // Flakes are deactivated before the superclass teardown, and only when the view and its
        // list exist.
        if (!(snowfallView == null || snowfallView.snowflakes == null)) {
            for (Snowflake snowflake : snowfallView.snowflakes) {
                snowflake.active = false;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // prepare(0) runs before the store is read. A missing key reads as 0, so back works when
        // no cooling time was ever stored.
        long currentTimeMillis = System.currentTimeMillis();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.prepare(0);
        // Leaving is blocked for 3 seconds after the last cooling.
        if (currentTimeMillis - tracker.store.getLong("last_cpu_cool_time", 0L) < 3000) {
            return;
        }
        // Opening MainActivity first means leaving a shortcut launch lands in the app rather than
        // outside it.
        if (fromShortcut) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Kills background processes of installed non-system apps. It skips this app, any package
     * listed by collectPackageNames, and every app when no ActivityManager is returned.
     */
    public static void killBackgroundApps(CPUCoolActivity cPUCoolActivity) {

        List<ApplicationInfo> installedApplications = cPUCoolActivity.getPackageManager().getInstalledApplications(0);
        ActivityManager activityManager = (ActivityManager) cPUCoolActivity.getSystemService(LongCodec.decode(-8722123654758L));
        ArrayList<String> arrayCollectPackageNames = cPUCoolActivity.collectPackageNames();
        for (ApplicationInfo next : installedApplications) {
            if ((next.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission to have
                // effect.
                if (!next.packageName.equals(AppLabelHelper.selfPackageName(cPUCoolActivity)) && !arrayCollectPackageNames.contains(next.packageName) && activityManager != null) {
                    activityManager.killBackgroundProcesses(next.packageName);
                }
            }
        }
    }

    /**
     * finish only marks the screen to close, so the result activity is still built and started
     * afterwards.
     */
    public final void finishWithResult(boolean cooledRecently) {
        finish();
        Intent intent = new Intent(this, CommonResultActivity.class);
        if (cooledRecently) {
            intent.putExtra(LongCodec.decode(-7446518367846L), getString(R.string.cf, LongCodec.decode(-9160210318950L)));
        } else {
            // Records a cooling with currentTemp passed as both temperatures before the result
            // text is built.
            CpuCooling.cool(this, currentTemp, currentTemp);
            Temperature mTRet = DrawableUtils.describeTemperature(this, currentTemp);
            // The cast truncates, so a value of 41.6 with a Celsius unit gives 41 followed by that
            // unit's symbol.
            int i = (int) mTRet.value;
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(i);
            sb.append(((TemperatureUnit) mTRet.unit).symbol);
            intent.putExtra(LongCodec.decode(-7446518367846L), getString(R.string.df, sb.toString()));
        }
        // The second extra is set the same way in both branches.
        intent.putExtra(LongCodec.decode(-7399273727590L), LongCodec.decode(-7695626471014L));
        startActivity(intent);

        try {
            // Any exception while getting the notification service is printed and then ignored.
            NotificationManager notificationManager = (NotificationManager) getSystemService(LongCodec.decode(-9456563062374L));

        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
