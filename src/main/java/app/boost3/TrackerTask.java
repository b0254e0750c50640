/*
 * Runnable form of a key removal; run first records its index on the shared tracker, then deletes
 * the key from the single store.
 */
package app.boost3;

/**
 * Removes one key of the tracker's store.
 */
public class TrackerTask implements Runnable {
    public final AnalyticsTracker tracker;
    public final int index;
    public final String key;

    public TrackerTask(AnalyticsTracker tracker, int index, String key) {
        this.tracker = tracker;
        this.index = index;
        this.key = key;
    }

    @Override
    public void run() {
        tracker.prepare(index);
        tracker.store.removeValueForKey(key);
    }
}
