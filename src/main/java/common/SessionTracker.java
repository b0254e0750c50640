/*
 * A shared instance whose putLong writes each value straight into the default MMKV store.
 */
package common;

import com.tencent.mmkv.MMKV;

/** Writes session values to the app's key-value store. */
public class SessionTracker {

    public static final SessionTracker instance = new SessionTracker();

    public void putLong(String key, long value) {
        MMKV.defaultMMKV().putLong(key, value);
    }
}
