/*
 * Creates the SQLite schema for process records and two whitelists, with every table built in one
 * transaction when the database is first created. A single shared instance is kept in the static
 * field that ProcessDao fills.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * ProcessDao assigns this lazily while holding a lock on DatabaseHelper.class; it is volatile
	 * so other threads see the finished object.
	 */
	public static volatile DatabaseHelper instance = null;

	public DatabaseHelper(Context context) {
		// onUpgrade has no body, so raising version 1 runs no schema change on existing databases.
		super(context, "process.db", null, 1);
	}

	/**
	 * For example, the map {"a":"text","b":"integer"} with table T gives "CREATE TABLE IF NOT
	 * EXISTS T (a text, b integer);". Column order follows HashMap iteration, not insertion order.
	 * An empty map yields "()", which SQLite rejects.
	 */
	public static void createTable(SQLiteDatabase database, String tableName, Map<String, String> columns) {
		StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		builder.append(tableName);
		builder.append(" (");
		int size = columns.size();
		int index = 0;

		for (String column : columns.keySet()) {
			++index;
			builder.append(column).append(" ").append(columns.get(column));
			if (index < size) {
				builder.append(", ");
			}
		}

		database.execSQL(builder.append(");").toString());
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// If any CREATE fails, endTransaction runs without setTransactionSuccessful, and every
		// table created in this call is rolled back.
		database.beginTransaction();

		try {
			HashMap<String, String> processColumns = new HashMap<String, String>();
			processColumns.put("appName", "text");
			processColumns.put("packageName", "text");
			processColumns.put("processName", "text");
			processColumns.put("pid", "integer");
			processColumns.put("uid", "integer");
			processColumns.put("memory", "long");
			processColumns.put("isSystem", "integer");
			processColumns.put("batteryPercent", "double");
			createTable(database, "Process", processColumns);
			createTable(database, "BoostTemp", processColumns);
			createTable(database, "BatteryTemp", processColumns);
			createTable(database, "LastBoost", processColumns);
			createTable(database, "LastHibernate", processColumns);
			HashMap<String, String> boostWhitelistColumns = new HashMap<String, String>();
			boostWhitelistColumns.put("appName", "text");
			boostWhitelistColumns.put("packageName", "text");
			createTable(database, "BoostWhitelist", boostWhitelistColumns);
			HashMap<String, String> batteryWhitelistColumns = new HashMap<String, String>();
			batteryWhitelistColumns.put("appName", "text");
			batteryWhitelistColumns.put("packageName", "text");
			createTable(database, "BatteryWhitelist", batteryWhitelistColumns);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
