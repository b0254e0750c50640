/*
 * Lists running or installed apps and decides which packages are protected. The static block picks
 * one ProcessProvider based on the platform level and fills the whitelist, so both are ready once
 * the class has loaded. Callers then ask the provider for running or installed apps, which are
 * always returned as RunningAppProcessInfo. On level 26 and up, the running-apps query also
 * refills usageCache as a side effect.
 */
package app.process;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.daldalia.gamebooster.MyApp;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.boost3.AppLabelHelper;

import app.codec.LongCodec;

import app.errors.ErrorCodes;

import app.packages.PackageInfoCache;

import com.jaredrummler.android.processes.AndroidProcesses;

public class ProcessHelper
{
    /**
     * Filled in the static block. Matching is by exact string, so a process name with a colon
     * suffix does not match its package.
     */
    public static final List<String> WHITELIST = new ArrayList<>();
    /**
     * Maps a package name to its usage from the latest level-26+ getRunningApps call. It is
     * cleared and refilled only when that query returns results; otherwise the earlier contents
     * stay.
     */
    public static HashMap<String, ProcessHelper.UsageEntry> usageCache = new HashMap<>();
    /**
     * Assigned once in the static initializer, and every branch assigns it, so it is never null
     * after the class loads.
     */
    public static ProcessHelper.ProcessProvider provider;
    
    static {
        // Below level 21, running apps come straight from ActivityManager, and the installed list
        // is always empty.
        if (Build.VERSION.SDK_INT < 21) {
            ProcessHelper.provider = new ProcessHelper.ProcessProvider() {
                @Override
                public List<ActivityManager.RunningAppProcessInfo> getInstalledApps(final Context context) {
                    final ArrayList<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
                    return list;
                }
                
                @Override
                public List<ActivityManager.RunningAppProcessInfo> getRunningApps(final Context context) {
                    final ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
                    // Returns null, not an empty list, when the service is unavailable.
                    return (activityManager != null) ? activityManager.getRunningAppProcesses() : null;
                }
            };
        }
        else if (Build.VERSION.SDK_INT <= 23) {
            ProcessHelper.provider = new ProcessHelper.ProcessProvider() {
                @Override
                public List<ActivityManager.RunningAppProcessInfo> getInstalledApps(final Context context) {
                    final ArrayList<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
                    return list;
                }
                
                @Override
                public List<ActivityManager.RunningAppProcessInfo> getRunningApps(final Context context) {
                    final List<AndroidAppProcess> listProcesses = (List<AndroidAppProcess>) (List) AndroidProcesses.getRunningAppProcesses();
                    final ArrayList<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
                    for (final AndroidAppProcess androidAppProcess : listProcesses) {
                        final ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                        String processNameAlias;
                        // A name like pkg:remote is cut to the part before the first colon for
                        // pkgList, while processName keeps the full name.
                        if (androidAppProcess.name.contains(":")) {
                            processNameAlias = androidAppProcess.name.split(":")[0];
                        }
                        else {
                            processNameAlias = androidAppProcess.name;
                        }
                        info.processName = androidAppProcess.name;
                        info.pid = androidAppProcess.pid;
                        info.uid = androidAppProcess.uid;
                        info.pkgList = new String[] { processNameAlias };
                        list.add(info);
                    }
                    return list;
                }
            };
        }
        else {
            // Levels 24 and 25 fall through to the service-based provider further down.
            if (Build.VERSION.SDK_INT >= 26) {
                // Running apps are derived from recent usage stats
                ProcessHelper.provider = new ProcessProvider() {
                    private UsageStatsManager usageStatsManager;

                    public List<ActivityManager.RunningAppProcessInfo> getInstalledApps(Context context) {
                        PackageInfoCache cache = PackageInfoCache.INSTANCE;
                        List<PackageInfo> installedPackages;
                        // The cache is locked while its package list is queried again and copied,
                        // so the loop below works on its own snapshot.
                        synchronized (cache) {
                            if ((cache.packages = cache.queryInstalledPackages(cache.packageManager, 0)) != null) {
                                LongCodec.decode(-32185529992806L);
                                LongCodec.decode(-32194119927398L);
                                cache.packages.size();
                                int level = ErrorCodes.level;
                            }
                            installedPackages = new ArrayList<>();
                            if (cache.packages != null) {
                                installedPackages = new ArrayList<>(cache.packages);
                            }
                        }
                        List<ActivityManager.RunningAppProcessInfo> arrayList = new ArrayList<>();
                        // Entries get made-up pid values counting up from 10000 in list order;
                        // they are not real process ids, and getRunningApps below uses the same
                        // scheme.
                        int i = 10000;
                        for (PackageInfo packageInfo : installedPackages) {
                            // Skips packages with flag bit 2097152 or bit 1 set, and skips this
                            // app itself. Every other package is listed with its package name as
                            // both the process name and the pkgList entry.
                            if (!(((packageInfo.applicationInfo.flags & 2097152) != 0) || ((packageInfo.applicationInfo.flags & 1) != 0) || context.getPackageName().equals(packageInfo.packageName))) {
                                String packageName = packageInfo.packageName;
                                arrayList.add(new ActivityManager.RunningAppProcessInfo(packageName, i, new String[]{packageName}));
                                i++;
                            }
                        }
                        return arrayList;
                    }

                    public List<ActivityManager.RunningAppProcessInfo> getRunningApps(Context context) {
                        // The manager is looked up on first use and kept for later calls.
                        if (this.usageStatsManager == null) {
                            this.usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
                        }
                        if (this.usageStatsManager != null) {
                            List<ActivityManager.RunningAppProcessInfo> arrayList = new ArrayList<>();
                            long currentTimeMillis = System.currentTimeMillis();
                            // The query window runs from ten minutes before now to 2.5 seconds
                            // after now; for example, at now = 1,000,000 ms the window is 400,000
                            // to 1,002,500.
                            List<UsageStats> queryUsageStats = this.usageStatsManager.queryUsageStats(0, currentTimeMillis - 600000, 2500 + currentTimeMillis);
                            int i = 10000;
                            // A null or empty result leaves usageCache untouched and returns an
                            // empty list.
                            if (queryUsageStats != null && queryUsageStats.size() > 0) {
                                ProcessHelper.usageCache.clear();
                                for (UsageStats usageStats : queryUsageStats) {
                                    // Only packages with more than 10 ms of foreground time in the
                                    // returned stats count, both for the list and for usageCache.
                                    if (usageStats.getTotalTimeInForeground() > 10) {
                                        PackageInfo packageInfo;
                                        try {
                                            packageInfo = context.getPackageManager().getPackageInfo(usageStats.getPackageName(), 0);
                                        } catch (Exception exception) {
                                            packageInfo = null;
                                        }
                                        // 1 = user app, 2 = system app, 6 = updated system app
                                        int i2 = 2;
                                        if (packageInfo != null) {
                                            // If bit 1 is set, i2 is 2; otherwise bit 128 gives 6,
                                            // and neither bit gives 1. For example, flags 0x80
                                            // yield 6 and flags 0 yield 1.
                                            i2 = (packageInfo.applicationInfo.flags & 1) == 0 ? (packageInfo.applicationInfo.flags & 128) == 0 ? 1 : 6 : 2;
                                        }
                                        // Only user apps are listed; system apps and updated
                                        // system apps are still recorded in usageCache.
                                        if (i2 == 1) {
                                            String packageName = usageStats.getPackageName();
                                            arrayList.add(new ActivityManager.RunningAppProcessInfo(packageName, i, new String[]{usageStats.getPackageName()}));
                                            i++;
                                        }
                                        usageStats.getPackageName();
                                        // UsageEntry keeps only the foreground time from these
                                        // four values.
                                        ProcessHelper.usageCache.put(usageStats.getPackageName(), new ProcessHelper.UsageEntry(usageStats.getFirstTimeStamp(), usageStats.getLastTimeStamp(), usageStats.getLastTimeUsed(), usageStats.getTotalTimeInForeground()));
                                    }
                                }
                            }
                            return arrayList;
                        }
                        // Without the usage stats service, the result is an empty list.
                        return new ArrayList<>();
                    }
                };
            }
            else {
                // Running apps are derived from running services
                ProcessHelper.provider = new ProcessHelper.ProcessProvider() {
                    @Override
                    public List<ActivityManager.RunningAppProcessInfo> getInstalledApps(final Context context) {
                        final ArrayList<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
                        return list;
                    }
                    
                    @Override
                    public List<ActivityManager.RunningAppProcessInfo> getRunningApps(final Context context) {
                        final ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
                        if (activityManager == null) {
                            return new ArrayList<ActivityManager.RunningAppProcessInfo>();
                        }
                        // At most 200 services are examined.
                        final List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(200);
                        final ArrayList<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
                        final ArrayList<Integer> list2 = new ArrayList<Integer>();
                        String processNameAlias;
                        String packageName;
                        for (final ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                            // Each pid is listed once, taken from its first service; services with
                            // pid 0 are skipped.
                            if (runningServiceInfo.pid != 0 && !list2.contains(runningServiceInfo.pid)) {
                                list2.add(runningServiceInfo.pid);
                                // pkgList gets the part before the colon while processName keeps
                                // the full name, so a pid running pkg:remote is listed under
                                // package pkg.
                                if (runningServiceInfo.process.contains(":")) {
                                    packageName = runningServiceInfo.process.split(":")[0];
                                    processNameAlias = runningServiceInfo.process;
                                }
                                else {
                                    processNameAlias = runningServiceInfo.process;
                                    packageName = processNameAlias;
                                }
                                final ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(processNameAlias, runningServiceInfo.pid, new String[] { packageName });
                                info.uid = runningServiceInfo.uid;
                                list.add(info);
                            }
                        }
                        return list;
                    }
                };
            }
        }
        // This app's own package is whitelisted first, which requires MyApp's instance to exist
        // when this class loads.
        ProcessHelper.WHITELIST.add(AppLabelHelper.selfPackageName(MyApp.getInstance()));
        ProcessHelper.WHITELIST.add("com.google.android.gms");
        ProcessHelper.WHITELIST.add("com.android.settings");
        ProcessHelper.WHITELIST.add("com.google.android.webview");
        ProcessHelper.WHITELIST.add("com.android.systemui");
        ProcessHelper.WHITELIST.add("com.sec.android.app.launcher");
        ProcessHelper.WHITELIST.add("system");
    }
    
    public static boolean isSystemApp(final Context context, final String s) {
        try {
            // Bit 1 of the application flags marks a system app.
            return (context.getPackageManager().getApplicationInfo(s, 0).flags & 0x1) != 0x0;
        }
        catch (Exception ex) {
            // Any failure, including an unknown package name, counts as a system app, so
            // isProtected returns true for that package.
            ex.getMessage();
            int code = ErrorCodes.code;
            return true;
        }
    }
    
    public static boolean isWhitelisted(final String s) {
        final List<String> whitelist = ProcessHelper.WHITELIST;
        return whitelist.contains(s);
    }
    
    /** A protected app is never killed: the built-in whitelist or a system app. */
    public static boolean isProtected(final Context context, final String packageName) {
        return isWhitelisted(packageName) || isSystemApp(context, packageName);
    }

    /**
     * Both methods describe apps as RunningAppProcessInfo; getInstalledApps returns an empty list
     * on every level below 26.
     */
    public interface ProcessProvider
    {
        List<ActivityManager.RunningAppProcessInfo> getRunningApps(final Context p0);
        
        List<ActivityManager.RunningAppProcessInfo> getInstalledApps(final Context p0);
    }

    /**
     * Keeps only the foreground time, in milliseconds, from the usage stats.
     */
    public static class UsageEntry
    {
        public long totalTimeInForeground;

        public UsageEntry(long firstTimeStamp, long lastTimeStamp, long lastTimeUsed, long totalTimeInForeground) {
            this.totalTimeInForeground = totalTimeInForeground;
        }
    }
}
