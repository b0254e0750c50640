/*
 * Static holders, each created on first call and reused afterward: the app's KeyValueStore and the
 * DB_Config, DB_AD and DB_MoreApps objects. A few flags are also read and written directly through
 * the store's prefs.
 */
package com.daldalia.gamebooster.db;

import com.daldalia.gamebooster.MyApp;

import app.codec.LongCodec;
import store.KeyValueStore;

public class MyDB {
    private static KeyValueStore instance;

    public static KeyValueStore getInstance() {
        if (instance == null) {
            MyApp.getInstance();
            instance = new KeyValueStore();
        }
        return instance;
    }

    private static DB_Config dbConfig;

    public static DB_Config getDbConfig() {
        if (dbConfig == null) {
            dbConfig = new DB_Config();
        }
        return dbConfig;
    }

    /**
     * Replaces the shared config. Passing null makes the next getDbConfig call build a fresh
     * default DB_Config.
     */
    public static void setDbConfig(DB_Config dbConfig) {
        MyDB.dbConfig = dbConfig;
    }

    private static DB_AD dbAd;

    public static DB_AD getDbAd() {
        if (dbAd == null) {
            dbAd = DB_AD.build();
        }
        return dbAd;
    }

    private static DB_MoreApps dbMoreApps;

    public static DB_MoreApps getMoreApps() {
        if (dbMoreApps == null) {
            dbMoreApps = new DB_MoreApps();
        }
        return dbMoreApps;
    }

    /**
     * Passing null makes the next getMoreApps call build and load a new DB_MoreApps.
     */
    public static void setMoreApps(DB_MoreApps dbMoreApps) {
        MyDB.dbMoreApps = dbMoreApps;
    }

    /**
     * Returns 0 if no value has been saved yet.
     */
    public static int getLastSn() {
        return getInstance().prefs.getInt(LongCodec.encode(-19850383918694L), 0);
    }

    public static void setLastSn(int sn) {
        getInstance().prefs.putInt(LongCodec.encode(-19850383918694L), sn);
    }

    /**
     * Defaults to false, the light theme, until setDarkTheme stores a value.
     */
    public static boolean isDarkTheme() {
        return getInstance().prefs.getBoolean(LongCodec.encode(-19618455684710L), false);
    }

    public static void setDarkTheme(boolean isEnable) {
        getInstance().prefs.putBoolean(LongCodec.encode(-19618455684710L), isEnable);
    }

    /**
     * Reads the flag with a default of true, then writes false. So the first call returns true,
     * and every later call reads the stored false while the prefs keep it.
     */
    public static boolean isFirst() {
        boolean b = getInstance().prefs.getBoolean(LongCodec.encode(-19768779540070L), true);
        getInstance().prefs.putBoolean(LongCodec.encode(-19768779540070L), false);
        return b;
    }
}
