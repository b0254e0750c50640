/*
 * Wraps the process's default MMKV store and the application context, handed out through a
 * synchronized getInstance. The settings getters read keys built by LongCodec, and the permission
 * checks ask AppOpsManager and the secure settings about the app's own package.
 */
package core;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.codec.LongCodec;

/**
 * The app's settings store: one instance per process around the default MMKV store.
 */
public class AppContextHolder {
    private static AppContextHolder instance;

    public final Context context;
    public final MMKV storage;

    private AppContextHolder(Context context) {
        // The application context is kept when there is one, so holding the instance does not keep
        // an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.storage = MMKV.defaultMMKV();
    }

    public static synchronized AppContextHolder getInstance(Context context) {
        // A re-initialised MMKV (a new Application) gets a new holder.
        if (instance == null || instance.storage != MMKV.defaultMMKV()) {
            instance = new AppContextHolder(context);
        }
        return instance;
    }

    /** Nothing in the app stores a premium state. */
    public static boolean isPremium() {
        return false;
    }

    public int getRatingCounter() {
        // Each getter gives its default, 0 or false, when nothing is stored under the key.
        return storage.decodeInt(LongCodec.decode(-24278495200870L), 0);
    }

    public boolean isToggleOn() {
        return storage.decodeBool(LongCodec.decode(-24866905720422L), false);
    }

    public boolean isAccelerationOn() {
        return storage.decodeBool(LongCodec.decode(-24110991476326L), false);
    }

    /** Nothing in the app stores an update index. */
    public int getUpdateIndex() {
        return -1;
    }

    /** Usage access granted (the kill-list scan reads usage stats). */
    public boolean hasKillPermission() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT is treated as not granted.
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** The app's accessibility service is enabled. */
    public boolean isKillServiceEnabled() {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is a colon-separated list of flattened component names, and it can be null
        // when no service has ever been enabled.
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        // contains is a substring test on the whole list, looking for the package name followed by
        // /app.service.ScheduleUtils.
        return enabled.contains(new ComponentName(context.getPackageName(), "app.service.ScheduleUtils").flattenToString());
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isProtectionDisabled() {
        return false;
    }
}
