/*
 * Converts java.sql.Time to and from JSON strings for Gson in a 12-hour hours:minutes:seconds
 * pattern with an AM/PM marker, such as 03:04:05 PM, using the default locale and time zone.
 */
package app.sqltypes;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Matches only the java.sql.Time raw type; returning null tells Gson to try other
            // factories.
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
        }
    };

    public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {
    }

    @Override
    public Time read(JsonReader in) throws IOException {
        // A JSON null is consumed and returned as null, and a null value is written as JSON null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String s = in.nextString();
        try {
            // The shared format is not thread-safe, so parsing and conversion happen under the
            // adapter's lock.
            synchronized (this) {
                Date date = format.parse(s);
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            // Unparseable text becomes a JsonSyntaxException naming the string and its JSON path.
            throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Time value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        String timeString;
        synchronized (this) {
            timeString = format.format(value);
        }
        out.value(timeString);
    }
}
