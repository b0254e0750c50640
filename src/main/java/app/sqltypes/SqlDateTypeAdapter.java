package app.sqltypes;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import u5.h_2;
import u5.t_2;
import u5.v_2;
import u5.y_2;
import u5.z_2;

public final class SqlDateTypeAdapter extends y_2<Date> {
    public static final z_2 FACTORY = new z_2() {
        @Override
        public <T> y_2<T> a(h_2 gson, a6.a_2<T> typeToken) {
            return typeToken.a == Date.class ? (y_2<T>) new SqlDateTypeAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat keeps mutable state, so every parse and format goes through synchronized
     * (this). Month names follow the default locale.
     */
    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override
    public Date a(b6.a_2 in) throws IOException {
        // A JSON null is consumed and read as null, so the reader moves past it.
        if (in.k0() == b6.b_2.NULL) {
            in.a0();
            return null;
        }

        String s = in.i0();
        try {
            java.util.Date utilDate;
            synchronized (this) {
                utilDate = format.parse(s);
            }
            // Only epoch millis are kept; the date parses to local midnight.
            return new Date(utilDate.getTime());
        } catch (ParseException e) {
            throw new t_2(v_2.a(in,
                    androidx.activity.result.c_2.a("Failed parsing '", s, "' as SQL Date; at path ")), e);
        }
    }

    @Override
    public void b(b6.c_2 out, Date value) throws IOException {
        if (value == null) {
            out.w();
            return;
        }

        String dateString;
        synchronized (this) {
            dateString = format.format(value);
        }
        out.U(dateString);
    }
}
