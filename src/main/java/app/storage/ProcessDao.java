/*
 * Reads and writes the process and whitelist tables through one shared DatabaseHelper, and is
 * itself exposed as a single lazily created DAO. The higher-level methods build on query and
 * insert. isInBoostWhitelist tests for a matching package row, getProcessList maps each readable
 * row to an AppProcessInfo, and insertProcesses writes one row per item. Failures come back as
 * null, false, -1 or dropped rows instead of exceptions.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.daldalia.gamebooster.MyApp;
import com.mirilio.entity.AppInfo;
import com.mirilio.entity.AppProcessInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.errors.ErrorCodes;
import app.sqlite.DatabaseException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every helper call is serialized on lock, but cursors from query are read after the lock is
 * released.
 */
public class ProcessDao {
	public static volatile ProcessDao instance;
	public final Object lock;
	public SQLiteOpenHelper dbHelper;

	/**
	 * The context argument is ignored; the helper is built from MyApp.getInstance(), and
	 * double-checked locking puts every DAO on the same helper.
	 */
	public ProcessDao(Context context) {
		this.lock = new Object();
		if (DatabaseHelper.instance == null) {
			synchronized (DatabaseHelper.class) {
				if (DatabaseHelper.instance == null) {
					DatabaseHelper.instance = new DatabaseHelper(MyApp.getInstance());
				}
			}
		}

		this.dbHelper = DatabaseHelper.instance;
	}

	public static ProcessDao getInstance() {
		if (instance == null) {
			synchronized (ProcessDao.class) {
				if (instance == null) {
					instance = new ProcessDao(MyApp.getInstance());
				}
			}
		}

		return instance;
	}

	/**
	 * Returns true when at least one row has the package name, so duplicate rows still give true.
	 * A null cursor from a failed query gives false.
	 */
	public boolean isInBoostWhitelist(AppInfo appInfo) {
		Cursor cursor = this.query("BoostWhitelist", null, "packageName=?",
				new String[] { appInfo.getPackageName() }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return true;
				}
			} finally {
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * Returns the number of deleted rows. Any exception is wrapped and caught at once, so callers
	 * see -1 instead of an exception.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		synchronized (this.lock) {
			SQLiteOpenHelper helper = this.dbHelper;
			Objects.requireNonNull(helper);
			try {
				return helper.getWritableDatabase().delete(table, whereClause, whereArgs);
			} catch (Exception e) {
				try {
					throw new DatabaseException(e);
				} catch (DatabaseException wrapped) {
					int errorCode = ErrorCodes.code;
					return -1;
				}
			}
		}
	}

	public final List<AppProcessInfo> getProcessList(String table) {
		ArrayList<AppProcessInfo> processes = new ArrayList<AppProcessInfo>();
		Cursor cursor = this.query(table, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// A row that throws while being mapped is skipped and the loop continues, so the
				// result can hold fewer items than the table has rows.
				try {
					AppProcessInfo info = new AppProcessInfo();
					info.appName = cursor.getString(cursor.getColumnIndex("appName"));
					info.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
					info.processName = cursor.getString(cursor.getColumnIndex("processName"));
					info.pid = cursor.getInt(cursor.getColumnIndex("pid"));
					info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
					info.memory = cursor.getLong(cursor.getColumnIndex("memory"));
					// Only 1 maps to true; 0 or any other stored value becomes false, which
					// matches the 1/0 that insertProcesses writes.
					int systemFlag = cursor.getInt(cursor.getColumnIndex("isSystem"));
					boolean isSystem = true;
					if (systemFlag != 1) {
						isSystem = false;
					}
					info.isSystem = isSystem;
					info.batteryPercent = cursor.getDouble(cursor.getColumnIndex("batteryPercent"));
					processes.add(info);
				} catch (SQLException e) {
					int errorCode = ErrorCodes.code;
				} catch (Exception e) {
					int errorCode = ErrorCodes.code;
				}
			}

			cursor.close();
		}

		return processes;
	}

	public final void insertProcesses(String table, List<AppProcessInfo> processes) {
		// Null or empty input writes nothing. The loop runs over a copy taken here, not over the
		// caller's list.
		if (processes != null && !processes.isEmpty()) {
			ArrayList<AppProcessInfo> copy = new ArrayList<AppProcessInfo>();
			copy.addAll(processes);

			for (AppProcessInfo info : copy) {
				ContentValues values = new ContentValues();
				values.put("appName", info.appName);
				values.put("packageName", info.packageName);
				values.put("processName", info.processName);
				values.put("pid", Integer.valueOf(info.pid));
				values.put("uid", Integer.valueOf(info.uid));
				values.put("memory", Long.valueOf(info.memory));
				byte systemFlag;
				if (info.isSystem) {
					systemFlag = 1;
				} else {
					systemFlag = 0;
				}

				values.put("isSystem", Integer.valueOf(systemFlag));
				values.put("batteryPercent", Double.valueOf(info.batteryPercent));
				// Each row is a separate insert under its own lock, not one transaction. A false
				// result is ignored, so a failure leaves earlier rows written and the loop goes on
				// with the rest.
				this.insert(table, values);
			}
		}
	}

	public boolean insert(String table, ContentValues values) {
		synchronized (this.lock) {
			SQLiteOpenHelper helper = this.dbHelper;
			Objects.requireNonNull(helper);
			try {
				// The row id returned by SQLiteDatabase.insert is not checked, so true means only
				// that no exception was thrown.
				helper.getWritableDatabase().insert(table, null, values);
				return true;
			} catch (Exception e) {
				try {
					throw new DatabaseException(e);
				} catch (DatabaseException wrapped) {
					int errorCode = ErrorCodes.code;
					return false;
				}
			}
		}
	}

	// Columns and order are ignored: all columns are returned in table order.
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		// Only SQLException and IllegalStateException become a null return; other exceptions
		// propagate to the caller.
		synchronized (this.lock) {
			SQLiteOpenHelper helper = this.dbHelper;
			Objects.requireNonNull(helper);
			Cursor cursor = null;

			try {
				cursor = helper.getReadableDatabase().query(table, null, selection, selectionArgs, null, null, null);
			} catch (SQLException e) {
				int errorCode = ErrorCodes.code;
			} catch (IllegalStateException e) {
				int errorCode = ErrorCodes.code;
			}

			return cursor;
		}
	}
}
