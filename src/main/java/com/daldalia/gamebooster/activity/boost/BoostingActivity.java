/*
 * Boost screen run in two phases. onCreate reads the running and selected process lists and a
 * memory figure from the intent, treating missing lists as empty. If nothing is selected and
 * DrawableUtils.recentlyBoosted() holds, it shows fixed result texts, launches
 * CommonResultActivity and finishes. Otherwise it starts LoadBoostListTask on a new thread and
 * stays registered on EventBus. When a BoostFinishedEvent arrives on the main thread, onEvent
 * starts BoostingTask and BoostService with the selected apps, builds and starts a progress
 * animation, and writes memory and time figures to AnalyticsTracker. onFinishing unregisters from
 * EventBus.
 */
package com.daldalia.gamebooster.activity.boost;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activities.BaseAdActivity;
import app.animation2.EmptyProgressAnimator;
import app.animation2.ScanAnimationView;
import app.boost.BoostingResultPresenter;
import app.boost.BoostingTask;
import app.boost.LoadBoostListTask;
import app.boost3.AnalyticsTracker;
import app.boost3.AppLabelHelper;
import app.codec.LongCodec;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import com.mirilio.entity.AppProcessInfo;
import com.mirilio.service.BoostService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.DrawableUtils;

import app.event.BoostFinishedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.progress.ProgressAnimator;

import app.loader.ExtraLoader;

public class BoostingActivity extends BaseAdActivity {
    public static final int DEFAULT_FLAGS;
    public LinearLayout contentLayout;
    public ViewGroup containerView;
    public ProgressAnimator progressController;
    public List<AppProcessInfo> processes;
    public ArrayList<AppProcessInfo> runningApps;
    public ArrayList<AppProcessInfo> selectedApps;
    public long memoryToFree;
    public TextView subtitleView;
    public TextView titleView;
    public ViewGroup boostContainer;
    /**
     * 0 means no percentage has been chosen yet; once onEvent sets a non-zero value, later events
     * reuse it.
     */
    public int boostPercent = 0;
    /**
     * Message 0 marks the handler started and queues message 2; message 2 refreshes the animation
     * only after that start.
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

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.encode(-5483718313574L));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a7);
        ExtraLoader extraLoader = this.settingsStore;
        if (extraLoader != null) {
            extraLoader.load();
        }
        this.boostContainer = (ViewGroup) findViewById(R.id.cw);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.kh);
        this.contentLayout = (LinearLayout) findViewById(R.id.oh);
        this.titleView = (TextView) findViewById(R.id.tz);
        this.subtitleView = (TextView) findViewById(R.id.te);
        // Registration happens even on the early-return path below; onFinishing is where it is
        // removed.
        EventBus.getDefault().register(this);
        this.runningApps = getIntent().getParcelableArrayListExtra(LongCodec.encode(-4276832503398L));
        // Missing lists become empty ones, so the size checks and loops in onEvent never meet
        // null.
        if (this.runningApps == null) {
            this.runningApps = new ArrayList();
        }
        this.selectedApps = getIntent().getParcelableArrayListExtra(LongCodec.encode(-4375616751206L));
        if (this.selectedApps == null) {
            this.selectedApps = new ArrayList();
        }
        // Passing the field as the default keeps its current value, 0 on a fresh instance, when
        // the extra is absent.
        this.memoryToFree = getIntent().getLongExtra(LongCodec.encode(-4448631195238L), this.memoryToFree);
        if (this.selectedApps.size() == 0 && DrawableUtils.recentlyBoosted()) {
            this.titleView.setText(getResources().getString(R.string.cb));
            String string = getResources().getString(R.string.b6);
            this.subtitleView.setText(string);
            ViewGroup viewGroup = this.boostContainer;
            if (viewGroup != null) {
                viewGroup.setVisibility(8);
            }
            // containerView is assigned only in onEvent, so on first creation this check finds
            // null.
            viewGroup = this.containerView;
            if (viewGroup != null) {
                viewGroup.setVisibility(8);
            }
            this.contentLayout.setVisibility(0);
            CommonResultActivity.launch(this.context, LongCodec.encode(-7493763008102L), string);
            finish();
            return;
        }
        // The list is loaded on a plain thread, so onCreate returns without waiting for it.
        new Thread(new LoadBoostListTask(this)).start();
    }

    @Override
    public void onFinishing() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver the event on the main thread, so views can be changed
     * here even when the event is posted from a worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BoostFinishedEvent boostFinishedEvent) {
        BoostingTask boostingTask = new BoostingTask(this);
        new Thread(boostingTask).start();
        Intent intent = new Intent(this, BoostService.class);
        intent.putParcelableArrayListExtra(LongCodec.encode(-5161595766374L), this.selectedApps);
        startService(intent);
        List appDataList;
        // Below API 26 the animation is sized by the selected app count, with no memory estimate.
        if (Build.VERSION.SDK_INT < 26) {
            appDataList = new ArrayList();
            Iterator it = this.selectedApps.iterator();
            while (it.hasNext()) {
                appDataList.add(AppLabelHelper.lookupApp(this, ((AppProcessInfo) it.next()).packageName));
            }
            this.progressController = new ScanAnimationView(this, appDataList.size(), appDataList.size());
        } else {
            if (this.boostPercent == 0) {
                this.boostPercent = DrawableUtils.randomInt(5, 20);
                // Scale the percentage by the share of running apps that get boosted
                if (this.selectedApps.size() > 0 && this.runningApps.size() > 0) {
                    // For example, a random 20 with 3 of 12 running apps selected gives 20 × 0.25
                    // = 5. The int cast truncates, so 10 × 1/12 becomes 0, which leaves
                    // boostPercent unset and lets the next event choose again.
                    this.boostPercent = (int) (((double) this.boostPercent) * ((((double) this.selectedApps.size()) * 1.0d) / ((double) this.runningApps.size())));
                }
            }
            long baseMemory = AppLabelHelper.getTotalMemory(this);
            long freeMemory = DrawableUtils.getFreeMemory(this);
            // released is boostPercent percent of used memory (total minus free); for example, 5%
            // of 3000 MB used gives 150 MB, and free plus released is stored under the tracker
            // key.
            long released = (long) ((((float) this.boostPercent) / 100.0f) * ((float) (baseMemory - freeMemory)));
            AnalyticsTracker instance = AnalyticsTracker.getInstance();
            String encode = LongCodec.encode(-4839473219174L);
            instance.putLong(encode, freeMemory + released, 1);
            // With nothing selected on API 26 and later, an EmptyProgressAnimator is used instead
            // of a ScanAnimationView.
            if (this.selectedApps.size() > 0) {
                appDataList = new ArrayList();
                Iterator it = this.selectedApps.iterator();
                while (it.hasNext()) {
                    appDataList.add(AppLabelHelper.lookupApp(this, ((AppProcessInfo) it.next()).packageName));
                }
                this.progressController = new ScanAnimationView(this, appDataList.size(), appDataList.size());
            } else {
                this.progressController = new EmptyProgressAnimator(this);
            }
        }
        // The container is looked up here and not in onCreate, so the early-exit path in onCreate
        // never touches it.
        this.containerView = (ViewGroup) findViewById(R.id.cw);
        this.containerView.setVisibility(0);
        this.progressController.attachTo(this.containerView);
        // The listener is set before start, so BoostingResultPresenter is in place when the
        // animation reports progress.
        this.progressController.listener = new BoostingResultPresenter(this);
        this.progressController.start();
        LinearLayout linearLayout = this.contentLayout;
        if (linearLayout != null) {
            // The static result content is hidden while the animation runs.
            linearLayout.setVisibility(8);
        }
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        String encode = LongCodec.encode(-4964027270758L);
        instance.putLong(encode, System.currentTimeMillis(), 1);
    }
}
