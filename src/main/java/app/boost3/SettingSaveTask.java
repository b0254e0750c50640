/*
 * Captures a store write as a Runnable so it can be queued; each run records its index on the
 * shared tracker and then puts the int.
 */
package app.boost3;

/**
 * Stores one GFX setting in the tracker's store; run on the tracker's executor.
 */
public class SettingSaveTask implements Runnable {
    public final AnalyticsTracker tracker;
    public final int index;
    public final String key;
    public final int value;

    public SettingSaveTask(AnalyticsTracker tracker, int index, String key, int value) {
        this.tracker = tracker;
        this.index = index;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        // index is overwritten on the shared tracker, so it holds whatever the last task run set.
        tracker.prepare(index);
        tracker.store.putInt(key, value);
    }
}
