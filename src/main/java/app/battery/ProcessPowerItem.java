/*
 * Builds a ranking entry from a power value and optional per-uid stats, resolves the uid to a
 * package name and label through PackageManager, and orders entries by descending value.
 */
package app.battery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BatteryStats;

/**
 * One entry of the battery ranking: an app uid (type 7) or a system part (other types).
 */
public class ProcessPowerItem implements Comparable<ProcessPowerItem> {
    public final int type;
    public double value;
    public double percent;
    public long cpuTime;
    public long gpsTime;
    public long cpuFgTime;
    public long wakeLockTime;
    public long tcpBytesReceived;
    public long tcpBytesSent;
    public String processName;
    public String label;
    public int pid;
    public int uid;

    public ProcessPowerItem(Context context, int type, BatteryStats.Uid uidStats, double[] values) {
        this.type = type;
        // Only the first element of values is read; an empty array throws.
        this.value = values[0];
        if (uidStats != null) {
            this.uid = uidStats.getUid();
            PackageManager pm = context.getPackageManager();
            String[] packages = pm.getPackagesForUid(uid);
            if (packages != null && packages.length > 0) {
                // A uid can map to several packages; the first one named is taken.
                processName = packages[0];
                try {
                    label = pm.getApplicationInfo(processName, 0).loadLabel(pm).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    // The label stays null when the package cannot be found, while processName
                    // keeps the package name.
                    label = null;
                }
            }
        }
    }

    @Override
    public int compareTo(ProcessPowerItem other) {
        // Arguments are reversed so sorting puts the highest value first, e.g. values 1.0 and 3.0
        // sort as 3.0, 1.0.
        return Double.compare(other.value, this.value);
    }
}
