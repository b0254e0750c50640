/*
 * Computes and records boost statistics on a background thread. Below Android 8 it merges the
 * selected apps into the last-boost list, saves that list and records its summed memory plus the
 * memory currently available. From Android 8 on it derives a boost percentage and records the
 * available memory plus that share of the used memory. Both paths then save the running-app list
 * under BoostTemp, which LoadBoostListTask reads in temp mode.
 */
package app.boost;

import android.os.Build;

import app.boost3.AnalyticsTracker;
import app.boost3.AppLabelHelper;
import app.codec.LongCodec;
import app.storage.ProcessDao;
import app.utils.AppUtils;

import com.daldalia.gamebooster.activity.boost.BoostingActivity;
import com.mirilio.entity.AppProcessInfo;

import java.util.ArrayList;

/**
 * 一键加速数据统计
 */
public class BoostingTask implements Runnable
{
    //~ Fields
    public final BoostingActivity activity;

    //~ Constructors
    public BoostingTask(BoostingActivity activity){this.activity = activity;}

    //~ Methods
    @Override
    public void run()
    {
        // Background priority keeps the database and memory work from competing with the UI
        // thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            if (activity.processes != null)
            {
                // An empty list takes every selected app; otherwise only apps not already
                // contained, by AppProcessInfo equality, are added, so repeats are not duplicated.
                if (activity.processes.isEmpty())
                {
                    activity.processes.addAll(activity.selectedApps);
                }
                else
                {
                    ArrayList<AppProcessInfo> appList = activity.selectedApps;
                    for (AppProcessInfo app : appList)
                    {
                        if (!activity.processes.contains(app))
                        {
                            activity.processes.add(app);
                        }
                    }
                }

                // A copy is taken so that saving and summing work on a snapshot rather than on the
                // activity's live list.
                ArrayList<AppProcessInfo> appProcessInfos = new ArrayList<>();
                appProcessInfos.addAll(activity.processes);

                if (!appProcessInfos.isEmpty())
                {
                    // LastBoost is replaced, not appended to, and only when there is something to
                    // write, so an empty list keeps the previous record.
                    ProcessDao.getInstance().delete("LastBoost", null, null);
                    ProcessDao.getInstance().insertProcesses("LastBoost", appProcessInfos);
                }

                long totalSize = 0;
                for (AppProcessInfo app : appProcessInfos)
                {
                    totalSize += app.memory;
                }

                // For example, apps of 100 and 50 with 1000 available record 1150, in whatever
                // units the memory values use.
                totalSize += AppLabelHelper.availableMemory(activity);

                AnalyticsTracker.getInstance().putLong(LongCodec.decode(-4839473219174L), totalSize, 1);

            }
        }
        else
        {
            //安卓8.0及以上
            if (activity.boostPercent == 0)
            {
                //加速优化分数
                activity.boostPercent = AppUtils.randomInt(5, 20);

                // The draw is scaled by the share of running apps that are selected: 12 with 3 of
                // 6 selected gives (int)(12×0.5) = 6, and small shares can round it to 0, which a
                // later run draws again.
                if (activity.selectedApps.size() > 0 && activity.runningApps.size() > 0)
                {
                    activity.boostPercent = (int)((double)activity.boostPercent * ((double)activity.selectedApps.size() / (double)activity.runningApps.size()));
                }
            }

            long totalRAM = AppLabelHelper.getTotalMemory(activity);  //总内存大小
            long availRAM = AppUtils.getAvailableMemory(activity);  //可用内存大小
            long usedRAM = totalRAM - availRAM;         //已使用内存大小
            // For example, a total of 4000, 1000 available and 20% give 3000 used, a boostSize of
            // 600 and a recorded 1600.
            long boostSize = (long)((float)usedRAM * ((float)activity.boostPercent / 100.0F));
            long currentSize = boostSize + availRAM;

            AnalyticsTracker.getInstance().putLong(LongCodec.decode(-4839473219174L), currentSize, 1);
        }

        //后台应用列表
        ArrayList<AppProcessInfo> appList = new ArrayList<>();
        appList.addAll(activity.runningApps);
        // BoostTemp is replaced only when there are running apps to save.
        if (!appList.isEmpty())
        {
            ProcessDao.getInstance().delete("BoostTemp", null, null);
            ProcessDao.getInstance().insertProcesses("BoostTemp", appList);
        }
    }
}//end of BoostingTask
