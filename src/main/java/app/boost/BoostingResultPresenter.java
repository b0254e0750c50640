/*
 * Ends the boosting screen by handing its figures to the common result activity. Below Android 8
 * it shows the memory freed, or a simple result page when nothing was summed. From Android 8 on it
 * shows the boost percentage. Each path then finishes the activity and records a flag in the
 * analytics store. killSelectedProcesses paces process views on the scan animation and then sends
 * message 0 to the activity's handler.
 */
package app.boost;

import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import app.animation2.ScanAnimationListener;
import app.animation2.ScanAnimationView;
import app.boost3.AnalyticsTracker;
import app.codec.LongCodec;
import core.AppContextHolder;
import app.helper.ActivityHelper;
import app.progress.ProgressAnimator;
import app.utils.AppUtils;

import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import com.daldalia.gamebooster.activity.boost.BoostingActivity;
import com.mirilio.entity.AppProcessInfo;

import java.util.Locale;
import java.util.Objects;

public class BoostingResultPresenter implements ScanAnimationListener
{
    //~ Fields
    public final BoostingActivity activity;

    //~ Constructors
    public BoostingResultPresenter(BoostingActivity activity){this.activity = activity;}

    //~ Methods

    @Override
    public void finishBoosting()
    {
        // The whole method is skipped once the activity reports finishHandled.
        if(!activity.finishHandled)
        {
            // The labelled block lets the zero-memory case leave early through break and still
            // reach the analytics write after the block.
            showResult:
            {
                String value, unit;

                // 26 is Android 8.0, the same cut-off that the O checks use in this file and in
                // BoostingTask.
                if (Build.VERSION.SDK_INT < 26)
                {
                    //没有释放内存时，显示简单结果页
                    if (activity.memoryToFree == 0)
                    {
                        // A memoryToFree of 0 means no memory was summed. The simple result page is
                        // shown and the rest of the block is skipped.
                        CommonResultActivity.launch(activity.context, LongCodec.encode(-7493763008102L),activity.getString(R.string.i9));
                        activity.finish();
                        break showResult;
                    }
                    else
                    {
                        // The number and its unit come from two formatSize calls on the same
                        // memoryToFree.
                        value = String.format(Locale.getDefault(),LongCodec.decode(-5079991387750L),
                                AppUtils.formatSize(activity.memoryToFree).value);
                        unit = (String) AppUtils.formatSize(activity.memoryToFree).unit;
                    }
                }
                else
                {
                    //手机的优化分数
                    value = String.valueOf(activity.boostPercent);
                    unit = LongCodec.decode(-5101466224230L);
                }

                String title = activity.getResources().getString(R.string.gj);

                // Both containers are hidden only when present, while contentLayout is used
                // without a null check.
                if (activity.boostContainer != null)
                {
                    activity.boostContainer.setVisibility(View.GONE);
                }
                if (activity.containerView != null)
                {
                    activity.containerView.setVisibility(View.GONE);
                }

                activity.contentLayout.setVisibility(View.VISIBLE);

                String subtitle = LongCodec.decode(-5110056158822L);
                // The default subtitle is replaced by a string resource when the app context
                // holder reports itself enabled.
                if (AppContextHolder.getInstance(activity).isEnabled())
                {
                    subtitle = activity.getString(R.string.b6);
                }

                CommonResultActivity.launchWithExtras(activity.context, LongCodec.encode(-7493763008102L),
                        title, subtitle, value, unit);

                activity.finish();
            }

            // Reached on both paths, including the zero-memory exit, because it follows the
            // labelled block.
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            String key = LongCodec.decode(-3911760283238L);
            // prepare(0) runs before the boolean is written to the tracker's store.
            tracker.prepare(0);
            tracker.store.putBoolean(key, true);
            // The call only requires that an ActivityHelper instance exists; it throws on null,
            // and the result is not used.
            Objects.requireNonNull(ActivityHelper.getInstance(activity.context));
        }
    }

    @Override
    public void killSelectedProcesses()
    {
        // Below Android 8, selected apps are shown one by one; from 8 on, only a random delay
        // passes before the handler message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            // Work runs off the main thread because of the 300 ms sleeps; only addProcessView goes
            // back through runOnUiThread.
            AsyncTask.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (activity.selectedApps != null && !activity.selectedApps.isEmpty())
                    {
                        for (int index = 0; index < activity.selectedApps.size(); index++)
                        {
                            final AppProcessInfo info = activity.selectedApps.get(index);

                            if (info.isSelected)
                            {
                                // A final copy of the loop index, so that each posted runnable
                                // keeps its own position.
                                final int finalIndex = index;
                                activity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        ProgressAnimator view = activity.progressController;
                                        if (view instanceof ScanAnimationView)
                                        {
                                            ((ScanAnimationView)view).addProcessView(info, finalIndex);
                                        }

                                    }
                                });
                                // The sleep follows only selected entries; unselected ones add no
                                // delay.
                                SystemClock.sleep(300);
                            }
                        }
                    }

                    // Message 0 follows 500 ms after the last view; two selected apps give about
                    // 2×300+500 = 1100 ms.
                    activity.uiHandler.sendEmptyMessageDelayed(0, 500);
                }
            });
        }
        else
        {
            // The delay is drawn between 4000 and 8000 ms, with no per-app pacing.
            int time = AppUtils.randomInt(4000, 8000);
            activity.uiHandler.sendEmptyMessageDelayed(0, time);
        }
    }
}//end of BoostingResultPresenter
