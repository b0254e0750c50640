/*
 * Provides a lazily built, process-wide Room database named "app-info-db" that exposes AppInfoDao.
 */
package com.daldalia.gamebooster.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract AppInfoDao getAppInfoDao();


    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class, "app-info-db");
            // Lets DAO queries run on the main thread. On a schema version change with no
            // migration, tables are dropped and recreated, and stored rows are lost.
            builder.allowMainThreadQueries();
            builder.fallbackToDestructiveMigration();
            instance = builder.build();
        }
        return instance;
    }
}
