/*
 * Keeps a list of MoreAppItem entries saved in MyDB and loads it when constructed. getDataList
 * sorts the cached list by its order field and returns a new list. That list holds only the items
 * whose package name is not empty and which the PackageManager reports as not installed.
 */
package com.daldalia.gamebooster.db;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daldalia.gamebooster.MyApp;
import com.daldalia.gamebooster.model.MoreAppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.boost3.AppLabelHelper;

/**
 * Entries are loaded when the object is built, from a store key that includes the app's version
 * code.
 */
public class DB_MoreApps {
    private String  KEY = "DB_MoreApps"+ AppLabelHelper.getVersionCode(MyApp.getInstance());
    private ArrayList<MoreAppItem> dataList = new ArrayList<>();

    public static DB_MoreApps build(){
        return new DB_MoreApps();
    }

    public DB_MoreApps() {
        load();
    }

    public ArrayList<MoreAppItem> getDataList() {
        // Covers a null list, such as one left by update(null), by returning an empty list instead
        // of sorting.
        if (dataList == null) {
            return new ArrayList<>();
        }

        // Sorts the cached list itself, so its stored order changes too. Integer.compare avoids
        // overflow, and equal order values keep their relative positions. For example, orders 3,
        // 1, 2 come out as 1, 2, 3.
        Collections.sort(dataList, new Comparator<MoreAppItem>() {
            @Override
            public int compare(MoreAppItem o, MoreAppItem o2) {
                return Integer.compare(o.order, o2.order);
            }
        });

        ArrayList<MoreAppItem> items = new ArrayList<>();

        // Keep only the apps that are not installed on the device
        for (MoreAppItem item : dataList) {
            if (!TextUtils.isEmpty(item.pkg)) {
                PackageInfo packageInfo = null;

                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed. The catch leaves packageInfo null, so the item is kept.
                    packageInfo = MyApp.getInstance().getPackageManager().getPackageInfo(item.pkg, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }

                if (packageInfo == null) {
                    items.add(item);
                }
            }
        }

        return items;
    }

    public void load(){
        dataList = MyDB.getInstance().getList(KEY, MoreAppItem.class);
    }

    /**
     * The next getDataList call sorts this same list in place.
     */
    public void update(ArrayList<MoreAppItem> dataList){
        this.dataList = dataList;
        MyDB.getInstance().putList(KEY, dataList);
    }
}
