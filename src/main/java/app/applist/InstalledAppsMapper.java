/*
 * Maps a trigger value to the list of non-system installed apps the user has selected, running on
 * the io scheduler. For each app it reads the label, package name and icon through the fragment's
 * PackageManager. It keeps an app only if the fragment's DAO has a record for its package, in the
 * order PackageManager returns them.
 */
package app.applist;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.daldalia.gamebooster.db.AppInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public class InstalledAppsMapper implements Function {
    public final AppSelectFragment fragment;

    public InstalledAppsMapper(AppSelectFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public Object apply(Object o) throws Throwable {
        // The trigger value is cast but not used.
        Boolean t = (Boolean) o;
        PackageManager pm = fragment.getActivity().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        List<AppInfo> appList = new ArrayList<>();
        for (ApplicationInfo packageInfo : packages) {

            // Only apps without FLAG_SYSTEM are considered; label and icon are loaded before the
            // database check, even for apps that are then dropped.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                String appName = pm.getApplicationLabel(packageInfo).toString();
                String packageName = packageInfo.packageName;
                Drawable drawable = packageInfo.loadIcon(pm);
                AppInfo app = new AppInfo();
                app.setAppName(appName);
                app.setPackageName(packageName);
                app.setIcon(drawable);

                // Kept only when the DAO returns a row for the package; if none match, the result
                // is an empty list.
                if (fragment.appInfoDao.selectGameTraySelected(packageName) != null) {
                    appList.add(app);
                }
            }
        }
        return appList;
    }
}
