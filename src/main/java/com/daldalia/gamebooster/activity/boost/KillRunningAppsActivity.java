/*
 * Memory boost screen. It shows how much memory is in use, lists running processes for selection,
 * and hands the chosen apps to a boosting screen. onCreate wires the views and adapter, builds a
 * KillRunningAppsPresenter, starts a background thread that loads processes, and fills the memory
 * bar from total and available memory. UI updates are also queued as messages on handler, whose
 * cases 0 to 3 call showResult, run a countdown, call showKillFinished or show a toast.
 * launchBoosting passes runningApps, selectedApps and memoryToFree on and then closes this screen.
 */
package com.daldalia.gamebooster.activity.boost;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activities.BaseAdActivity;

import app.ui.ProcessAdapter;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import app.boost.KillRunningAppsFinishCallback;
import app.boost.KillRunningAppsPresenter;
import app.boost.KillRunningAppsTextCallback;

import app.codec.LongCodec;

import com.gforest.gamebooster.R;
import com.library.widget.NumUpTextView;
import com.mirilio.entity.AppProcessInfo;

import app.boost3.AnalyticsTracker;
import app.boost3.AppLabelHelper;
import device.MemoryState;

import loader.LoaderHandle;
import app.kill.KillRunningAppsCallback;
import loader.ProcessLoadTask;
import loader.ProcessLoader;

import app.errors.ErrorCodes;

import thermal.Temperature;

import mvp.PresenterHolder;

import toast.ToastHelper;

import utils.DrawableUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class KillRunningAppsActivity extends BaseAdActivity implements View.OnClickListener{

    public static final String TAG;

    static {
        LongCodec.decode(-6682014189158L);
        TAG = "KillRunningAppsActivity";
    }

    /**
     * Both lists are sent by launchBoosting with putParcelableArrayListExtra, so they must stay
     * ArrayLists of a Parcelable type.
     */
    public ArrayList<AppProcessInfo> runningApps = new ArrayList<>();
    public ArrayList<AppProcessInfo> selectedApps = new ArrayList<>();
    public ProcessAdapter adapter;
    /**
     * Formatted into a value and unit by updateSelectedSize, and sent as an extra by
     * launchBoosting.
     */
    public long memoryToFree = 0;
    public long totalMemory = 0;

    //UI
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView usedMemoryText;
    public TextView totalMemoryText;
    public NumUpTextView percentText;
    public TextView statusText;
    public TextView detailText;
    public Button actionButton;

    /**
     * Ticks left for message 1. Starting at 3, the boosting screen opens on the fourth message,
     * about three seconds after the first, since each tick re-sends itself 1000 ms later.
     */
    public int countdown = 3;
    public PresenterHolder presenter;

    /**
     * Built without a Looper argument while the activity is constructed, so it runs on the main
     * thread's looper, where views may be touched. Case 0 reads pendingResult and case 3 puts
     * killedCount into the toast text.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    KillRunningAppsActivity.showResult(KillRunningAppsActivity.this, pendingResult.value, (String) pendingResult.unit, true);
                    break;
                case 1:// Countdown && launch boosting screen
                    if (countdown > 0) {
                        countdown--;
                        sendEmptyMessageDelayed(1, 1000L);
                    } else {
                        launchBoosting();
                    }
                    break;
                case 2:
                    KillRunningAppsActivity.showKillFinished(KillRunningAppsActivity.this);
                    break;
                case 3:
                    ToastHelper.show(context, getString(R.string.ku, killedCount), true);
                    break;
            }
        }
    };
    /**
     * Set in onCreate from the device readings. showKillFinished and showResult both read them.
     */
    public long memoryTotal = 0;
    public long memoryAvailable = 0;
    /**
     * Read only by message 3, which formats it into the toast.
     */
    public int killedCount = 0;

    /**
     * Percent is (memoryTotal - memoryAvailable) as a share of memoryTotal. For example, 4000 total
     * and 3000 available gives 25.0. If memoryTotal is 0, the float result is NaN or infinity.
     */
    public static void showKillFinished(KillRunningAppsActivity killRunningAppsActivity) {
        float percent = (killRunningAppsActivity.memoryTotal - killRunningAppsActivity.memoryAvailable) * 100.0f / killRunningAppsActivity.memoryTotal;
        String stringPercent = String.format(Locale.getDefault(), LongCodec.decode(-6617589679718L), percent);
        // The end listener is cleared before animateTo and the new one is set only after it, the
        // same order showResult uses. This way the callback carrying this run's text is the one
        // attached when the animation ends.
        killRunningAppsActivity.percentText.setAnimEndListener(null);
        // The cast drops the fraction, so 25.7 animates to 25, while stringPercent keeps the
        // formatted float.
        killRunningAppsActivity.percentText.animateTo((int) percent, 1500L);
        killRunningAppsActivity.percentText.setAnimEndListener(new KillRunningAppsFinishCallback(killRunningAppsActivity, stringPercent));
        killRunningAppsActivity.statusText.setText(LongCodec.decode(-6639064516198L));
        killRunningAppsActivity.detailText.setText(R.string.kz);
        killRunningAppsActivity.actionButton.setText(R.string.b0);
    }

    /**
     * Message 0 reads value and unit from it, so it must be assigned before that message is sent.
     */
    public Temperature pendingResult;

    /**
     * Shows a value with its unit string. With z false, the formatted value is set on percentText
     * at once. With z true, percentText counts up to the integer part over 1500 ms and
     * KillRunningAppsTextCallback gets the formatted text for the end. In both cases the unit goes
     * to statusText, and the button text is built from the value plus the unit.
     */
    public static void showResult(KillRunningAppsActivity killRunningAppsActivity, float value, String str, boolean z) {
        // Fails with NullPointerException before any view is touched when no activity is passed.
        Objects.requireNonNull(killRunningAppsActivity);
        String str2 = String.format(LongCodec.decode(-6548870202982L), value);
        if (!z) {
            killRunningAppsActivity.percentText.setText(str2);
        } else {
            killRunningAppsActivity.percentText.setAnimEndListener(null);
            killRunningAppsActivity.percentText.animateTo((int) value, 1500L);
            killRunningAppsActivity.percentText.setAnimEndListener(new KillRunningAppsTextCallback(killRunningAppsActivity, str2));
        }
        killRunningAppsActivity.statusText.setText(str);
        // The detail line shows memoryTotal scaled by formatMemory into a value plus its unit.
        Temperature formatMemory = DrawableUtils.formatMemory(killRunningAppsActivity.memoryTotal);
        killRunningAppsActivity.detailText.setText(LongCodec.decode(-6570345039462L) + String.format(LongCodec.decode(-6587524908646L), Float.valueOf(formatMemory.value)) + ((String) formatMemory.unit) + LongCodec.decode(-6608999745126L) + killRunningAppsActivity.getString(R.string.e1));
        killRunningAppsActivity.actionButton.setText(killRunningAppsActivity.getResources().getString(R.string.bf, str2 + str));
    }

    /**
     * The selection refresh from API 26 on: the selected memory shown as value and unit.
     */
    public static void updateSelectedSize(KillRunningAppsActivity activity) {
        Temperature size = DrawableUtils.formatMemory(activity.memoryToFree);
        // Passing false sets the text directly, without the count-up animation.
        showResult(activity, size.value, (String) size.unit, false);
    }

    /**
     * Row listener of the process list: ties the rows' switches to this screen.
     */
    public static class ProcessItemListener implements ProcessAdapter.ItemListener {
        public final KillRunningAppsActivity activity;

        public ProcessItemListener(KillRunningAppsActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);

        recyclerView = (RecyclerView) findViewById(R.id.od);
        progressBar = (ProgressBar) findViewById(R.id.ln);
        usedMemoryText = (TextView) findViewById(R.id.th);//used memory
        totalMemoryText = (TextView) findViewById(R.id.ta);

        percentText = (NumUpTextView) findViewById(R.id.ti);

        statusText = (TextView) findViewById(R.id.tj);
        detailText = (TextView) findViewById(R.id.tf);

        actionButton = (Button) findViewById(R.id.dd);
        // R.id.db is the back control and R.id.dd the action button. Both go to onClick, which
        // tells them apart by id.
        findViewById(R.id.db).setOnClickListener(this);
        actionButton.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(KillRunningAppsActivity.this,
                        DividerItemDecoration.VERTICAL);

        Drawable dividerDrawable =
                ContextCompat.getDrawable(this, R.drawable.df);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ProcessAdapter(this);
        // The row listener is attached before the adapter is given to the list.
        adapter.listener = new ProcessItemListener(this);

        recyclerView.setAdapter(adapter);

        presenter = new PresenterHolder(new KillRunningAppsPresenter(KillRunningAppsActivity.this));

        // If the presenter has no loader, no process loading starts, and the memory block below is
        // skipped as well.
        LoaderHandle loaderHandle = (LoaderHandle) presenter.loader;
        if (loaderHandle != null) {
            // Processes load on a new thread so onCreate is not blocked. ProcessLoadTask gets this
            // activity along with the loader.
            new Thread(new ProcessLoadTask((ProcessLoader) loaderHandle, KillRunningAppsActivity.this)).start();
        }

        LoaderHandle memoryHandle = (LoaderHandle) presenter.loader;
        if (memoryHandle != null) {
            ProcessLoader processLoader = (ProcessLoader) memoryHandle;
            long total = AppLabelHelper.getTotalMemory(this);
            long available;
            // Right after a boost, the stored post-boost reading is preferred. A stored 0 means none
            // was saved, so the live value is read instead.
            if (DrawableUtils.recentlyBoosted()) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                tracker.prepare(1);
                available = tracker.store.getLong(LongCodec.decode(-4839473219174L), 0L);
                if (available == 0L) {
                    available = AppLabelHelper.availableMemory(this);
                }
            } else {
                available = AppLabelHelper.availableMemory(this);
                MemoryState.update();
            }
            double used = total - available;
            double totalDouble = total;
            // If total is 0, ratio is NaN. The 5% test is then false, and the int cast below turns
            // it into 0 percent.
            double ratio = used / totalDouble;
            // show at least 5% usage
            if (ratio < 0.05) {
                // Example: total 4000 and available 3900 give ratio 0.025. Available becomes 4000
                // - 200 = 3800, so the bar shows 5.
                available = total - (long) (totalDouble * 0.05);
                ratio = 0.05;
            }
            PresenterHolder holder = processLoader.presenterHolder;
            if (holder != null) {
                // Truncated, so a ratio of 0.376 gives 37.
                int percent = (int) (ratio * 100.0);
                // If the holder has no callback reference, neither the stored memory values nor
                // the views are updated.
                KillRunningAppsCallback callback = (KillRunningAppsCallback) holder.ref;
                if (callback != null) {
                    KillRunningAppsPresenter killPresenter = (KillRunningAppsPresenter) callback;
                    KillRunningAppsActivity activity = killPresenter.activity;
                    // A destroyed activity is left untouched, so its views and fields stay as they
                    // were.
                    if (!activity.isDestroyed()) {
                        // Total and available memory are both kept,
                        // so their difference is the used amount.
                        activity.memoryTotal = total;
                        activity.memoryAvailable = available;
                        TextView usedText = activity.usedMemoryText;
                        KillRunningAppsActivity memoryActivity = killPresenter.activity;
                        // Used memory, a separator and total memory, each passed through
                        // formatSize.
                        usedText.setText(DrawableUtils.formatSize(memoryActivity.memoryTotal - memoryActivity.memoryAvailable) + LongCodec.decode(-5591092495974L) + DrawableUtils.formatSize(killPresenter.activity.memoryTotal));
                        KillRunningAppsActivity progressActivity = killPresenter.activity;
                        progressActivity.progressBar.setProgressDrawable(progressActivity.getResources().getDrawable(R.drawable.gn));
                        killPresenter.activity.progressBar.setProgress(percent);
                        // Message 2 is queued only while percentText is still empty, that is,
                        // before showResult or an animation has written it. Going through the
                        // handler, showKillFinished runs after onCreate returns.
                        if (killPresenter.activity.percentText.getText().length() == 0) {
                            killPresenter.activity.handler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        }

        setTitle(R.string.b0);
    }



    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.decode(-6647654450790L));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.db) {
            // The action button proceeds only when selectedApps has entries. The back control always
            // leaves.
            if (id == R.id.dd && selectedApps.size() > 0) {
                launchBoosting();
            }
        } else {
            onBackPressed();
        }
    }

    public final void launchBoosting() {
        LongCodec.decode(-4044904269414L);
        runningApps.size();
        LongCodec.decode(-4182343222886L);
        selectedApps.size();
        int level = ErrorCodes.level;
        // When the kill service is enabled the accessibility-based screen opens, otherwise
        // BoostingActivity. This runs from both the action button and the end of the countdown.
        Intent intent = new Intent(this, core.AppContextHolder.getInstance(this).isKillServiceEnabled() ? BoostAccessibilityActivity.class : BoostingActivity.class);
        // An existing BoostingActivity in the task is brought forward rather than a second one
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Both lists and memoryToFree go out under their own keys, and the receiving screen reads
        // them back from the intent.
        intent.putParcelableArrayListExtra(LongCodec.decode(-4276832503398L), runningApps);
        intent.putParcelableArrayListExtra(LongCodec.decode(-4375616751206L), selectedApps);
        intent.putExtra(LongCodec.decode(-4448631195238L), memoryToFree);
        startActivity(intent);
        // Finishing removes this screen, so going back from the boosting screen does not return
        // here.
        finish();
    }
}
