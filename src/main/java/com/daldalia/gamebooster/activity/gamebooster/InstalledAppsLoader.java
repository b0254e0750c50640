/*
 * Builds the data for the add-game list: every installed app without the system flag, except this
 * app itself. Each entry gets its label, its icon and the selection flag saved in the DAO, and the
 * list is sorted with AppNameComparator. It runs as the map step on the io thread, and its input
 * value is ignored.
 */
package com.daldalia.gamebooster.activity.gamebooster;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.boost2.AppNameComparator;
import app.boost3.AppLabelHelper;

import com.daldalia.gamebooster.db.AppInfo;

import java.util.ArrayList;
import java.util.Collections;

public class InstalledAppsLoader implements io.reactivex.rxjava3.functions.Function {
    public final AddGameActivity activity;


    public InstalledAppsLoader(AddGameActivity activity) {

        this.activity = activity;

    }

    @Override
    public Object apply(Object object) throws Throwable {
        PackageManager packageManager = activity.getPackageManager();
        ArrayList result = new ArrayList();
        for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0)) {
            // FLAG_SYSTEM clear means the app is not a system app, so it is listed.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String packageName = applicationInfo.packageName;
                // The app's own package is excluded, compared without case.
                if (!AppLabelHelper.selfPackageName(activity.context).equalsIgnoreCase(packageName)) {
                    String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                    Drawable icon = applicationInfo.loadIcon(packageManager);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(appName);
                    appInfo.setPackageName(packageName);
                    appInfo.setIcon(icon);
                    // Defaults to unselected, so apps with no stored row appear unchecked.
                    appInfo.setGameTraySelected(false);
                    // One DAO query per package, run on the io thread with the rest of this
                    // method. A stored row overrides the default flag.
                    AppInfo app = activity.appInfoDao.select(packageName);
                    if (app != null) {
                        appInfo.setGameTraySelected(app.isGameTraySelected());
                    }
                    result.add(appInfo);
                }
            }
        }
        // Sorting here gives the adapter a list that is already ordered.
        Collections.sort(result, new AppNameComparator(this));
        return result;
    }
}
