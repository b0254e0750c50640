/*
 * Converts java.sql.Date to and from JSON strings for Gson, using a pattern of month abbreviation,
 * day and four-digit year. It writes JSON null for a null value and returns null on a JSON null.
 */
package app.sqltypes;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Gson uses this adapter only for java.sql.Date, and returning null lets other
            // factories handle every other type. Each call builds a new adapter with its own
            // format.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };

    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String s = in.nextString();
        try {
            java.util.Date utilDate;
            // SimpleDateFormat is not thread-safe, so parsing and formatting lock on the adapter.
            synchronized (this) {
                utilDate = format.parse(s);
            }
            return new Date(utilDate.getTime());
        } catch (ParseException e) {
            // The message carries the raw string and the JSON path, so the bad value can be
            // located.
            throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        String dateString;
        synchronized (this) {
            dateString = format.format(value);
        }
        out.value(dateString);
    }
}
