/*
 * Runs once per Boolean trigger and scans installed apps, skipping any that carry FLAG_SYSTEM. For
 * each remaining app it builds an AppInfo from the label, package name and icon, and carries over
 * gameTraySelected from the row the activity's appInfoDao already holds for that package, or FALSE
 * when there is none. It also collects a package/label AppData pair. All AppInfo objects are then
 * passed to the DAO's insert, the AppData list is saved as JSON in the shared storage, and the
 * AppInfo list is returned downstream.
 */
package com.daldalia.gamebooster.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.codec.LongCodec;

import com.daldalia.gamebooster.db.AppInfo;
import com.daldalia.gamebooster.model.AppData;

import core.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import io.reactivex.rxjava3.functions.Function;

public class SplashAppLoader implements Function {
    public final SplashActivity activity;

    public SplashAppLoader(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public Object apply(Object obj) throws Throwable {
        Boolean bool = (Boolean) obj;
        PackageManager packageManager = this.activity.getPackageManager();
        ArrayList<AppInfo> arrayList = new ArrayList();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
        ArrayList appDataList = new ArrayList();
        for (ApplicationInfo applicationInfo : installedApplications) {
            // Skip system apps
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                String packageName = applicationInfo.packageName;
                Drawable loadIcon = applicationInfo.loadIcon(packageManager);
                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(appName);
                appInfo.setPackageName(packageName);
                appInfo.setIcon(loadIcon);
                appInfo.setGameTraySelected(Boolean.FALSE);
                appDataList.add(new AppData(packageName, appName));
                // The stored row is read before the insert at the end of the method, so the value
                // found is the one saved by an earlier run.
                AppInfo appInfo2 = this.activity.appInfoDao.select(packageName);
                if (appInfo2 != null) {
                    appInfo.setGameTraySelected(appInfo2.isGameTraySelected());
                }
                arrayList.add(appInfo);
            }
        }
        this.activity.appInfoDao.insert(arrayList);
        // Each AppData is built from only the package name and label, in the order
        // getInstalledApplications returned the apps.
        AppContextHolder.getInstance(this.activity).storage.encode(LongCodec.encode(-27250612569702L), new Gson().toJson(appDataList));
        return arrayList;
    }
}
