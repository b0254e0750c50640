package app.sqltypes;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import u5.h_2;
import u5.t_2;
import u5.v_2;
import u5.y_2;
import u5.z_2;

public final class SqlTimeTypeAdapter extends y_2<Time> {
    public static final z_2 FACTORY = new z_2() {
        @Override
        public <T> y_2<T> a(h_2 gson, a6.a_2<T> typeToken) {
            return typeToken.a == Time.class ? (y_2<T>) new SqlTimeTypeAdapter() : null;
        }
    };

    /**
     * Uses a 12-hour clock with an AM/PM marker, e.g. "02:30:00 PM". The format is shared, so
     * access is synchronized.
     */
    public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {
    }

    @Override
    public Time a(b6.a_2 in) throws IOException {
        // A JSON null is consumed and read as null.
        if (in.k0() == b6.b_2.NULL) {
            in.a0();
            return null;
        }

        String s = in.i0();
        try {
            synchronized (this) {
                Date date = format.parse(s);
                // The format has no date fields, so the parsed value falls on 1 January 1970 local
                // time and carries only the time of day.
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            throw new t_2(v_2.a(in,
                    androidx.activity.result.c_2.a("Failed parsing '", s, "' as SQL Time; at path ")), e);
        }
    }

    @Override
    public void b(b6.c_2 out, Time value) throws IOException {
        if (value == null) {
            out.w();
            return;
        }

        String timeString;
        synchronized (this) {
            timeString = format.format(value);
        }
        out.U(timeString);
    }
}
