/*
 * Lazily creates one process-wide tracker around MMKV's default store and a single-thread
 * executor; tasks such as SettingSaveTask and TrackerTask write that store directly, recording
 * their index on this shared object first.
 */
package app.boost3;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Key-value store of the boost and tool screens. One store serves every index; prepare only
 * records the index asked for.
 */
public class AnalyticsTracker {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built tracker to
     * other threads.
     */
    public static volatile AnalyticsTracker instance;

    public final MMKV store;
    /**
     * One worker thread, so tasks queued on it run one at a time in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public int index;

    public AnalyticsTracker() {
        this.store = MMKV.defaultMMKV();
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    public void prepare(int index) {
        this.index = index;
    }

    /**
     * Writes on the calling thread, not on the executor.
     */
    public void putLong(String key, long value, int index) {
        prepare(index);
        store.putLong(key, value);
    }
}
