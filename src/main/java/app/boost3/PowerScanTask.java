/*
 * Runs one background scan that builds a list of processes worth stopping, reports its progress
 * through scanner.handler and saves the list through ProcessDao. It first gets the running apps,
 * or the installed apps if none are running. It then estimates battery drain per uid from a
 * BatteryStatsImpl snapshot that is rebuilt from a parcel and cached in the static
 * BatteryStatsCollector.statsImpl for later runs. If that estimate yields enough items, each one
 * becomes an AppProcessInfo. Otherwise the running-process list is used instead. The handler gets
 * message 0 at the start, message 1 for progress, message 3 with each added process's memory, and
 * message 2 with the final list on every exit path.
 */
package app.boost3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryStats;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import app.battery.BatteryStatsCollector;
import app.battery.ProcessPowerItem;
import app.battery.ReflectionUtils;
import app.drawable.DrawableUtils;
import app.errors.ErrorCodes;
import app.process.ProcessHelper;
import app.storage.ProcessDao;

import com.mirilio.entity.AppProcessInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PowerScanTask implements Runnable {

    /**
     * Supplies the context, handler, activityManager and packageManager used throughout run.
     */
    public final BoostManager scanner;
    /**
     * Starts at 0 in the constructor and is raised only inside the alive-handler checks, so it
     * counts the progress messages actually sent.
     */
    public int progress;

    public PowerScanTask(BoostManager scanner) {
        this.scanner = scanner;
        this.progress = 0;
    }

    @Override
    public void run() {
        // The scan does reflection, stats parsing and a memory query per process, so it runs at
        // background priority to stay behind the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Every send in run is guarded the same way, so a dead handler just stops getting updates
        // while the scan itself carries on.
        if (BoostManager.isHandlerAlive(scanner)) {
            scanner.handler.sendEmptyMessage(0);
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses;
        // Collects the final AppProcessInfo entries. The same list is sent with message 2 at the
        // end, and it is sent empty on the early returns.
        List<AppProcessInfo> newProcesses = new ArrayList<>();

        ProcessHelper.ProcessProvider provider = ProcessHelper.provider;
        // Without a provider there is nothing to scan, so the empty list is reported and the
        // database is left untouched.
        if (provider == null) {
            if (BoostManager.isHandlerAlive(scanner)) {
                scanner.handler.sendMessage(scanner.handler.obtainMessage(2, newProcesses));
            }
            return;
        }
        // A null or empty running list falls back to the installed apps. Only a null from that
        // second call ends the scan early; an empty installed list carries on.
        if ((appProcesses = provider.getRunningApps(scanner.context)) == null || appProcesses.size() == 0) {
            appProcesses = provider.getInstalledApps(scanner.context);
            if (appProcesses == null) {
                if (BoostManager.isHandlerAlive(scanner)) {
                    scanner.handler.sendMessage(scanner.handler.obtainMessage(2, newProcesses));
                }
                return;
            }
        }

        List<ProcessPowerItem> results;
        BatteryStatsCollector batteryStatsCollector = new BatteryStatsCollector(scanner.context);

        // Load a battery stats snapshot once through the hidden battery service
        if (BatteryStatsCollector.statsImpl == null) {
            // stats stays null unless getStatistics returns bytes and the CREATOR rebuild
            // succeeds. Any exception or error on the way leaves it null.
            Object stats = null;
            Parcel p = null;
            try {
                byte[] data = (byte[]) ReflectionUtils.invokeMethod(batteryStatsCollector.batteryInfo,
                        batteryStatsCollector.batteryInfo.getClass(), "getStatistics", null, null);
                p = Parcel.obtain();
                if (data != null) {
                    // The raw bytes are copied into the parcel and the read position is reset to
                    // 0. Without that reset, createFromParcel would start reading at the end of
                    // the data.
                    p.unmarshall(data, 0, data.length);
                    p.setDataPosition(0);
                    stats = ReflectionUtils.invokeMethod(null,
                            ReflectionUtils.getStaticField("com.android.internal.os.BatteryStatsImpl.CREATOR"),
                            "createFromParcel", new Class[] { Parcel.class }, new Object[] { p });
                    DrawableUtils.distributeWork(stats, 0);
                }
            } catch (Exception e) {
                int level = ErrorCodes.level;
            } catch (Error e) {
                int level = ErrorCodes.level;
            } finally {
                // The parcel is recycled whether or not getStatistics returned data or the rebuild
                // threw.
                if (p != null) {
                    p.recycle();
                }
            }
            // Stored even when null, so a failed load is retried on the next run, while a loaded
            // snapshot is reused by every later run without fetching again.
            BatteryStatsCollector.statsImpl = stats;
        }

        // With no snapshot, the power list comes from collectFallbackList and the whole estimate
        // below is skipped.
        if (BatteryStatsCollector.statsImpl == null) {
            int code = ErrorCodes.level;
            results = batteryStatsCollector.collectFallbackList();
        } else {

            // Zeroes the collector's totals and empties its three lists, so the sums and list adds
            // below start from nothing.
            batteryStatsCollector.maxAppPower = 0;
            batteryStatsCollector.totalAppPower = 0;
            batteryStatsCollector.wifiTotalPower = 0;
            batteryStatsCollector.bluetoothTotalPower = 0;
            batteryStatsCollector.appWifiRunningTime = 0;
            batteryStatsCollector.appUsageList.clear();
            batteryStatsCollector.wifiUsageList.clear();
            batteryStatsCollector.bluetoothUsageList.clear();

            SensorManager sensorManager = (SensorManager) batteryStatsCollector.context.getSystemService(Context.SENSOR_SERVICE);

            // The number of CPU speed steps in the power profile sets the length of both arrays.
            // cpuSpeedTimes is reused and overwritten for every process.
            int cpuFreqCount = (int) ReflectionUtils.invokeByClassName(batteryStatsCollector.powerProfile, "com.android.internal.os.PowerProfile",
                    "getNumSpeedSteps", null, null);

            double[] cpuSpeeds = new double[cpuFreqCount];
            long[] cpuSpeedTimes = new long[cpuFreqCount];

            for (int index = 0; index < cpuFreqCount; index++) {
                // cpuSpeeds[i] holds the profile's cpu.active power at speed step i, used to
                // weight time spent at that step.
                cpuSpeeds[index] = (double) DrawableUtils.getAveragePowerAtLevel(batteryStatsCollector.powerProfile, "cpu.active", index);
            }

            double wifiActive = (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "wifi.active");
            double wifiPower = (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "radio.active");
            // Both profile averages are divided by 3600. For example, a profile value of 360
            // becomes 0.1.
            double wifiActivePower = wifiActive / 3600.0;
            double radioPower = wifiPower / 3600.0;
            long wifiBytes = (long) ((long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl", "getMobileTcpBytesReceived",
                    new Class[] { int.class }, new Object[] { 3 })
                    + (long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl", "getMobileTcpBytesSent",
                    new Class[] { int.class }, new Object[] { 3 }));

            // Total TCP traffic (sent plus received) minus the mobile traffic already in
            // wifiBytes, which leaves the non-mobile share.
            long btSystemBytes = -wifiBytes
                    + (long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl", "getTotalTcpBytesSent",
                    new Class<?>[]{Integer.TYPE}, new Object[]{3})
                    + (long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl", "getTotalTcpBytesReceived",
                    new Class[]{Integer.TYPE}, new Object[]{3});

            long wifiOwnBytes = (long) ReflectionUtils
                    .invokeByClassName(BatteryStatsCollector.statsImpl, "com.android.internal.os.HackBatteryStatsImpl",
                            "getRadioDataUptime", null, null) / 1000;
            // The long product is divided before the cast. For example, 1,000,000 mobile bytes
            // over a radio uptime of 4000 gives 1,000,000*8000/4000 = 2,000,000. A zero uptime
            // uses 200000 instead of dividing by zero.
            double mobileBps = wifiOwnBytes != 0 ? (double) (wifiBytes * 8000 / wifiOwnBytes)
                    : 200000.0;
            // mobileBps / 8 turns the rate into bytes, so this is the radio power spent per byte.
            double mobilePowerPerByte = radioPower / (mobileBps / 8.0);
            double wifiPowerPerByte = wifiActivePower / 125000.0;
            long totalBytes = btSystemBytes + wifiBytes;
            double averageCostPerByte;
            // This is a traffic-weighted average of the two per-byte costs. For example, 300
            // non-mobile bytes at cost a and 100 mobile bytes at cost b give (300a + 100b) / 400.
            // With no traffic at all, the cost is 0.
            if (totalBytes != 0) {
                averageCostPerByte = (wifiPowerPerByte * (double) btSystemBytes
                        + mobilePowerPerByte * (double) wifiBytes)
                        / (double) totalBytes;
            } else {
                averageCostPerByte = 0.0;
            }

            // elapsedRealtime is in milliseconds, so multiplying by 1000 gives the microseconds
            // passed to computeBatteryRealtime. The result is the time base for every timer read
            // in the uid loop.
            long realtimeMicros = SystemClock.elapsedRealtime() * 1000;
            long elapsedRealTime = (long) DrawableUtils.computeBatteryRealtime(BatteryStatsCollector.statsImpl, realtimeMicros, 3);

            SparseArray<? extends BatteryStats.Uid> uidStats;
            uidStats = (SparseArray<? extends BatteryStats.Uid>)
                    ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl, "com.android.internal.os.HackBatteryStatsImpl",
                            "getUidStats", null, null);

            // Each uid builds one totalPower from CPU, wake locks, network bytes, wifi running
            // time and sensors. It is then filed as an item and added to the wifi, bluetooth or
            // app totals.
            for (int uidIndex = 0, uidCount = uidStats.size(); uidIndex < uidCount; uidIndex++) {
                String appProcessName = null;
                double highestDrain = 0.0;
                double cpuPower = 0.0;
                BatteryStats.Uid currentUid = uidStats.valueAt(uidIndex);

                Map<String, ? extends BatteryStats.Uid.Proc> processStats = currentUid.getProcessStats();
                long userProcessesRunTime = 0;
                long fg = 0;
                if (processStats.size() > 0) {
                    for (Map.Entry<String, ? extends BatteryStats.Uid.Proc> ent : processStats.entrySet()) {
                        String key = ent.getKey();
                        int level = ErrorCodes.level;
                        BatteryStats.Uid.Proc ps = ent.getValue();
                        // The user and system times, and the foreground time on the next lines,
                        // are each multiplied by 10 before they are summed.
                        long userTime = ps.getUserTime(3);
                        long systemTime = ps.getSystemTime(3);
                        long foregroundTime = ps.getForegroundTime(3);
                        fg += (foregroundTime * 10);
                        long totalRuntime = (userTime + systemTime) * 10;
                        int totalCpuTime = 0;
                        // The times are read from the uid, not the process, so every process of
                        // one uid splits its runtime in the same proportions across speed steps.
                        for (int i = 0; i < cpuFreqCount; i++) {
                            cpuSpeedTimes[i] = currentUid.getTimeAtCpuSpeed(0, i, 3);
                            totalCpuTime += cpuSpeedTimes[i];
                        }
                        // If no speed-step time was recorded, the divisor becomes 1 to avoid
                        // dividing by zero. Every fraction is then 0, so the process adds no CPU
                        // power.
                        if (totalCpuTime == 0) {
                            totalCpuTime = 1;
                        }
                        double power = 0.0;
                        // Spreads the runtime over the speed steps by their share of time. For
                        // example, step times 30 and 10, runtime 1000 and powers 100 and 200 give
                        // 0.75*1000*100 + 0.25*1000*200 = 125000.
                        for (int i = 0; i < cpuFreqCount; i++) {
                            power += ((double) cpuSpeedTimes[i] / (double) totalCpuTime)
                                    * (double) totalRuntime * cpuSpeeds[i];
                        }
                        userProcessesRunTime += totalRuntime;
                        cpuPower += power;
                        // Track the most draining process, preferring names without a leading '*'
                        if (appProcessName != null && !appProcessName.startsWith("*")) {
                            if (!(highestDrain < power) || ent.getKey().startsWith("*")) {
                                continue;
                            }
                            appProcessName = ent.getKey();
                        } else {
                            appProcessName = ent.getKey();
                        }
                        highestDrain = power;
                    }
                }
                // When foreground time is larger than the summed CPU runtime, the larger
                // foreground figure is kept as the uid's CPU time.
                if (fg > userProcessesRunTime) {
                    if (fg > userProcessesRunTime + 10000) {
                        int level = ErrorCodes.level;
                    }
                    userProcessesRunTime = fg;
                }
                // The summed CPU power is divided by 1000 here. The wake lock, wifi-scan and
                // sensor terms get the same division further down.
                double app_cpu_power = cpuPower / 1000.0;

                long wakeLockRunTime = 0;
                // Sums the locked time of every wake lock of the uid against the realtime base.
                // Entries without a timer are skipped.
                for (Map.Entry<String, ? extends BatteryStats.Uid.Wakelock> wakelockEntry : currentUid.getWakelockStats().entrySet()) {
                    BatteryStats.Timer wakeLockTimer = wakelockEntry.getValue().getWakeTime(0);

                    if (wakeLockTimer != null) {
                        wakeLockRunTime += wakeLockTimer.getTotalTimeLocked(elapsedRealTime, 3);
                    }
                }
                // Converts the microsecond total to milliseconds. The millisecond value is both
                // charged at cpu.awake and stored on the item.
                wakeLockRunTime /= 1000;
                double wakeLockTime = wakeLockRunTime;

                double app_wakeLock_power = wakeLockTime * (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "cpu.awake");

                // Mobile and wifi bytes are added together for each direction. All bytes are then
                // charged at the single averageCostPerByte worked out above, with no later
                // division by 1000.
                long app_bytes_received = currentUid.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_RX_DATA, 3) + currentUid.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_RX_DATA, 3);
                long app_bytes_sent = currentUid.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_TX_DATA, 3) + currentUid.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_TX_DATA, 3);
                double app_wifi_power = (double) (app_bytes_received + app_bytes_sent) * averageCostPerByte;

                // The uid's wifi running time in milliseconds is also added to appWifiRunningTime.
                // That sum is later subtracted from the global wifi time to get the idle share.
                long app_scan_time = (long) currentUid.getWifiRunningTime(elapsedRealTime, 3);
                app_scan_time /= 1000;
                batteryStatsCollector.appWifiRunningTime += app_scan_time;
                double app_scan_power = (double) app_scan_time * (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "wifi.on");

                double totalPower = app_scan_power / 1000.0
                        + (app_wifi_power + (app_wakeLock_power / 1000.0 + app_cpu_power));

                long collectedScanTime = 0;
                SparseArray<? extends BatteryStats.Uid.Sensor> sensorStats = currentUid.getSensorStats();
                // Each sensor adds its locked time in milliseconds times its power, divided by
                // 1000. Handles the SensorManager cannot resolve count as zero power.
                for (int sensorIndex = 0; sensorIndex < sensorStats.size(); sensorIndex++) {
                    double powerUse;
                    BatteryStats.Uid.Sensor sensor = sensorStats.valueAt(sensorIndex);

                    int sensorScanTime = sensor.getHandle();
                    long scanTime = (sensor.getSensorTime()
                            .getTotalTimeLocked(elapsedRealTime, 3) / 1000);

                    // -10000 is the GPS sensor handle
                    if (sensorScanTime != -10000) {
                        Sensor androidSensor = sensorManager.getDefaultSensor(sensorScanTime);
                        if (androidSensor != null) {
                            powerUse = (double) androidSensor.getPower();
                            androidSensor.getName();
                            int level = ErrorCodes.level;
                        } else {
                            powerUse = 0.0;
                        }
                    } else {
                        powerUse = (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "gps.on");
                        // Only the GPS handle sets collectedScanTime. If several entries carry it,
                        // the last one wins, and that value is stored as gpsTime.
                        collectedScanTime = scanTime;
                    }

                    totalPower += ((double) scanTime * powerUse) / 1000.0;
                }
                int id;
                id = currentUid.getUid();
                int level = ErrorCodes.level;
                // Both uids start at -1. If reading the Process fields fails, they stay -1, so the
                // checks below match only a uid of -1 and everything else counts as an app.
                int sUIDWifi = -1;
                int sUIDBt = sUIDWifi;
                try {
                    Class<?> processClass = Class.forName("android.os.Process");
                    sUIDWifi = processClass.getDeclaredField("WIFI_UID").getInt(null);
                    sUIDBt = processClass.getDeclaredField("BLUETOOTH_GID").getInt(null);
                } catch (ClassNotFoundException e) {
                    int errorLevel = ErrorCodes.level;
                } catch (IllegalAccessException e) {
                    int errorLevel = ErrorCodes.level;
                } catch (IllegalArgumentException e) {
                    int errorLevel = ErrorCodes.level;
                } catch (NoSuchFieldException e) {
                    int errorLevel = ErrorCodes.level;
                }

                // Only uids with non-zero power become items, each of kind 7 carrying the
                // collected times and byte counts. Zero-power uids still pass through the totals
                // below, where they add nothing.
                if (totalPower != 0.0) {
                    ProcessPowerItem item = new ProcessPowerItem(batteryStatsCollector.context, 7, currentUid, new double[]{totalPower});

                    item.cpuTime = userProcessesRunTime;
                    item.gpsTime = collectedScanTime;
                    item.cpuFgTime = fg;
                    item.wakeLockTime = wakeLockRunTime;
                    item.tcpBytesReceived = app_bytes_received;
                    item.tcpBytesSent = app_bytes_sent;

                    // The wifi and bluetooth uids go to their own lists, which are later folded
                    // into the matching system entries. Every other uid goes to appUsageList, the
                    // list that feeds the percentages.
                    if (currentUid.getUid() == sUIDWifi) {
                        batteryStatsCollector.wifiUsageList.add(item);
                    } else if (currentUid.getUid() == sUIDBt) {
                        batteryStatsCollector.bluetoothUsageList.add(item);
                    } else {
                        batteryStatsCollector.appUsageList.add(item);
                    }
                }
                if (currentUid.getUid() == sUIDWifi) {
                    batteryStatsCollector.wifiTotalPower += totalPower;
                } else if (currentUid.getUid() == sUIDBt) {
                    batteryStatsCollector.bluetoothTotalPower += totalPower;
                } else {
                    // maxAppPower and totalAppPower cover app uids only. totalAppPower is the
                    // denominator for each item's percent further down.
                    if (totalPower > batteryStatsCollector.maxAppPower) {
                        batteryStatsCollector.maxAppPower = totalPower;
                    }
                    batteryStatsCollector.totalAppPower += totalPower;
                }
            }

            // The realtime is read again after the uid loop, and this batteryRealtime is the base
            // for all of the system-wide entries that follow.
            realtimeMicros = SystemClock.elapsedRealtime() * 1000;
            long batteryRealtime = (long) DrawableUtils.computeBatteryRealtime(BatteryStatsCollector.statsImpl, realtimeMicros,
                    3);
            long batteryRealtimeMs = batteryRealtime / 1000;
            int level = ErrorCodes.level;
            long uptimeMs = (long) DrawableUtils.getActiveTime(BatteryStatsCollector.statsImpl, batteryRealtime,
                    3) / 1000;

            double radioUptime = (double) uptimeMs;
            double radioActivePower = (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "radio.active");

            // Adds system entry kind 3 with uptimeMs as its time and uptime * radio.active / 1000
            // as its power.
            batteryStatsCollector.addSystemEntry(3, uptimeMs,
                    radioUptime * radioActivePower / 1000.0);

            // Screen-on time is converted to milliseconds and charged at screen.on. Each
            // brightness bin then adds its share of screen.full.
            long screenUsageMs = ((long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl",
                    "getScreenOnTime",
                    new Class[]{long.class, int.class},
                    new Object[]{batteryRealtime, 3})) / 1000;

            double screenMetric = (double) screenUsageMs
                    * (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "screen.on");

            double screenMaxBrightnessW = (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "screen.full");

            // Bin i is charged at (i + 0.5) / 5 of full-brightness power for its time. For
            // example, bin 2 uses 2.5 * screen.full / 5, which is half of the full-brightness
            // power.
            for (int screenBrightness = 0; screenBrightness < 5; screenBrightness++) {
                long screenSubUsageMs = batteryRealtime;
                float screenMaxBrightnessF = (float) screenBrightness + 0.5F;
                double screenMaxBrightness = screenMaxBrightnessF;

                double sMs = ((long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                        "com.android.internal.os.HackBatteryStatsImpl",
                        "getScreenBrightnessTime",
                        new Class[]{int.class, long.class, int.class},
                        new Object[]{screenBrightness, screenSubUsageMs, 3})) / 1000;
                screenMetric += (screenMaxBrightness * screenMaxBrightnessW / 5.0) * sMs;
            }
            // The screen total is divided by 1000 and recorded as system entry kind 6, with the
            // screen-on milliseconds as its time.
            double screenUsage = screenMetric / 1000.0;
            batteryStatsCollector.addSystemEntry(6, screenUsageMs, screenUsage);

            long wifiTimeMs = ((long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl",
                    "getWifiOnTime",
                    new Class[]{long.class, int.class},
                    new Object[]{batteryRealtime, 3})) / 1000;

            long physicalWifiTimeMs = ((long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl",
                    "getGlobalWifiRunningTime",
                    new Class[]{long.class, int.class},
                    new Object[]{batteryRealtime, 3})) / 1000;

            // Idle wifi is the global wifi running time minus the time already charged to uids,
            // floored at zero. For example, 5000 - 7000 gives 0.
            long wifiIdleTimeMs = physicalWifiTimeMs - batteryStatsCollector.appWifiRunningTime;
            if (wifiIdleTimeMs < 0) {
                wifiIdleTimeMs = 0;
            }

            double wifiIdlePower = (double) wifiIdleTimeMs
                    * (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "wifi.on");
            double wifiOnPower = (double) (wifiTimeMs * 0L)
                    * (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "wifi.on");

            // The wifi entry's power is its own idle cost in milliseconds divided by 1000, plus
            // the power already summed for the wifi uid. Its sub-entries are the items in
            // wifiUsageList.
            double wifi_power_diff = (wifiOnPower + wifiIdlePower) / 1000.0 + batteryStatsCollector.wifiTotalPower;

            batteryStatsCollector.aggregateSubEntries(batteryStatsCollector.addSystemEntry(4, wifiIdleTimeMs,
                    wifi_power_diff), batteryStatsCollector.wifiUsageList);

            long wifiOtherTimeMs = ((long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl",
                    "getBluetoothOnTime",
                    new Class[]{long.class, int.class},
                    new Object[]{batteryRealtime, 3})) / 1000;

            double btUpTime = (double) wifiOtherTimeMs;
            double btOnPower = (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "bluetooth.on");

            // The ping count times bluetooth.at divided by 1000, plus on-time times bluetooth.on
            // divided by 1000, plus the bluetooth uid's summed power, make up entry kind 5.
            int btUpBonus = (Integer) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl",
                    "getBluetoothPingCount",
                    null, null);

            double btUpPower = (double) btUpBonus
                    * (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "bluetooth.at") / 1000.0;

            btUpPower += btOnPower * btUpTime / 1000.0;

            double totalPowerDiff = btUpPower + batteryStatsCollector.bluetoothTotalPower;
            batteryStatsCollector.aggregateSubEntries(batteryStatsCollector.addSystemEntry(5, wifiOtherTimeMs, totalPowerDiff),
                    batteryStatsCollector.bluetoothUsageList);

            // Idle time is the battery realtime not spent with the screen on, converted to
            // milliseconds and charged at cpu.idle as entry kind 1.
            long idleTimeMs = (batteryRealtime - (long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl",
                    "getScreenOnTime",
                    new Class[]{long.class, int.class},
                    new Object[]{batteryRealtime, 3})) / 1000;

            double idleMetric = (double) idleTimeMs
                    * (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "cpu.idle");

            batteryStatsCollector.addSystemEntry(1, idleTimeMs, idleMetric / 1000.0);

            long totalCpuUsage = 0;
            double cpuMetric = 0.0;
            // Levels 0 to 4 of signal-strength time are read in milliseconds. Integer division by
            // 1000 then gives whole seconds, so 2500 ms counts as 2 s, charged at that level's
            // radio.on power. totalCpuUsage keeps the full milliseconds.
            for (int cpuUsage = 0; cpuUsage < 5; cpuUsage++) {
                long currentCpu = (long) DrawableUtils.getSignalStrengthTime(BatteryStatsCollector.statsImpl,
                        cpuUsage, batteryRealtime, 3) / 1000;
                cpuMetric += (double) (currentCpu / 1000)
                        * (double) DrawableUtils.getAveragePowerAtLevel(batteryStatsCollector.powerProfile, "radio.on", cpuUsage);
                totalCpuUsage += currentCpu;
            }
            long signalScanningTime = (long) ReflectionUtils.invokeByClassName(BatteryStatsCollector.statsImpl,
                    "com.android.internal.os.HackBatteryStatsImpl",
                    "getPhoneSignalScanningTime",
                    new Class[]{long.class, int.class},
                    new Object[]{batteryRealtime, 3}) / 1000;

            double phone_signal_scanning_power_diff = cpuMetric;
            // Scanning time is converted to seconds with a floating-point division and charged at
            // radio.scanning. It is added to the per-level sum to give the power of entry kind 2.
            phone_signal_scanning_power_diff += ((double) signalScanningTime / 1000.0)
                    * (double) DrawableUtils.getAveragePower(batteryStatsCollector.powerProfile, "radio.scanning");

            batteryStatsCollector.addSystemEntry(2, totalCpuUsage, phone_signal_scanning_power_diff);
            if (totalCpuUsage != 0) {
                long longTimeMs = (long) DrawableUtils
                        .getSignalStrengthTime(BatteryStatsCollector.statsImpl, 0, batteryRealtime, 3) / 1000;
            }

            ArrayList<ProcessPowerItem> significantItems = new ArrayList<ProcessPowerItem>();

            // The list is sorted first, so significantItems keeps the order defined by
            // ProcessPowerItem's own comparison.
            Collections.sort(batteryStatsCollector.appUsageList);
            for (ProcessPowerItem item : batteryStatsCollector.appUsageList) {
                double power = item.value;
                // Items below 5.0 power units are dropped. Each remaining item's percent is its
                // share of all app power. For example, 20 out of 80 gives 25.
                if (power < 5.0) {
                    continue;
                }
                item.percent = 100.0 * (power / batteryStatsCollector.totalAppPower);
                if (item.percent < 0.0) {
                    continue;
                }
                significantItems.add(item);
            }

            // With one or no significant items, the estimate is treated as too thin and
            // collectFallbackList is used instead.
            if (significantItems.size() <= 1) {
                results = batteryStatsCollector.collectFallbackList();
            } else {
                results = significantItems;
            }
        }
        if (results.size() > 0) {
            if (BoostManager.isHandlerAlive(scanner)) {
                // The first message 1 carries 0 done out of the total count. Each later one
                // carries the running progress value.
                scanner.handler.sendMessage(scanner.handler.obtainMessage(1, 0, results.size()));
            }
            for (ProcessPowerItem power : results) {
                if (BoostManager.isHandlerAlive(scanner)) {
                    progress++;
                    scanner.handler.sendMessage(scanner.handler.obtainMessage(
                            1, progress, results.size()));
                }
                // The package name is the process name up to the first colon, so a name like
                // a.b:remote maps to a.b. Whitelist checks and package lookups use this package
                // name.
                String pkgName = power.processName.split(":")[0];
                if (!ProcessHelper.isWhitelisted(pkgName)) {
                    // Items without a label are skipped, so only named entries reach the list.
                    if (!TextUtils.isEmpty(power.label)) {
                        AppProcessInfo newProcess = new AppProcessInfo();
                        newProcess.processName = power.processName;
                        newProcess.appName = power.label;
                        newProcess.packageName = pkgName;
                        newProcess.isSystem = ProcessHelper.isSystemApp(scanner.context, pkgName);
                        newProcess.batteryPercent = power.percent;
                        newProcess.pid = power.pid;
                        newProcess.uid = power.uid;
                        // getTotalPrivateDirty reports kilobytes, so multiplying by 1024 stores
                        // bytes. The same byte count is sent with message 3.
                        newProcess.memory =
                                scanner.activityManager.getProcessMemoryInfo(new int[]{newProcess.pid})[0].getTotalPrivateDirty() * 1024L;
                        // A process already in the list, as judged by AppProcessInfo's equality
                        // through contains, is neither re-added nor announced again.
                        if (!newProcesses.contains(newProcess)) {
                            if (BoostManager.isHandlerAlive(scanner)) {
                                scanner.handler.sendMessage(scanner.handler.obtainMessage(3,
                                        newProcess.memory));
                            }
                            newProcesses.add(newProcess);
                        }
                    }
                }
            }
        } else {
            // No power data: fall back to the running process list
            if (BoostManager.isHandlerAlive(scanner)) {
                scanner.handler.sendMessage(scanner.handler.obtainMessage(1, 0,
                        appProcesses.size()));
            }
            // Reached when the power list is empty. Each running or installed process is turned
            // into an entry directly, with no battery percent set.
            for (ActivityManager.RunningAppProcessInfo procInfo : appProcesses) {
                if (BoostManager.isHandlerAlive(scanner)) {
                    progress++;
                    scanner.handler.sendMessage(scanner.handler.obtainMessage(1, progress,
                            appProcesses.size()));
                }
                String pkgName = procInfo.processName.split(":")[0];
                if (!ProcessHelper.isWhitelisted(pkgName)) {
                    AppProcessInfo newProcess = new AppProcessInfo(pkgName, procInfo.processName,
                            procInfo.pid, procInfo.uid);
                    try {
                        // A package the PackageManager cannot find keeps whatever the constructor
                        // set, without a label. The check below then drops it if appName is empty.
                        ApplicationInfo appInfo = scanner.packageManager.getApplicationInfo(pkgName, 0);
                        newProcess.isSystem = ProcessHelper.isSystemApp(scanner.context, pkgName);
                        newProcess.appName = appInfo.loadLabel(scanner.packageManager)
                                .toString();
                        newProcess.packageName = pkgName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.getMessage();
                        int code = ErrorCodes.level;
                    }
                    newProcess.memory =
                            scanner.activityManager.getProcessMemoryInfo(new int[]{procInfo.pid})[0].getTotalPrivateDirty() * 1024L;
                    if (!newProcesses.contains(newProcess) && !TextUtils.isEmpty(newProcess.appName)) {
                        if (BoostManager.isHandlerAlive(scanner)) {
                            scanner.handler.sendMessage(scanner.handler.obtainMessage(3,
                                    newProcess.memory));
                        }
                        newProcesses.add(newProcess);
                    }
                }
            }
        }

        // All rows of the Process table are deleted before the new list is inserted, so the table
        // holds only this scan's results.
        ProcessDao.getInstance().delete("Process", null, null);
        ProcessDao.getInstance().insertProcesses("Process", newProcesses);
        if (BoostManager.isHandlerAlive(scanner)) {
            // Sends message 2 with the final list. The early returns send the same message with an
            // empty list and skip the database step.
            scanner.handler.sendMessage(scanner.handler.obtainMessage(2, newProcesses));
        }

    }
}
