/*
 * Takes the loaded app list on the main thread. It replaces the activity's allApps with that list,
 * so later searches filter it, and shows the list through a new adapter.
 */
package com.daldalia.gamebooster.activity.gamebooster;

import app.ui.AppListAdapter;

import java.util.List;

public class AppListConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final AddGameActivity activity;

    public AppListConsumer(AddGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object object) throws Throwable {
        List list = (List) object;
        activity.allApps.clear();
        activity.allApps.addAll(list);
        // The adapter gets the loader's list directly; later searches swap in filteredApps
        // instead.
        AppListAdapter adapter = new AppListAdapter(list, activity, activity.appInfoDao);
        activity.listView.setAdapter(adapter);
    }
}
