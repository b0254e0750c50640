/*
 * Receives the selected-app list on the main thread and shows it in the fragment's grid through a
 * new SpeedAppAdapter.
 */
package app.applist;

import com.daldalia.gamebooster.db.AppInfo;

import java.util.List;

import app.ui.SpeedAppAdapter;
import io.reactivex.rxjava3.functions.Consumer;

public class AppListSuccessConsumer implements Consumer {
    public final AppSelectFragment fragment;

    public AppListSuccessConsumer(AppSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Throwable {
        List<AppInfo> appList = (List) o;

        // A blank AppInfo is always appended last, so the adapter gets one more item than the
        // mapper found.
        AppInfo ad = new AppInfo();
        appList.add(ad);

        AppSelectFragment appSelectFragment = fragment;
        appSelectFragment.recyclerView.setAdapter(new SpeedAppAdapter(appList, appSelectFragment.getActivity()));
    }
}
