package com.daldalia.gamebooster.db;

import android.content.Context;

import i1.i_2;
import i1.n_2;
import i1.o_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile AppInfoDao _appInfoDao;

  @Override
  public m1.c_2 createOpenHelper(i1.d_2 config) {
    // The hash inserted into room_master_table is the same first string passed below; keep the two
    // identical whenever the schema changes.
    final o_2 _openCallback = new o_2(config, new o_2.a_2(3) {
      @Override
      public void createAllTables(m1.a_2 _db) {
        // The key is package_name plus app_name together, so one package can have rows under
        // different app names; number_of_usage and game_tray_selected may be NULL.
        _db.i("CREATE TABLE IF NOT EXISTS `apps` (`package_name` TEXT NOT NULL, `app_name` TEXT NOT NULL, `number_of_usage` INTEGER, `game_tray_selected` INTEGER, PRIMARY KEY(`package_name`, `app_name`))");
        _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed id 42 with INSERT OR REPLACE keeps exactly one row in room_master_table.
        _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f48ebc8a0ab58befd73cf63ac057084')");
      }

      @Override
      public void dropAllTables(m1.a_2 _db) {
        _db.i("DROP TABLE IF EXISTS `apps`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((n_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(m1.a_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((n_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(m1.a_2 _db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so they see the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((n_2.b_2) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(m1.a_2 _db) {
        k1.c_2.a(_db);
      }

      @Override
      public o_2.b_2 onValidateSchema(m1.a_2 _db) {
        // Must mirror the CREATE TABLE above: the boolean and position arguments match NOT NULL
        // and primary-key order (1, 2; 0 for non-key columns).
        final HashMap<String, k1.d_2.a_2> _columnsApps = new HashMap<String, k1.d_2.a_2>(4);
        _columnsApps.put("package_name", new k1.d_2.a_2("package_name", "TEXT", true, 1, null, 1));
        _columnsApps.put("app_name", new k1.d_2.a_2("app_name", "TEXT", true, 2, null, 1));
        _columnsApps.put("number_of_usage", new k1.d_2.a_2("number_of_usage", "INTEGER", false, 0, null, 1));
        _columnsApps.put("game_tray_selected", new k1.d_2.a_2("game_tray_selected", "INTEGER", false, 0, null, 1));
        final HashSet<k1.d_2.b_2> _foreignKeysApps = new HashSet<k1.d_2.b_2>(0);
        final HashSet<k1.d_2.d_3> _indicesApps = new HashSet<k1.d_2.d_3>(0);
        final k1.d_2 _infoApps = new k1.d_2("apps", _columnsApps, _foreignKeysApps, _indicesApps);
        final k1.d_2 _existingApps = k1.d_2.a(_db, "apps");
        // Any difference fails validation, and the message carries both the expected and the found
        // table.
        if (! _infoApps.equals(_existingApps)) {
          return new o_2.b_2(false, "apps(com.daldalia.gamebooster.db.AppInfo).\n Expected:\n" + _infoApps + "\n Found:\n" + _existingApps);
        }
        return new o_2.b_2(true, null);
      }

      @Override
      public void onPostMigrate(m1.a_2 _db) {
      }
    }, "0f48ebc8a0ab58befd73cf63ac057084", "9813e89d4279b0ab3e9d6d6e9ad64817");
    final Context _context = config.b;
    final String _name = config.c;
    // Checked before the helper is built; a null context fails here with a clear message.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final m1.c_2.b_2 _sqliteConfig = new m1.c_2.b_2(_context, _name, _openCallback, false);
    final m1.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public i_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new i_2(this, _shadowTablesMap, _viewTables, "apps");
  }

  @Override
  public void clearAllTables() {
    // Clearing must not run on the main thread.
    super.assertNotMainThread();
    final m1.a_2 _db = super.getOpenHelper().G();
    try {
      super.beginTransaction();
      _db.i("DELETE FROM `apps`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally even when the DELETE throws. SQLite refuses VACUUM inside
      // an open transaction, so it comes only after this.
      super.endTransaction();
      _db.H("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.V()) {
        _db.i("VACUUM");
      }
    }
  }

  @Override
  public AppInfoDao getAppInfoDao() {
    // Checked locking on the volatile field keeps one DAO per database, even when first calls
    // race.
    if (_appInfoDao != null) {
      return _appInfoDao;
    } else {
      synchronized(this) {
        if(_appInfoDao == null) {
          _appInfoDao = new AppInfoDao_Impl(this);
        }
        return _appInfoDao;
      }
    }
  }

  @Override
  public List<j1.b_2> getAutoMigrations(
      Map<Class<? extends j1.a_2>, j1.a_2> autoMigrationSpecs) {
    // No automatic migrations are declared.
    return Arrays.asList(new j1.b_2[0]);
  }

  @Override
  public Set<Class<? extends j1.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends j1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends j1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppInfoDao.class, AppInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
