/*
 * Static lookups against PackageManager and ActivityManager that return fallbacks instead of
 * throwing: the package name for a missing label, a null icon, version 0 or an empty version name.
 * Memory queries refill one shared MemoryInfo object, so every caller receives the same instance.
 */
package app.boost3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.daldalia.gamebooster.model.AppData;

/**
 * Package and memory facts about this app and the installed apps.
 */
public class AppLabelHelper {
    /**
     * Shared by all callers and threads; getMemoryInfo overwrites its fields in place.
     */
    private static final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

    public static String selfPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's label, or the package name when it is unknown. */
    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label != null ? label.toString() : packageName;
        } catch (Exception e) {
            return packageName;
        }
    }

    /** The app's icon, or null when it is unknown. */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = ownPackageInfo(context);
        // 0 stands for an unreadable own package.
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = ownPackageInfo(context);
        // An empty string when the own package info cannot be read.
        return info != null ? info.versionName : "";
    }

    private static PackageInfo ownPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Refreshes the memory figures read from ActivityManager. */
    public static ActivityManager.MemoryInfo loadMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The lock covers only the refill; the returned object is shared, so a later call can
        // change its fields while an earlier caller still reads them.
        synchronized (memoryInfo) {
            // Without the service the figures from the last refill, or zeros, are returned.
            if (am != null) {
                am.getMemoryInfo(memoryInfo);
            }
        }
        return memoryInfo;
    }

    public static long getTotalMemory(Context context) {
        // Bytes, as reported by ActivityManager.
        return loadMemoryInfo(context).totalMem;
    }

    public static long availableMemory(Context context) {
        return loadMemoryInfo(context).availMem;
    }

    public static AppData lookupApp(Context context, String packageName) {
        // Always a new AppData; its label falls back to the package name like getAppLabel.
        return new AppData(packageName, getAppLabel(context, packageName));
    }
}
