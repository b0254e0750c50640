package app.sqltypes;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import u5.h_2;
import u5.y_2;
import u5.z_2;

public class SqlTimestampTypeAdapter extends y_2<Timestamp> {
    public static final z_2 FACTORY = new z_2() {
        @Override
        public <T> y_2<T> a(h_2 gson, a6.a_2<T> typeToken) {
            if (typeToken.a == Timestamp.class) {
                @SuppressWarnings("unchecked")
                final y_2<Date> dateAdapter = gson.d(new a6.a_2<>(Date.class));
                return (y_2<T>) new SqlTimestampTypeAdapter(dateAdapter);
            } else {
                return null;
            }
        }
    };

    public final y_2<Date> dateAdapter;

    private SqlTimestampTypeAdapter(y_2<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp a(b6.a_2 in) throws IOException {
        Date date = dateAdapter.a(in);
        // Nanos beyond the Date's millisecond value are never restored; null stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void b(b6.c_2 out, Timestamp value) throws IOException {
        dateAdapter.b(out, value);
    }
}
