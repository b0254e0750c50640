/*
 * Screen shown while background apps are stopped through ForceStopService. onCreate reads a memory
 * figure and a process list from the intent. It silences the ringer when the audio mode is normal
 * and do-not-disturb access allows it, then shows a full-screen overlay window holding a progress
 * animation. It sends the first package to ForceStopService and leaves the rest in that service's
 * static pendingPackages list. Later intents reaching onNewIntent either mark the result ready
 * (value 6) or remove the overlay and fill the result views (value 7), and each such intent
 * restores the saved ringer mode. Back is ignored until one of those two flags is set, and
 * onFinishing removes the overlay and clears the process list.
 */
package com.daldalia.gamebooster.activity.boost;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.accessibility.ForceStopService;
import app.activities.BaseAdActivity;
import app.animation2.ScanAnimationView;
import app.boost.BoostAccessibilityCloseListener;
import app.boost.BoostAccessibilityPresenter;
import app.boost3.AnalyticsTracker;
import app.boost3.AppLabelHelper;
import app.codec.LongCodec;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import com.gforest.gamebooster.R;
import com.mirilio.entity.AppProcessInfo;
import com.mirilio.view.CustomTitleView;

import overlay.OverlayWindow;
import app.service.ScheduleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import util.DrawableUtils;

import app.helper.ActivityHelper;

import app.progress.ProgressAnimator;

import app.errors.ErrorCodes;

public class BoostAccessibilityActivity extends BaseAdActivity {
    /**
     * Result of AudioManager.getMode() at creation, or 0 when no AudioManager is available; only
     * mode 0 (normal) leads to the ringer being silenced.
     */
    public int audioMode;
    /**
     * -1 means onCreate never changed the ringer, so onNewIntent has nothing to restore.
     */
    public int ringerMode = -1;
    public LinearLayout contentLayout;
    public OverlayWindow floatingController;
    public ProgressAnimator progressController;
    public List<AppProcessInfo> processList;
    /**
     * Set by an incoming extra of 6; together with stopRequested it decides whether back is
     * allowed.
     */
    public boolean resultReady = false;
    public TextView nameView;
    public TextView percentView;
    public FrameLayout overlayContainer;
    public boolean stopRequested = false;
    public long memoryToFree;
    public TextView subtitleView;
    public TextView titleView;
    public TextView buttonView;
    /**
     * Message 0 marks the handler started and queues message 2. Message 2 refreshes the progress
     * animation only after that, so a 2 that arrives before any 0 is ignored, and each 2 gives
     * exactly one refresh.
     */
    public Handler uiHandler = new Handler() {
        boolean started = false;

        @Override
        public void handleMessage(Message message) {
            int i = message.what;
            if (i != 0) {
                if (i == 2 && progressController != null && started) {
                    progressController.refresh();
                }
            } else {
                started = true;
                sendEmptyMessage(2);
            }
        }
    };

    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.encode(-3877400544870L));
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the boost is still running; either flag set in onNewIntent lets
        // it through to the normal back handling.
        if (resultReady || stopRequested) {
            super.onBackPressed();
        }
    }

    @Override
    public void onFinishing() {
        removeOverlay();
        List<AppProcessInfo> list = processList;
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Removes the view only if addView in onCreate actually succeeded, then drops the controller,
     * so calling this a second time does nothing.
     */
    public final void removeOverlay() {
        OverlayWindow overlayWindow = floatingController;
        if (overlayWindow != null) {
            if (overlayWindow.attached) {
                overlayWindow.windowManager.removeView(overlayWindow.overlayView);
                overlayWindow.attached = false;
            }
            floatingController = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // An extra of 6 only marks the result as ready, and 7 also tears down the overlay and
        // shows the result. Any other value, including the default 0 when the extra is missing,
        // changes neither flag, but the ringer is still restored below.
        int intExtra = intent.getIntExtra(LongCodec.encode(-3224565515878L), 0);
        if (intExtra == 6) {
            resultReady = true;
        } else if (intExtra == 7) {
            stopRequested = true;
            removeOverlay();
            showResult();
        }
        // ringerMode is the ringer mode read before onCreate silenced the ringer; it is put back.
        if (ringerMode >= 0) {
            AudioManager audioManager = (AudioManager) getSystemService("audio");
            if (audioManager != null) {
                audioManager.setRingerMode(ringerMode);
            }
        }
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        String encode = LongCodec.encode(-3271810156134L);
        instance.prepare(0);
        instance.store.putBoolean(encode, true);
        // Throws NullPointerException if ActivityHelper.getInstance returns null.
        Objects.requireNonNull(ActivityHelper.getInstance(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a4);
        this.contentLayout = (LinearLayout) findViewById(R.id.oh);
        this.titleView = (TextView) findViewById(R.id.u2);
        this.subtitleView = (TextView) findViewById(R.id.tz);
        this.percentView = (TextView) findViewById(R.id.tr);
        this.nameView = (TextView) findViewById(R.id.u3);
        this.buttonView = (TextView) findViewById(R.id.td);
        CustomTitleView titleBar = (CustomTitleView) findViewById(R.id.ep);
        titleBar.setTitle(getResources().getString(R.string.ig));
        titleBar.findViewById(R.id.jk).setOnClickListener(new BoostAccessibilityCloseListener(this));
        ScheduleUtils.schedule(1);
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        int mode;
        if (audioManager == null) {
            // Without an AudioManager the mode counts as 0, so silencing is attempted, but the
            // second lookup below will also find no manager and skip it.
            mode = 0;
        } else {
            mode = audioManager.getMode();
        }
        this.audioMode = mode;
        // Silence the ringer while boosting, where do-not-disturb access allows it
        if (mode == 0) {
            AudioManager ringerManager = (AudioManager) getSystemService("audio");
            if (ringerManager != null) {
                NotificationManager notificationManager;
                boolean policyAccessGranted;
                // Before API 23 there is no notification-policy check, so access counts as
                // granted; the same happens when NotificationManager is unavailable.
                if (Build.VERSION.SDK_INT >= 23
                        && (notificationManager = (NotificationManager) getSystemService("notification")) != null) {
                    policyAccessGranted = notificationManager.isNotificationPolicyAccessGranted();
                } else {
                    policyAccessGranted = true;
                }
                if (policyAccessGranted) {
                    // The current mode is saved before setRingerMode(0) (RINGER_MODE_SILENT) so
                    // that onNewIntent can put it back.
                    this.ringerMode = ringerManager.getRingerMode();
                    ringerManager.setRingerMode(0);
                }
            }
        }
        // Defaults to 0 when the extra is absent, and showResult then formats a zero size.
        this.memoryToFree = getIntent().getLongExtra(LongCodec.encode(-4448631195238L), 0L);
        List extraList = getIntent().getParcelableArrayListExtra(LongCodec.encode(-4375616751206L));
        this.processList = extraList;
        // With a null or empty process list there is nothing to stop, so the activity skips all
        // setup and finishes at once.
        if (extraList != null && extraList.size() > 0) {
            this.floatingController = new OverlayWindow(this);
            View inflate = getLayoutInflater().inflate(R.layout.bk, null);
            ((CustomTitleView) inflate.findViewById(R.id.ep)).setTitle(getResources().getString(R.string.ig));
            if (Build.VERSION.SDK_INT >= 26) {
                // From API 26 on, the animation is driven by an estimated byte count rather than
                // by app count. For example, percent 10 with 4000 MB total and 1000 MB free gives
                // released = 0.10 × 3000 = 300 MB, and 1300 MB (free plus released) is stored in
                // the tracker.
                int percent = DrawableUtils.randomInt(5, 20);
                long totalMemory = AppLabelHelper.getTotalMemory(this);
                long freeMemory = DrawableUtils.getFreeMemory(this);
                long released = (long) (percent / 100.0F * (totalMemory - freeMemory));
                AnalyticsTracker.getInstance().putLong(LongCodec.encode(-4839473219174L), freeMemory + released, 1);
                this.progressController = new ScanAnimationView(this, released, 0);
            } else {
                // Below API 26 the animation is sized by the number of looked-up apps, one for
                // each entry in the process list.
                ArrayList appList = new ArrayList<>();
                for (AppProcessInfo info : this.processList) {
                    appList.add(AppLabelHelper.lookupApp(this, info.packageName));
                }
                this.progressController = new ScanAnimationView(this, appList.size(), appList.size());
            }
            this.overlayContainer = (FrameLayout) inflate.findViewById(R.id.cw);
            this.overlayContainer.setVisibility(0);
            // The animation is attached to the container and given its listener before start, so
            // BoostAccessibilityPresenter is in place when progress is reported.
            this.progressController.attachTo(this.overlayContainer);
            this.progressController.listener = new BoostAccessibilityPresenter(this);
            this.progressController.start();
            LinearLayout linearLayout2 = this.contentLayout;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(8);
            }
            AnalyticsTracker.getInstance().putLong(LongCodec.encode(-4964027270758L), System.currentTimeMillis(), 1);
            OverlayWindow controller = this.floatingController;
            // Skipped when the view is already attached, so it is never added to the window
            // manager twice.
            if (!controller.attached) {
                controller.overlayView = inflate;
                // Full-screen overlay shown above other apps
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // -1 is MATCH_PARENT for both dimensions, and gravity 80 is Gravity.BOTTOM.
                params.width = -1;
                params.height = -1;
                params.gravity = 80;
                int sdkInt = Build.VERSION.SDK_INT;
                // 2003 is TYPE_SYSTEM_ALERT for older releases and 2038 is
                // TYPE_APPLICATION_OVERLAY, the overlay type Android requires from API 26.
                params.type = sdkInt < 26 ? 2003 : 2038;
                // Combines FLAG_HARDWARE_ACCELERATED, FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL,
                // plus FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS (the sign bit) from API 21 on.
                params.flags = 0x1000000 | (8 | (sdkInt >= 21 ? Integer.MIN_VALUE : 0)) | 0x20;
                // -3 is PixelFormat.TRANSLUCENT, and a screenOrientation of 1 is portrait.
                params.format = -3;
                params.alpha = 1.0F;
                params.screenOrientation = 1;
                try {
                    controller.windowManager.addView(inflate, params);
                    controller.attached = true;
                } catch (Exception e) {
                    e.getMessage();
                    int i = ErrorCodes.code;
                }
            }
            ArrayList packageNames = new ArrayList<>();
            for (AppProcessInfo info : this.processList) {
                packageNames.add(info.packageName);
            }
            ScheduleUtils.schedule(1);
            // The static list is emptied and refilled with this run's packages. The first package
            // is removed and sent now, and the others stay in the list.
            List<String> pendingPackages = ForceStopService.pendingPackages;
            if (packageNames.size() > 0) {
                pendingPackages.clear();
                pendingPackages.addAll(packageNames);
                ForceStopService.sendForceStopCommand(this, pendingPackages.remove(0));
            }
            // The same timestamp key is written again, now after the first force-stop command has
            // been sent.
            AnalyticsTracker.getInstance().putLong(LongCodec.encode(-4964027270758L), System.currentTimeMillis(), 1);
            DrawableUtils.reset();
            return;
        }
        finish();
    }

    /**
     * Needs the views found in onCreate. memoryToFree is formatted as a size twice, once for the
     * value and once for the unit.
     */
    public final void showResult() {
        // Uses the views looked up in onCreate; contentLayout was hidden there while the overlay
        // ran and is shown again at the end.
        this.titleView.setText(getResources().getString(R.string.ig));
        this.subtitleView.setText(getResources().getString(R.string.cb));
        // The numeric part of the formatted size is passed as a Float to a LongCodec-decoded
        // format pattern.
        this.percentView.setText(String.format(Locale.getDefault(), LongCodec.encode(-3598227670630L), new Object[]{Float.valueOf(DrawableUtils.formatSize(this.memoryToFree).value)}));
        this.nameView.setText((String) DrawableUtils.formatSize(this.memoryToFree).unit);
        this.buttonView.setText(getResources().getString(R.string.gj));
        this.contentLayout.setVisibility(0);
    }
}
