/*
 * Gson-mapped, Serializable remote configuration holding ad settings, an update notice, a rating
 * interval, a native style number and a list of promoted apps. getMoreApps turns the raw list into
 * what can be offered: sorted by order and limited to apps absent from the device.
 */
package com.daldalia.gamebooster.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.daldalia.gamebooster.MyApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class Config implements Serializable {
    @SerializedName("admob")
    private AdmobModel admob = null;

    @SerializedName("app_update")
    private AppUpdate appUpdate = null;

    /**
     * Defaults to 5 when the payload omits rating.
     */
    @SerializedName("rating")
    private int ratingInterval = 5;
    
    @SerializedName("native_style")
    private int nativeStyle = 0;

    @SerializedName("more_apps")
    private ArrayList<MoreAppItem> moreApps = null;

    public AdmobModel getAdmob() {
        return admob;
    }

    public AppUpdate getAppUpdate() {
        return appUpdate;
    }

    public ArrayList<MoreAppItem> getMoreApps() {
        if (moreApps == null) {
            return new ArrayList<>();
        }
        
        // Sorts the stored list in place, so later reads see it reordered; equal order values keep
        // their input order because the sort is stable.
        Collections.sort(moreApps, (a, b) -> {
            return Integer.compare(a.order, b.order);
        });
        
        ArrayList<MoreAppItem> arrs = new ArrayList<>();
        for (MoreAppItem item: moreApps) {
            // Entries without a package name are dropped.
            if (!TextUtils.isEmpty(item.pkg)) {
                Context context = MyApp.getInstance();
                PackageInfo info = null;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, leaving info null; only then is the item kept. Example: A with
                    // order 2 and an installed B with order 1 sort to B, A, and only A is
                    // returned.
                    info = context.getPackageManager().getPackageInfo(item.pkg, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
                if (info == null) {
                    arrs.add(item);
                }
            }
        }
        
        return arrs;
    }

    public int getNativeStyle() {
        return nativeStyle;
    }

    public int getRatingInterval() {
        return ratingInterval;
    }

    public void setAdmob(AdmobModel admob) {
        this.admob = admob;
    }

    public void setAppUpdate(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    public void setMoreApps(ArrayList<MoreAppItem> moreApps) {
        this.moreApps = moreApps;
    }

    public void setNativeStyle(int nativeStyle) {
        this.nativeStyle = nativeStyle;
    }
}
