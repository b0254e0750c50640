/*
 * Exposes the three SQL type factories only when java.sql.Date can be loaded, and sets them to
 * null otherwise. Callers therefore check SQL_TYPES_SUPPORTED or null before registering them.
 */
package app.sqltypes;

import com.google.gson.TypeAdapterFactory;

public final class SqlTypeAdapters {
    public static final boolean SQL_TYPES_SUPPORTED;

    static {
        boolean flag;
        try {
            Class.forName("java.sql.Date");
            flag = true;
        } catch (ClassNotFoundException e) {
            flag = false;
        }
        SQL_TYPES_SUPPORTED = flag;
    }

    public static final TypeAdapterFactory DATE_FACTORY;

    public static final TypeAdapterFactory TIME_FACTORY;

    public static final TypeAdapterFactory TIMESTAMP_FACTORY;

    static {
        // This block depends on the flag set by the first static block, which runs before it
        // because of textual order.
        if (SQL_TYPES_SUPPORTED) {
            DATE_FACTORY = SqlDateTypeAdapter.FACTORY;
            TIME_FACTORY = SqlTimeTypeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampTypeAdapter.FACTORY;
        } else {
            DATE_FACTORY = null;
            TIME_FACTORY = null;
            TIMESTAMP_FACTORY = null;
        }
    }
}
