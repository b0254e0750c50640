/*
 * Handles java.sql.Timestamp by delegating to the Date adapter of the same Gson instance.
 * Timestamps therefore use whatever format that Gson applies to java.util.Date.
 */
package app.sqltypes;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class SqlTimestampTypeAdapter extends TypeAdapter<Timestamp> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                @SuppressWarnings("unchecked")
                final TypeAdapter<Date> dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
                return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateAdapter);
            } else {
                return null;
            }
        }
    };

    public final TypeAdapter<Date> dateAdapter;

    private SqlTimestampTypeAdapter(TypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        Date date = dateAdapter.read(in);
        // Only the millisecond time is carried over, and a null Date from the delegate stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        // A Timestamp is a java.util.Date, so it is passed to the delegate unchanged.
        dateAdapter.write(out, value);
    }
}
