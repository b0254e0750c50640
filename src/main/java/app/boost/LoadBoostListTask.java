/*
 * Loads the process lists for the boosting screen on a background thread, then posts a
 * BoostFinishedEvent whether or not anything was loaded. The last-boost list is refreshed on every
 * run. Only while memoryToFree is 0 does it read the BoostTemp or Process list, filter it, sum the
 * memory of the selected apps and refill runningApps from it.
 */
package app.boost;

import app.boost3.BoostManager;
import app.event.BoostFinishedEvent;
import app.storage.ProcessDao;
import app.utils.AppUtils;

import com.daldalia.gamebooster.activity.boost.BoostingActivity;
import com.mirilio.entity.AppProcessInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoadBoostListTask implements Runnable
{
    //~ Fields
    public final BoostingActivity activity;

    //~ Constructors
    public LoadBoostListTask(BoostingActivity activity) {this.activity = activity;}

    //~ Methods
    @Override
    public void run()
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        //上次加速的进程列表，不存在就新建一个
        activity.processes = ProcessDao.getInstance().getProcessList("LastBoost");
        // A missing LastBoost record becomes an empty list, so that BoostingTask and the filter
        // below can use it without null checks.
        if (activity.processes == null)
        {
            activity.processes = new ArrayList<>();
        }

        // The list is loaded and its memory summed into memoryToFree only while that is still 0.
        if (activity.memoryToFree == 0)
        {
            List<AppProcessInfo> processes;
            // Temp mode reads the list that BoostingTask saved under BoostTemp, and otherwise the
            // Process list is read.
            if (AppUtils.isBoostTempMode())
            {
                processes = ProcessDao.getInstance().getProcessList("BoostTemp");
            }
            else
            {
                processes =ProcessDao.getInstance().getProcessList("Process");
            }
            // processes is used here without a null check, unlike the LastBoost list.
            if (!processes.isEmpty())
            {
                BoostManager.removeWhitelisted(processes);
                // In temp mode the list is filtered against the last-boost list; otherwise the
                // boost records are cleared instead.
                if (AppUtils.isBoostTempMode())
                {
                    BoostManager.removeMatchingApps(processes, activity.processes);
                }
                else
                {
                    BoostManager.clearBoostRecords();
                }

                //统计内存大小
                for (AppProcessInfo process : processes)
                {
                    // Only processes also in selectedApps count; for example, selected entries of
                    // 100 and 40 raise memoryToFree from 0 to 140 and are marked selected for the
                    // scan animation.
                    if (activity.selectedApps != null && activity.selectedApps.contains(process))
                    {
                        activity.memoryToFree += process.memory;
                        process.isSelected = true;
                    }
                }

                //后台应用列表
                if (activity.runningApps != null)
                {
                    // runningApps keeps its list object and takes on the filtered list's contents.
                    activity.runningApps.clear();
                    activity.runningApps.addAll(processes);
                }
            }
        }
        // Posted on every run, including when memoryToFree was already set or no processes were
        // found.
        EventBus.getDefault().post(new BoostFinishedEvent());
    }
}//end of LoadBoostListTask
