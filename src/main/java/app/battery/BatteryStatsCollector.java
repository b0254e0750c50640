/*
 * Holds the fields of one battery-ranking pass and small helpers that build entries; with no stats
 * source the fallback list is empty, and totals only grow through aggregateSubEntries.
 */
package app.battery;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper of the hidden battery-stats service. The service needs a signature permission the app
 * does not hold, so batteryInfo stays null and no stats are read; the running-process list is used
 * instead.
 */
public class BatteryStatsCollector {
    public static Object statsImpl;

    public Object batteryInfo;
    public Object powerProfile;
    public Context context;
    public double maxAppPower;
    public double totalAppPower;
    public double wifiTotalPower;
    public double bluetoothTotalPower;
    public long appWifiRunningTime;
    public List<ProcessPowerItem> appUsageList = new ArrayList<>();
    public List<ProcessPowerItem> wifiUsageList = new ArrayList<>();
    public List<ProcessPowerItem> bluetoothUsageList = new ArrayList<>();

    public BatteryStatsCollector(Context context) {
        this.context = context;
    }

    /** No ranking is available: the caller falls back to the running processes. */
    public List<ProcessPowerItem> collectFallbackList() {
        // A new empty list on each call, so a caller may add to it without touching another
        // caller's list.
        return new ArrayList<>();
    }

    public ProcessPowerItem addSystemEntry(int type, long timeMs, double power) {
        // Null uid stats gives an entry without uid, package or label, only its type and power.
        ProcessPowerItem item = new ProcessPowerItem(context, type, null, new double[] { power });
        item.cpuTime = timeMs;
        return item;
    }

    public void aggregateSubEntries(ProcessPowerItem item, List<ProcessPowerItem> entries) {
        for (ProcessPowerItem entry : entries) {
            // Adds each entry's value onto item; an empty list leaves it unchanged, e.g. 1.5 with
            // entries 0.5 and 2.0 gives 4.0.
            item.value += entry.value;
        }
    }
}
