/*
 * Declares the insert, update and lookup operations that AppDatabase_Impl exposes through
 * AppInfoDao_Impl.
 */
package com.daldalia.gamebooster.db;

import java.util.List;

public interface AppInfoDao {
    void insert(AppInfo appInfo);

    void insert(List<AppInfo> appInfo);

    void update(String packageName, Boolean isGameTraySelected);

    AppInfo select(String packageName);

    AppInfo selectGameTraySelected(String packageName);
}
