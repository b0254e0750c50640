/*
 * Drives the end stages of the scan animation for the accessibility boost screen.
 * killSelectedProcesses adds the on-screen process views at a steady pace and then sends message 0
 * to the activity's handler. finishBoosting either removes the overlay and shows the result or,
 * when no result is ready yet, continues the boost through ScheduleUtils.
 */
package app.boost;

import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import app.animation2.ScanAnimationListener;
import app.animation2.ScanAnimationView;
import app.progress.ProgressAnimator;
import app.service.ScheduleUtils;
import app.utils.AppUtils;

import com.daldalia.gamebooster.activity.boost.BoostAccessibilityActivity;
import com.mirilio.entity.AppProcessInfo;

public class BoostAccessibilityPresenter implements ScanAnimationListener
{
    //~ Fields
    public final BoostAccessibilityActivity activity;

    //~ Constructors
    public BoostAccessibilityPresenter(BoostAccessibilityActivity activity)
    {
        this.activity = activity;
    }

    //~ Methods
    @Override
    public void finishBoosting()
    {
        // When no result is ready, boosting continues instead of ending.
        if (activity.resultReady)
        {
            activity.removeOverlay();
            activity.showResult();
        }
        else
        {
            ScheduleUtils.continueBoost(activity);
        }
    }

    @Override
    public void killSelectedProcesses()
    {
        // Below Android 8, each selected process gets its own view, one at a time; from 8 on, no
        // process views are added, and only a random delay is waited.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            // Runs on a background thread because it sleeps 300 ms per selected entry; view
            // changes go back to the main thread through runOnUiThread.
            AsyncTask.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (activity.processList != null && !activity.processList.isEmpty())
                    {
                        for (int index = 0; index < activity.processList.size(); index++)
                        {
                            final AppProcessInfo info = activity.processList.get(index);
                            if (info.isSelected)
                            {
                                // The index is copied into a final local so that the main-thread
                                // runnable captures this iteration's value.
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

                                //每个选中的应用之间间隔300ms
                                SystemClock.sleep(300);
                            }
                        }
                    }

                    // Message 0 follows 500 ms after the last sleep; for example, three selected
                    // entries give about 3×300+500 = 1400 ms.
                    activity.uiHandler.sendEmptyMessageDelayed(0, 500);
                }
            });
        }
        else
        {
            // The random 4000–8000 ms delay takes the place of per-process pacing before the same
            // message 0.
            int time = AppUtils.randomInt(4000, 8000);
            activity.uiHandler.sendEmptyMessageDelayed(0, time);
        }
    }
}//end of BoostAccessibilityPresenter
