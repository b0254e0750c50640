package com.daldalia.gamebooster.db;

import android.content.Context;

import i1.m_2;
import i1.n_2;

public abstract class AppDatabase extends n_2 {
    private static AppDatabase instance;

    public abstract AppInfoDao getAppInfoDao();


    /**
     * Built once on first call from the application context, so the shared instance never holds an
     * activity.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            n_2.a_2 builder = m_2.a(context.getApplicationContext(),
                    AppDatabase.class, "app-info-db");
            builder.h = true;
            builder.i = false;
            builder.j_3 = true;
            instance = (AppDatabase) builder.b();
        }
        return instance;
    }
}
