/*
 * Implements AppInfoDao on the Room table `apps`. Inserts and the single-column update run inside
 * write transactions, and the two lookups turn at most one row into an AppInfo. The constructor
 * builds the insertion adapter and the shared update statement once, and the write methods reuse
 * them. Each read acquires a pooled RoomSQLiteQuery and, in a finally block, closes the cursor and
 * releases the query. A Boolean is stored as 1 or 0, and a null field is written and read back as
 * NULL instead of being unboxed.
 */
package com.daldalia.gamebooster.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class AppInfoDao_Impl implements AppInfoDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused by both insert overloads, so the INSERT is compiled once rather
   * than on every call.
   */
  private final EntityInsertionAdapter<AppInfo> __insertionAdapterOfAppInfo;

  /**
   * Shared across update calls; each acquire in update must be matched by a release, or the
   * statement cannot be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public AppInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppInfo = new EntityInsertionAdapter<AppInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an incoming row that breaks a unique or primary key constraint deletes
        // the existing row and takes its place instead of raising an error.
        return "INSERT OR REPLACE INTO `apps` (`package_name`,`app_name`,`number_of_usage`,`game_tray_selected`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AppInfo value) {
        // Placeholders are 1-based and follow the column list above: package_name is 1, app_name
        // 2, number_of_usage 3 and game_tray_selected 4.
        if (value.getPackageName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getPackageName());
        }
        if (value.getAppName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAppName());
        }
        if (value.getNumberOfUsage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getNumberOfUsage());
        }
        // Converts the Boolean to the integer SQLite stores: TRUE becomes 1, FALSE becomes 0, and
        // null becomes NULL.
        final Integer _tmp;
        if (value.isGameTraySelected() == null) {
          _tmp = null;
        } else {
          _tmp = value.isGameTraySelected() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE apps SET game_tray_selected =? WHERE package_name =?";
        return _query;
      }
    };
  }

  /**
   * The columns map straight to SQLite text and integer values, so no converter classes are
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final AppInfo app) {
    // Room throws here if this blocking call runs inside a coroutine-based transaction, before any
    // database work starts.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the adapter does not throw. On an exception,
    // endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppInfo.insert(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppInfo select(final String package_name) {
    final String _sql = "SELECT * FROM apps WHERE package_name =? LIMIT 1";
    // The query is taken from Room's pool with room for one argument and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL. In SQL, `package_name = NULL` matches no row, so this case returns
    // null.
    if (package_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, package_name);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as it is, not a copied one, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so a renamed or missing column throws here instead of reading
      // the wrong data.
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfNumberOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_usage");
      final int _cursorIndexOfGameTraySelected = CursorUtil.getColumnIndexOrThrow(_cursor, "game_tray_selected");
      final AppInfo _result;
      // LIMIT 1 gives at most one row. An empty result skips this branch and the method returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new AppInfo();
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _result.setPackageName(_tmpPackageName);
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        _result.setAppName(_tmpAppName);
        final Integer _tmpNumberOfUsage;
        if (_cursor.isNull(_cursorIndexOfNumberOfUsage)) {
          _tmpNumberOfUsage = null;
        } else {
          _tmpNumberOfUsage = _cursor.getInt(_cursorIndexOfNumberOfUsage);
        }
        _result.setNumberOfUsage(_tmpNumberOfUsage);
        final Boolean _tmpGameTraySelected;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfGameTraySelected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfGameTraySelected);
        }
        if (_tmp == null) {
          _tmpGameTraySelected = null;
        } else {
          // Any nonzero value counts as true. For example, a stored 2 reads as TRUE and a stored 0
          // as FALSE.
          _tmpGameTraySelected = _tmp != 0;
        }
        _result.setGameTraySelected(_tmpGameTraySelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, so a reused query never has a
      // live cursor on it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AppInfo selectGameTraySelected(final String package_name) {
    // Maps the row the same way as select, but only a row whose game_tray_selected is 1 matches. A
    // stored 0 or NULL gives null, so any AppInfo returned has its flag TRUE.
    final String _sql = "SELECT * FROM apps WHERE package_name =? AND game_tray_selected = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (package_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, package_name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfNumberOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_usage");
      final int _cursorIndexOfGameTraySelected = CursorUtil.getColumnIndexOrThrow(_cursor, "game_tray_selected");
      final AppInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new AppInfo();
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _result.setPackageName(_tmpPackageName);
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        _result.setAppName(_tmpAppName);
        final Integer _tmpNumberOfUsage;
        if (_cursor.isNull(_cursorIndexOfNumberOfUsage)) {
          _tmpNumberOfUsage = null;
        } else {
          _tmpNumberOfUsage = _cursor.getInt(_cursorIndexOfNumberOfUsage);
        }
        _result.setNumberOfUsage(_tmpNumberOfUsage);
        final Boolean _tmpGameTraySelected;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfGameTraySelected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfGameTraySelected);
        }
        if (_tmp == null) {
          _tmpGameTraySelected = null;
        } else {
          _tmpGameTraySelected = _tmp != 0;
        }
        _result.setGameTraySelected(_tmpGameTraySelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final String packageName, final Boolean isSelected) {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the finally block even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // The argument order follows the UPDATE text: the first placeholder is the flag and the second
    // is the package name.
    int _argIndex = 1;
    final Integer _tmp;
    if (isSelected == null) {
      _tmp = null;
    } else {
      _tmp = isSelected ? 1 : 0;
    }
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      // The count of affected rows is ignored. An unknown package name changes nothing and raises
      // no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so another caller cannot rebind
      // it while this update may still be rolling back.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void insert(final List<AppInfo> appsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure partway through rolls back
      // every row. If the list holds two entries with the same key, the later one replaces the
      // earlier one through OR REPLACE.
      __insertionAdapterOfAppInfo.insert(appsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
