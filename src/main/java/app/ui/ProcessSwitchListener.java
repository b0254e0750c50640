/*
 * Handles a process row's switch and updates the owning activity's selection. It sets the item's
 * flag, then, if the adapter has a listener, uses the activity it holds to add or remove the entry
 * in selectedApps and to adjust memoryToFree. Protected apps are refused when checked, unless
 * protection is disabled. The new total is then shown in a way that depends on the SDK level.
 */
package app.ui;

import android.content.Context;
import android.os.Build;

import app.process.ProcessHelper;
import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.boost.KillRunningAppsActivity;
import com.suke.widget.SwitchButton;
import com.mirilio.entity.AppProcessInfo;

import core.AppContextHolder;
import app.util.DrawableUtils;
import toast.ToastHelper;
import thermal.Temperature;

import java.util.Iterator;

public class ProcessSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final ProcessAdapter adapter;

    public final AppProcessInfo processInfo;

    public final int position;

    public ProcessSwitchListener(final ProcessAdapter adapter, final AppProcessInfo processInfo, int position) {
        this.adapter = adapter;
        this.processInfo = processInfo;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        processInfo.isSelected = isChecked;
        ProcessAdapter.ItemListener listener = adapter.listener;
        if (listener != null) {
            // The position is fixed when the row is bound and indexes runningApps, so that list
            // must match the adapter's order.
            int index = position;
            KillRunningAppsActivity activity = ((KillRunningAppsActivity.ProcessItemListener) listener).activity;
            AppProcessInfo info = activity.runningApps.get(index);
            if (isChecked) {
                // Protected apps cannot be selected for killing
                if (!AppContextHolder.getInstance(activity.context).isProtectionDisabled()
                        && ProcessHelper.isProtected(activity.context, info.packageName)) {
                    Context context = activity.context;
                    ToastHelper.show(context, context.getResources().getText(R.string.kv), true);
                    // Clearing the flag and rebinding the row turns the switch back off.
                    info.isSelected = false;
                    activity.adapter.notifyItemChanged(index);
                    return;
                }
                long memory = info.memory;
                // Checking an app of 200 with a total of 0 gives 200, and unchecking it gives 0
                // again.
                activity.memoryToFree += memory;
                // The contains check keeps an app from being listed twice.
                if (!activity.selectedApps.contains(info)) {
                    activity.selectedApps.add(info);
                }
            } else {
                if (!AppContextHolder.getInstance(activity.context).isProtectionDisabled()
                        && ProcessHelper.isProtected(activity.context, info.packageName)) {
                    // Returns before subtracting, matching the checked path, which never added a
                    // protected app's memory.
                    return;
                }
                long memory = info.memory;
                activity.memoryToFree -= memory;
                if (activity.selectedApps.contains(info)) {
                    // Removes every entry with the same processName, not just the first.
                    Iterator<AppProcessInfo> iterator = activity.selectedApps.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().processName.equals(info.processName)) {
                            iterator.remove();
                        }
                    }
                }
            }
            // Below API 26 the total is formatted and passed to showResult; from 26 on,
            // updateSelectedSize is used.
            if (Build.VERSION.SDK_INT < 26) {
                Temperature size = DrawableUtils.formatSize(activity.memoryToFree);
                KillRunningAppsActivity.showResult(activity, size.value, (String) size.unit, false);
            } else {
                KillRunningAppsActivity.updateSelectedSize(activity);
            }
            activity.runningApps.get(index).isSelected = isChecked;
        }
    }
}
