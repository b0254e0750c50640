/*
 * Does its list work on whatever thread runs it and touches the activity only inside
 * runOnUiThread. It reaches the activity through the callback's loader and that loader's
 * presenter, then hands every result over in one UI-thread step.
 */
package cleaner;

import com.daldalia.gamebooster.activity.boost.KillRunningAppsActivity;
import com.mirilio.entity.AppProcessInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.boost.KillRunningAppsPresenter;
import app.boost3.BoostManager;
import app.process.ProcessHelper;
import utils.DrawableUtils;

/**
 * Turns the scan result into the screen's lists: all candidates but the whitelisted ones by
 * memory, the selected ones that are not protected, and their memory sum; then shows them on the
 * UI thread.
 */
public class KillProcessesTask implements Runnable {
    public final ScanCallback callback;
    public final List<AppProcessInfo> candidates;

    public KillProcessesTask(ScanCallback callback, List<AppProcessInfo> candidates) {
        this.callback = callback;
        this.candidates = candidates;
    }

    @Override
    public void run() {
        final KillRunningAppsActivity activity =
                ((KillRunningAppsPresenter) callback.owner.presenterHolder.ref).activity;
        // Copied so that removing whitelisted entries and sorting leave the caller's list
        // unchanged.
        ArrayList<AppProcessInfo> sorted = new ArrayList<>(candidates);
        BoostManager.removeWhitelisted(sorted);
        // The order comes from AppProcessInfo's own compareTo.
        Collections.sort(sorted);
        final ArrayList<AppProcessInfo> selected = new ArrayList<>();
        long memory = 0;
        for (AppProcessInfo info : sorted) {
            // Example: two selected entries with memory 100 and 50, the second protected, give one
            // selected app and a memory total of 100.
            if (info.isSelected && !ProcessHelper.isProtected(activity, info.packageName)) {
                selected.add(info);
                memory += info.memory;
            }
        }
        final ArrayList<AppProcessInfo> all = sorted;
        final long memoryToFree = memory;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The lists are cleared and refilled, not replaced, so the adapter and other
                // holders keep the same list objects.
                activity.runningApps.clear();
                activity.runningApps.addAll(all);
                activity.selectedApps.clear();
                activity.selectedApps.addAll(selected);
                activity.memoryToFree = memoryToFree;
                activity.pendingResult = DrawableUtils.formatMemory(memoryToFree);
                activity.adapter.setData(activity.runningApps);
                activity.adapter.notifyDataSetChanged();
                // Sent last, after the lists and totals are in place, so whatever handles message
                // 0 sees the new data.
                activity.handler.sendEmptyMessage(0);
            }
        });
    }
}
