/*
 * Maps the position chosen in a language spinner to a Locale and applies it through LanguageUtils,
 * but only when it differs from the locale already applied. Positions 0 to 18 each pick a fixed
 * locale. Some are library constants and some are built from encoded language and country strings.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.daldalia.gamebooster.activity.SettingsActivity;

import app.codec.LongCodec;

import java.util.Locale;

public class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * The activity argument is not stored, and nothing else in the class uses it.
     */
    public LanguageSpinnerListener(SettingsActivity activity) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Locale current = com.blankj.utilcode.util.LanguageUtils.getAppliedLanguage();
        // Any position outside 0 to 18 keeps the default locale. That locale is still applied if
        // it differs from the current one.
        Locale temp = Locale.getDefault();
        // The position is the adapter index. Reordering or inserting spinner entries changes which
        // locale each entry applies, so the entries must match these cases one for one.
        switch (position) {
            case 0:
                temp = Locale.US;
                break;
            case 1:
                temp = Locale.GERMANY;
                break;
            case 2:
                // The first encoded string is passed as the language and the second as the
                // country, following the argument order of the Locale constructor.
                temp = new Locale(LongCodec.encode(-14262631466598L), LongCodec.encode(-14275516368486L));
                break;
            case 3:
                temp = new Locale(LongCodec.encode(-14279811335782L), LongCodec.encode(-14296991204966L));
                break;
            case 4:
                temp = Locale.FRANCE;
                break;
            case 5:
                temp = new Locale(LongCodec.encode(-14301286172262L), LongCodec.encode(-14314171074150L));
                break;
            case 6:
                temp = Locale.ITALY;
                break;
            case 7:
                temp = new Locale(LongCodec.encode(-14318466041446L), LongCodec.encode(-14331350943334L));
                break;
            case 8:
                temp = new Locale(LongCodec.encode(-14335645910630L), LongCodec.encode(-14348530812518L));
                break;
            case 9:
                temp = new Locale(LongCodec.encode(-14352825779814L), LongCodec.encode(-14365710681702L));
                break;
            case 10:
                temp = new Locale(LongCodec.encode(-14370005648998L), LongCodec.encode(-14382890550886L));
                break;
            case 11:
                temp = new Locale(LongCodec.encode(-14387185518182L), LongCodec.encode(-14400070420070L));
                break;
            case 12:
                temp = Locale.JAPAN;
                break;
            case 13:
                temp = Locale.KOREA;
                break;
            case 14:
                temp = Locale.SIMPLIFIED_CHINESE;
                break;
            case 15:
                temp = Locale.TRADITIONAL_CHINESE;
                break;
            case 16:
                temp = new Locale(LongCodec.encode(-14404365387366L), LongCodec.encode(-14417250289254L));
                break;
            case 17:
                temp = new Locale(LongCodec.encode(-14421545256550L), LongCodec.encode(-14434430158438L));
                break;
            case 18:
                temp = new Locale(LongCodec.encode(-14438725125734L), LongCodec.encode(-14451610027622L));
                break;
        }
        // Language and country are compared, so one Chinese variant to the other is applied too.
        if (current == null || !current.equals(temp)) // apply only when the locale differs from the current one
            com.blankj.utilcode.util.LanguageUtils.applyLanguage(temp);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
