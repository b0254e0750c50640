/*
 * Rx mapping step for the whitelist screen. It turns any trigger value into the list of
 * user-installed apps to show, reading the package manager and context through the activity it
 * holds.
 */
package com.daldalia.gamebooster.activity.boost;

import android.content.pm.ApplicationInfo;

import app.boost.AppLabelComparator;

import app.boost3.AppLabelHelper;

import java.util.ArrayList;
import java.util.Collections;

public class InstalledAppsFilter implements io.reactivex.rxjava3.functions.Function {
    public final BoostWhitelistActivity activity;

    public InstalledAppsFilter(BoostWhitelistActivity boostWhitelistActivity) {
        this.activity = boostWhitelistActivity;
    }

    /**
     * The Boolean input does not affect the result. It returns installed non-system apps other
     * than this app, sorted by AppLabelComparator.
     */
    @Override
    public Object apply(Object obj) throws Throwable {
        Boolean flag = (Boolean) obj;
        ArrayList arrayList = new ArrayList();
        for (ApplicationInfo applicationInfo : this.activity.getPackageManager().getInstalledApplications(0)) {
            // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM, so only apps without it pass.
            if ((applicationInfo.flags & 1) == 0) {
                String str = applicationInfo.packageName;
                // The name test ignores case. The entry for this app's own package, as taken from
                // the activity's context, is left out.
                if (!AppLabelHelper.selfPackageName(this.activity.context).equalsIgnoreCase(str)) {
                    arrayList.add(applicationInfo);
                }
            }
        }
        // The comparator is built with this filter, not the activity. The sort happens in place
        // before the list is returned.
        Collections.sort(arrayList, new AppLabelComparator(this));
        return arrayList;
    }
}
