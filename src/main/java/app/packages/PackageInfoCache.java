/*
 * Process-wide singleton holding a package list and the application's PackageManager; the
 * constructor reads MyApp's instance when the class initialises.
 */
package app.packages;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daldalia.gamebooster.MyApp;

import java.util.List;

/** The installed packages, as last queried. Used under synchronized (INSTANCE). */
public class PackageInfoCache {
    public static final PackageInfoCache INSTANCE = new PackageInfoCache();

    public List<PackageInfo> packages;
    public PackageManager packageManager;

    public PackageInfoCache() {
        this.packageManager = MyApp.getInstance().getPackageManager();
    }

    /**
     * Queries the manager passed in, not the cached one, and does not store the result in
     * packages.
     */
    public List<PackageInfo> queryInstalledPackages(PackageManager packageManager, int flags) {
        return packageManager.getInstalledPackages(flags);
    }
}
