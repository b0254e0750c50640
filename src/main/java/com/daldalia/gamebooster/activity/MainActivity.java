/*
 * Main dashboard screen that shows storage, memory, CPU temperature and ping readings, and sends
 * button taps to the boost, cooler, GFX, Wi-Fi, settings and more-apps screens. onCreate binds the
 * views, makes this activity the single click listener, builds a one-page pager, schedules a
 * startup task, counts launches in MMKV, requests two permissions and may show an update dialog
 * from the stored config. onResume schedules a background fetch after two seconds, then calls
 * refreshStats(true) and showRandomTip. refreshStats stores the temperature it reads in cpuTemp,
 * which onClick later hands to the cooler screen, and reads pingMs for both the ping arc and the
 * Wi-Fi screen.
 */
package com.daldalia.gamebooster.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gforest.gamebooster.R;
import com.google.android.material.tabs.TabLayout;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.daldalia.gamebooster.activity.boost.BoostingActivity;
import com.daldalia.gamebooster.activity.boost.KillRunningAppsActivity;
import com.daldalia.gamebooster.activity.cooler.CPUCoolScanActivity;
import com.daldalia.gamebooster.activity.gfxtool.GFXToolActivity;
import com.daldalia.gamebooster.activity.wifi.WifiScanActivity;
import com.daldalia.gamebooster.db.DB_Config;
import com.daldalia.gamebooster.db.MyDB;
import com.tencent.mmkv.MMKV;
import com.aldenex.util.NativeLib;

import app.ui.PagerFragmentAdapter;
import analytics.Analytics;
import app.boost3.AppLabelHelper;
import app.activities.BaseAdActivity;
import app.activities.AppOpenListener;
import app.codec.LongCodec;
import androidx.core.content.ContextCompat;
import core.AppContextHolder;
import dialogs.MessageDialog;
import app.errors.ErrorCodes;
import app.applist.AppSelectFragment;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import levels.HeatLevels;
import pub.devrel.easypermissions.helper.PermissionHelper;
import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import storage.StorageInfo;
import cooling.CpuCooling;
import thermal.Temperature;
import thermal.TemperatureUnit;
import toast.ToastHelper;
import tracking.UsageTracker;
import utils.DrawableUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;

import devlight.io.library.ArcProgressStackView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseAdActivity implements View.OnClickListener {
    /**
     * True only during the 1500 ms after a first back press; a second press inside that window
     * leaves the screen.
     */
    public boolean exitPending = false;
    public int extraCount = 0;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Last ping in milliseconds; 0 means no reading, which makes the Wi-Fi button send a fallback
     * text instead of a number.
     */
    public float pingMs = 0.0F;
    /**
     * Set by refreshStats from CpuCooling; onClick passes it to the cooler screen only when it is
     * above 10.
     */
    public int cpuTemp = 0;

    /**
     * Recomputes storage, memory, temperature and ping, gives the arc view three models (storage,
     * memory, ping), restarts its animation and fills the four text lines. animate picks a 3000 ms
     * or instant arc animation, and when true also calls UsageTracker.track. Needs the views bound
     * in onCreate, so it only runs from onResume or later.
     */
    public final void refreshStats(boolean animate) {
        if (animate) {
            this.arcProgressStack.setAnimationDuration(3000L);
        } else {
            this.arcProgressStack.setAnimationDuration(0L);
        }
        StorageInfo externalInfo;
        // External storage counts only when it is removable and mounted; otherwise externalInfo
        // stays null and the totals cover the data partition alone.
        if (Environment.isExternalStorageRemovable() && Environment.getExternalStorageState().equals("mounted")) {
            try {
                // StatFs throws IllegalArgumentException for a path it cannot stat; the catch
                // below then drops external storage from the totals.
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long blockCountLong = statFs.getBlockCountLong();
                long blockSizeLong = statFs.getBlockSizeLong();
                long availableBlocksLong = statFs.getAvailableBlocksLong();
                statFs.getFreeBlocksLong();
                externalInfo = new StorageInfo();
                // Bytes are block count times block size; the available figure uses blocks open to
                // the app rather than all free blocks.
                externalInfo.totalBytes = blockCountLong * blockSizeLong;
                externalInfo.availableBytes = availableBlocksLong * blockSizeLong;
            } catch (IllegalArgumentException e) {
                e.getMessage();
                int failureCode = ErrorCodes.code;
                externalInfo = null;
            }
        } else {
            externalInfo = null;
        }
        StatFs dataStatFs = new StatFs(Environment.getDataDirectory().getPath());
        long dataBlockSize = dataStatFs.getBlockSizeLong();
        long totalStorage = dataStatFs.getBlockCountLong() * dataBlockSize;
        long availableStorage = dataStatFs.getAvailableBlocksLong() * dataBlockSize;
        // Removable external storage counts towards the totals
        if (externalInfo != null) {
            availableStorage += externalInfo.availableBytes;
            totalStorage += externalInfo.totalBytes;
        }
        int errorCode = ErrorCodes.code;
        // Example: 64 GB total with 16 GB available gives 48 GB used.
        long usedStorage = totalStorage - availableStorage;
        double usedStorageValue = usedStorage;
        double totalStorageValue = totalStorage;
        String storageSummary = DrawableUtils.formatSize(usedStorage) + LongCodec.decode(-14056473036390L) + DrawableUtils.formatSize(totalStorage);
        // Truncated percentage: 48 of 64 GB is 75.0, giving 75, which picks m7 below. A zero total
        // makes the double division NaN, which the int cast turns into 0.
        int storagePercent = (int) (usedStorageValue / totalStorageValue * 100.0);
        int storageColor = getResources().getColor(R.color.b6);
        // Above 80 uses m8, above 60 uses m7, otherwise b6. A value under 10 is raised to 10 for
        // the arc only; the text still shows the real sizes.
        if (storagePercent > 80) {
            storageColor = getResources().getColor(R.color.m8);
        } else if (storagePercent > 60) {
            storageColor = getResources().getColor(R.color.m7);
        } else if (storagePercent < 10) {
            storagePercent = 10;
        }
        long totalMemory = AppLabelHelper.getTotalMemory(this);
        // Used memory is the total minus what DrawableUtils reports as available.
        long usedMemory = totalMemory - DrawableUtils.getAvailableMemory(this);
        double usedMemoryValue = usedMemory;
        double totalMemoryValue = totalMemory;
        double memoryRatio = usedMemoryValue / totalMemoryValue;
        // Never show less than 5% memory usage
        if (memoryRatio < 0.05) {
            // Unlike storage, the floor also changes the text: with 4096 MB total and 100 MB used
            // (ratio about 0.024), used is shown as 204 MB and the arc at 5%.
            usedMemory = (long) (totalMemoryValue * 0.05);
            memoryRatio = 0.05;
        }
        String memorySummary = DrawableUtils.formatSize(usedMemory) + LongCodec.decode(-14073652905574L) + DrawableUtils.formatSize(totalMemory);
        // Example: a ratio of 0.637 gives 63, which is above 60 and picks m7.
        int memoryPercent = (int) (memoryRatio * 100.0);
        int memoryColor = getResources().getColor(R.color.b6);
        if (memoryPercent > 80) {
            memoryColor = getResources().getColor(R.color.m8);
        } else if (memoryPercent > 60) {
            memoryColor = getResources().getColor(R.color.m7);
        }
        this.cpuTemp = CpuCooling.currentTemperature();
        String cpuSummary = LongCodec.decode(-14090832774758L);
        getResources().getColor(R.color.b6);
        int temperature = this.cpuTemp;
        // A reading of 0 or below means no temperature, so cpuSummary keeps its default text.
        if (temperature > 0) {
            Temperature reading = DrawableUtils.describeTemperature(this, temperature);
            ((TemperatureUnit) reading.unit).ordinal();
            // Shown in whatever unit describeTemperature returns, cut to whole degrees. For example,
            // 41.7 is shown as 41.
            cpuSummary = String.valueOf((int) reading.value) + ((TemperatureUnit) reading.unit).symbol;
            reading.normalize();
            // Scales the whole-degree value so that 60 reads as 100; for example 45 gives 75.
            int cpuPercent = (int) reading.value * 100 / 60;
            reading.normalize();
            float value = reading.value;
            // Thresholds on the normalized value: 50 or more passes 3, 42 to under 50 passes 2,
            // anything lower passes 1; 45.0 gives 2.
            int level = HeatLevels.ordinal(value >= 50.0F ? 3 : value >= 42.0F ? 2 : 1);
            if (level != 0) {
                if (level != 1) {
                    getResources().getColor(R.color.m8);
                } else {
                    getResources().getColor(R.color.m7);
                }
            }
        } else {
            DrawableUtils.randomBetween(35, 45);
        }
        int pingColor = getResources().getColor(R.color.b6);
        float ping = this.pingMs;
        // Above 500 ms uses m8, above 250 ms uses m7, otherwise b6; for example 300 ms picks m7.
        if (ping > 500.0F) {
            pingColor = getResources().getColor(R.color.m8);
        } else if (ping > 250.0F) {
            pingColor = getResources().getColor(R.color.m7);
        }
        // 500 ms maps to 100; 125 ms gives 25. No clamp is applied, so 750 ms gives 150.
        int pingPercent = (int) (this.pingMs * 100.0F / 500.0F);
        // The ping is cut to whole milliseconds before formatting, so 123.9 shows as 123.
        String format = String.format(LongCodec.decode(-14095127742054L), Integer.valueOf((int) this.pingMs));
        // Each line joins a label string, a separator and the summary built above.
        String storageLine = getString(R.string.jt) + LongCodec.decode(-14120897545830L) + storageSummary;
        String memoryLine = getString(R.string.ip) + LongCodec.decode(-14142372382310L) + memorySummary;
        String cpuLine = getString(R.string.dd) + LongCodec.decode(-14163847218790L) + cpuSummary;
        String pingLine = getString(R.string.ii) + LongCodec.decode(-14185322055270L) + format;
        String string = getString(R.string.jt);
        String string2 = getString(R.string.ip);
        getString(R.string.d1);
        String string3 = getString(R.string.ii);
        if (animate) {
            UsageTracker.track(this);
        }
        getResources().getStringArray(R.array.b);
        String[] stringArray = getResources().getStringArray(R.array.a);
        // Model order is storage, memory, ping. Their background colors come from array a at
        // indices 0, 1 and 3, so that array needs at least four entries. Only the ping model
        // carries its own text.
        ArrayList<ArcProgressStackView.Model> models = new ArrayList<>();
        models.add(new ArcProgressStackView.Model(string, storagePercent, Color.parseColor(stringArray[0]), storageColor));
        models.add(new ArcProgressStackView.Model(string2, memoryPercent, Color.parseColor(stringArray[1]), memoryColor));
        models.add(new ArcProgressStackView.Model(string3, pingPercent, Color.parseColor(stringArray[3]), pingColor, format));
        this.arcProgressStack.setModels(models);
        // Restart the arc animation with the new models
        ArcProgressStackView progressView = this.arcProgressStack;
        // The restart runs only when the view is animated and already has an animator; otherwise
        // the new models are set without a fresh animation.
        if (progressView.mIsAnimated) {
            ValueAnimator animator = progressView.mProgressAnimator;
            if (animator != null) {
                if (animator.isRunning()) {
                    // The listener comes off before cancel, so cancelling the running animation
                    // does not call it.
                    Animator.AnimatorListener runningListener = progressView.mAnimatorListener;
                    if (runningListener != null) {
                        progressView.mProgressAnimator.removeListener(runningListener);
                    }
                    progressView.mProgressAnimator.cancel();
                }
                progressView.mActionMoveModelIndex = -2;
                // Uses the duration set at the top of this method, 3000 ms or 0.
                progressView.mProgressAnimator.setDuration(progressView.mAnimationDuration);
                progressView.mProgressAnimator.setInterpolator(progressView.mInterpolator);
                Animator.AnimatorListener animatorListener = progressView.mAnimatorListener;
                if (animatorListener != null) {
                    // Removing before adding keeps the listener attached exactly once, even when
                    // it was never detached above.
                    progressView.mProgressAnimator.removeListener(animatorListener);
                    progressView.mProgressAnimator.addListener(progressView.mAnimatorListener);
                }
                progressView.mProgressAnimator.start();
            }
        }
        // Text is set after the arcs, with the summaries computed earlier, including the memory
        // floor.
        this.storageText.setText(storageLine);
        this.memoryText.setText(memoryLine);
        this.cpuText.setText(cpuLine);
        this.pingText.setText(pingLine);
    }

    /**
     * View fields are bound in onCreate and stay null before it.
     */
    public ArcProgressStackView arcProgressStack;
    public Button boostButton;
    public Button coolerButton;
    public TextView cpuText;
    public Button gfxToolButton;
    public Button gfxToolAltButton;
    public ImageView moreAppsIcon;
    public Button wifiButton;
    public TextView pingText;
    public View promoBanner;
    public View rootView;
    public ImageView settingsIcon;
    public TextView storageText;
    public RainbowTextView tipText;
    public TextView memoryText;

    @Override
    public ActivityPresenter createAdHolder() {
        // Each screen gets its own presenter from the factory, keyed by a decoded identifier.
        return ActivityPresenterFactory.create(LongCodec.decode(-14206796891750L));
    }

    @Override
    public void onBackPressed() {
        // Second press inside the window: the screen closes unless shouldShowRating returns true,
        // in which case it stays and the flag is cleared later by the handler.
        if (this.exitPending) {
            if (!shouldShowRating()) {
                super.onBackPressed();
            }
            return;
        }
        this.exitPending = true;
        // First press only arms the exit: the flag is set and a toast is shown.
        ToastHelper.show(this, getString(R.string.bq), true);
        // The handler posts to the main thread's looper and clears the flag 1500 ms later, so a
        // press after that counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.exitPending = false;
            }
        }, 1500L);
    }

    @Override
    public void onClick(View view) {
        // Every branch logs an analytics event before it acts; ids that match no branch do
        // nothing.
        int id = view.getId();
        if (id == R.id.dl) {
            Analytics.logEvent(LongCodec.decode(-13549666895462L), LongCodec.decode(-13592616568422L));
            // dl and dh open the same GFX screen; onCreate shows only one of the two buttons on a
            // matching package.
            Intent intent = new Intent(this, GFXToolActivity.class);
            // The reorder flag brings an existing instance forward
            // instead of stacking a new one; the same holds for the other buttons.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (id == R.id.dh) {
            Analytics.logEvent(LongCodec.decode(-13631271274086L), LongCodec.decode(-13674220947046L));
            Intent intent = new Intent(this, GFXToolActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (id == R.id.dc) {
            Analytics.logEvent(LongCodec.decode(-13691400816230L), LongCodec.decode(-13734350489190L));
            // The native library is loaded before the choice. Without kill permission and with the
            // kill service disabled, the boost screen opens; otherwise the kill screen opens with
            // a boolean extra set to true.
            NativeLib.load();
            if (!AppContextHolder.getInstance(this).hasKillPermission() && !AppContextHolder.getInstance(this).isKillServiceEnabled()) {
                LongCodec.decode(-4504465770086L);
                int errorCode = ErrorCodes.code;
                Intent intent = new Intent(this, BoostingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, KillRunningAppsActivity.class);
                intent.putExtra(LongCodec.decode(-5900330141286L), true);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        } else if (id == R.id.de) {
            Analytics.logEvent(LongCodec.decode(-13760120292966L), LongCodec.decode(-13803069965926L));
            int temperature = this.cpuTemp;
            Intent intent = new Intent(this, CPUCoolScanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Readings of 10 or below, including the 0 left when no temperature was read, send no
            // temperature extra.
            if (temperature > 10) {
                intent.putExtra(LongCodec.decode(-10057858483814L), temperature);
            }
            startActivity(intent);
        } else if (id == R.id.dn) {
            Analytics.logEvent(LongCodec.decode(-13820249835110L), LongCodec.decode(-13863199508070L));
            // A known ping becomes whole milliseconds in the decoded format; 0 or less sends the
            // fallback text. It goes under the "ping" key, and unlike the other buttons this
            // intent has no reorder flag.
            String format = this.pingMs > 0.0F ? String.format(LongCodec.decode(-13884674344550L), Integer.valueOf((int) this.pingMs)) : LongCodec.decode(-13910444148326L);
            Intent intent = new Intent(this, WifiScanActivity.class);
            intent.putExtra("ping", format);
            startActivity(intent);
        } else if (id == R.id.dm) {
            Analytics.logEvent(LongCodec.decode(-13914739115622L), LongCodec.decode(-13957688788582L));
            startActivityOf(SettingsActivity.class);
        } else if (id == R.id.di) {
            Analytics.logEvent(LongCodec.decode(-13992048526950L), LongCodec.decode(-14034998199910L));
            startActivityOf(MoreAppsActivity.class);
        } else if (id == R.id.o4) {
            // Tapping the tip text replaces it with another random tip.
            showRandomTip();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must contain every id looked up below with a matching view type, or the casts
        // throw ClassCastException.
        setContentView(R.layout.ae);
        this.tabLayout = (TabLayout) findViewById(R.id.rg);
        this.viewPager = (ViewPager) findViewById(R.id.nk);
        this.arcProgressStack = (ArcProgressStackView) findViewById(R.id.ce);
        this.pingText = (TextView) findViewById(R.id.to);
        findViewById(R.id.u2);
        this.rootView = findViewById(R.id.sm);
        this.boostButton = (Button) findViewById(R.id.dc);
        this.gfxToolButton = (Button) findViewById(R.id.dh);
        this.gfxToolAltButton = (Button) findViewById(R.id.dl);
        this.coolerButton = (Button) findViewById(R.id.de);
        this.wifiButton = (Button) findViewById(R.id.dn);
        this.storageText = (TextView) findViewById(R.id.u0);
        this.memoryText = (TextView) findViewById(R.id.tq);
        this.cpuText = (TextView) findViewById(R.id.tb);
        this.settingsIcon = (ImageView) findViewById(R.id.dm);
        this.moreAppsIcon = (ImageView) findViewById(R.id.di);
        this.tipText = (RainbowTextView) findViewById(R.id.o4);
        this.promoBanner = findViewById(R.id.o7);
        // All eight views share this listener; onClick tells them apart by id.
        this.boostButton.setOnClickListener(this);
        this.gfxToolButton.setOnClickListener(this);
        this.gfxToolAltButton.setOnClickListener(this);
        this.coolerButton.setOnClickListener(this);
        this.wifiButton.setOnClickListener(this);
        this.settingsIcon.setOnClickListener(this);
        this.moreAppsIcon.setOnClickListener(this);
        this.tipText.setOnClickListener(this);
        // The installed package name decides which GFX button shows; if it matches neither name,
        // both keep the visibility the layout gives them.
        if (AppLabelHelper.selfPackageName(this).equals(LongCodec.decode(-13012795983462L))) {
            this.gfxToolButton.setVisibility(View.VISIBLE);
            this.gfxToolAltButton.setVisibility(View.GONE);
        } else if (AppLabelHelper.selfPackageName(this).equals(LongCodec.decode(-13111580231270L))) {
            this.gfxToolButton.setVisibility(View.GONE);
            this.gfxToolAltButton.setVisibility(View.VISIBLE);
        }
        // The pager holds one page, an AppSelectFragment with empty arguments. The one tab is
        // added but hidden, and the two listeners keep tab and page in step both ways.
        PagerFragmentAdapter pagerFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
        TabLayout tabLayout2 = this.tabLayout;
        tabLayout2.addTab(tabLayout2.newTab().setText(getString(R.string.e8)));
        Bundle arguments = new Bundle();
        Fragment fragment = new AppSelectFragment();
        fragment.setArguments(arguments);
        pagerFragmentAdapter.fragments.add(fragment);
        this.tabLayout.setVisibility(View.GONE);
        this.viewPager.setAdapter(pagerFragmentAdapter);
        ViewPager viewPager2 = this.viewPager;
        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout);
        viewPager2.addOnPageChangeListener(tabLayoutOnPageChangeListener);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager));
        // Runs the launch step on the main thread one second after creation. It is added to
        // disposer so the timer is disposed with the screen.
        disposer.add(Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .map(new MainStartupTask(this))
                .subscribe(new MainResultConsumer(this), new ErrorLogConsumer(this)));
        shouldShowRating();
        // The stored count starts at 0 when absent, so the first launch writes 1.
        int launchCount = ((MMKV) AppContextHolder.getInstance(this).storage).decodeInt(LongCodec.decode(-24931330229862L), 0) + 1;
        ((MMKV) AppContextHolder.getInstance(this).storage).encode(LongCodec.decode(-24931330229862L), launchCount);
        // The launch count drives the rating prompt; a rating already given (-1) stays.
        if (AppContextHolder.getInstance(this).getRatingCounter() >= 0) {
            ((MMKV) AppContextHolder.getInstance(this).storage).encode(LongCodec.decode(-24278495200870L), launchCount);
        }
        // Request the permissions, or deliver the grant to the host when they are already held
        String[] permissions = {LongCodec.decode(-13193184609894L), LongCodec.decode(-13373573236326L)};
        // Request code 1 ties the request below to the methods annotated with value 1 that run
        // after a grant.
        PermissionHelper<? extends android.app.Activity> requester = PermissionHelper.newInstance(this);
        String rationale = requester.getContext().getString(R.string.iy);
        String positiveButton = requester.getContext().getString(android.R.string.ok);
        String negativeButton = requester.getContext().getString(android.R.string.cancel);
        String[] requested = (String[]) permissions.clone();
        Context context = requester.getContext();
        String[] toCheck = (String[]) requested.clone();
        boolean hasPermissions;
        check: {
            // Below Android M permissions are granted at install, so all of them count as held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context == null) {
                    throw new IllegalArgumentException("Can't check permissions for null context");
                }
                for (String permission : toCheck) {
                    // The first missing permission ends
                    // the check as not held.
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        hasPermissions = false;
                        break check;
                    }
                }
            } else {
                Log.w("EasyPermissions", "hasPermissions: API version < M, returning true by default");
            }
            hasPermissions = true;
        }
        // When a permission is missing: if any of them needs a rationale, the rationale dialog
        // shows, otherwise the system request opens directly, both with code 1.
        if (!hasPermissions) {
            String[] toRequest = (String[]) requested.clone();
            boolean showRationale = false;
            for (String permission : toRequest) {
                if (requester.shouldShowRequestPermissionRationale(permission)) {
                    showRationale = true;
                    break;
                }
            }
            if (showRationale) {
                requester.showRequestPermissionRationale(rationale, positiveButton, negativeButton, -1, 1, toRequest);
            } else {
                requester.directRequestPermissions(1, toRequest);
            }
        } else {
            // When all are held, a grant result is built by hand: every result is
            // PERMISSION_GRANTED, so denied stays empty and only the grant callback can fire.
            Object host = requester.getHost();
            String[] grantedPermissions = (String[]) requested.clone();
            int[] grantResults = new int[grantedPermissions.length];
            for (int index = 0; index < grantedPermissions.length; index++) {
                grantResults[index] = PackageManager.PERMISSION_GRANTED;
            }
            Object[] receivers = {host};
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            for (int index = 0; index < grantedPermissions.length; index++) {
                String permission = grantedPermissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            // The loop runs once, for the host in receivers.
            for (int index = 0; index < 1; index++) {
                Object receiver = receivers[index];
                if (!granted.isEmpty() && receiver instanceof EasyPermissions.PermissionCallbacks) {
                    ((EasyPermissions.PermissionCallbacks) receiver).onPermissionsGranted(1, granted);
                }
                if (!denied.isEmpty() && receiver instanceof EasyPermissions.PermissionCallbacks) {
                    ((EasyPermissions.PermissionCallbacks) receiver).onPermissionsDenied(1, denied);
                }
                // The annotated methods run only on a full grant, which is always the case in this
                // branch.
                if (!granted.isEmpty() && denied.isEmpty()) {
                    Class<?> type = receiver.getClass();
                    boolean generatedSubclass;
                    // AndroidAnnotations generates subclasses ending in "_"
                    if (receiver.getClass().getSimpleName().endsWith("_")) {
                        try {
                            generatedSubclass = Class.forName("org.androidannotations.api.view.HasViews").isInstance(receiver);
                        } catch (ClassNotFoundException e) {
                            generatedSubclass = false;
                        }
                    } else {
                        generatedSubclass = false;
                    }
                    // For a generated subclass the search starts at its superclass, where the
                    // annotated methods are declared.
                    if (generatedSubclass) {
                        type = type.getSuperclass();
                    }
                    // Walks up through every superclass, so matching methods declared in any
                    // ancestor also run.
                    for (; type != null; type = type.getSuperclass()) {
                        for (Method method : type.getDeclaredMethods()) {
                            AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                            if (annotation != null && annotation.value() == 1) {
                                // An annotated method that takes parameters stops the whole walk
                                // with a RuntimeException.
                                if (method.getParameterTypes().length > 0) {
                                    throw new RuntimeException("Cannot execute method " + method.getName()
                                            + " because it is non-void method and/or has input parameters.");
                                }
                                // setAccessible lets private methods run; access and invocation
                                // failures are logged, not rethrown.
                                try {
                                    if (!method.isAccessible()) {
                                        method.setAccessible(true);
                                    }
                                    method.invoke(receiver);
                                } catch (IllegalAccessException e) {
                                    Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e);
                                } catch (InvocationTargetException e) {
                                    Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The more-apps icon shows only when the stored list has at least one entry.
        if (MyDB.getMoreApps().getDataList().isEmpty()) {
            this.moreAppsIcon.setVisibility(View.GONE);
        } else {
            this.moreAppsIcon.setVisibility(View.VISIBLE);
        }
        DB_Config dbConfig = MyDB.getDbConfig();
        // Shows the dialog when a config with a package name exists and that name differs from
        // this app's (ignoring case) or its version is higher than the installed one; for example
        // stored 12 against installed 10 shows it.
        if (dbConfig != null && dbConfig.getPkg() != null && (!dbConfig.getPkg().equalsIgnoreCase(AppLabelHelper.selfPackageName(this)) || dbConfig.getVersion() > AppLabelHelper.getVersionCode(this))) {
            MessageDialog.Builder builder = new MessageDialog.Builder(this);
            builder.title = getString(R.string.ky, getString(de.mateware.snacky.R.string.app_name));
            builder.content = getString(R.string.kx, getString(de.mateware.snacky.R.string.app_name));
            builder.positiveText = getText(R.string.kw);
            builder.negativeText = getText(R.string.hq);
            // The listener gets the config, so the button handling can use its package.
            builder.buttonCallback = new AppOpenListener(this, dbConfig);
            new MessageDialog(builder).show();
        }
    }

    @Override
    public void onResume() {
        // After two seconds the fetcher runs on an io thread and the result is handled on the main
        // thread; adding it to disposer ties it to the screen's lifetime. A new timer is added on
        // every resume.
        disposer.add(Observable.timer(2L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).map(new MainRemoteFloatFetcher(this)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainRetryConsumer(this), new MainErrorLogger(this)));
        super.onResume();
        // Animated refresh on every resume, so the arcs and text stay current after returning from
        // another screen.
        refreshStats(true);
        showRandomTip();
        // The banner shows only for non-premium users with an update index of 0 or more.
        if (!AppContextHolder.isPremium() && AppContextHolder.getInstance(this).getUpdateIndex() >= 0) {
            this.promoBanner.setVisibility(View.VISIBLE);
        } else {
            this.promoBanner.setVisibility(View.GONE);
        }
    }

    public final void showRandomTip() {
        // nextInt(20) gives 0 to 19. 0 keeps the default ch, and each of 1 to 19 picks a different
        // string, so each of the 20 tips is equally likely; for example 9 picks ci.
        int nextInt = new Random().nextInt(20);
        int tip = R.string.ch;
        switch (nextInt) {
            case 1:
                tip = R.string.cs;
                break;
            case 2:
                tip = R.string.cu;
                break;
            case 3:
                tip = R.string.cv;
                break;
            case 4:
                tip = R.string.cw;
                break;
            case 5:
                tip = R.string.cx;
                break;
            case 6:
                tip = R.string.cy;
                break;
            case 7:
                tip = R.string.cz;
                break;
            case 8:
                tip = R.string.d0;
                break;
            case 9:
                tip = R.string.ci;
                break;
            case 10:
                tip = R.string.cj;
                break;
            case 11:
                tip = R.string.ck;
                break;
            case 12:
                tip = R.string.cl;
                break;
            case 13:
                tip = R.string.cm;
                break;
            case 14:
                tip = R.string.cn;
                break;
            case 15:
                tip = R.string.co;
                break;
            case 16:
                tip = R.string.cp;
                break;
            case 17:
                tip = R.string.cq;
                break;
            case 18:
                tip = R.string.cr;
                break;
            case 19:
                tip = R.string.ct;
                break;
        }
        this.tipText.setText(tip);
    }

}
