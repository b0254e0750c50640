/*
 * Robolectric tests of the settings screen, each opening a fresh SettingsActivity through open(),
 * which runs the full lifecycle to resume. They check that the switches show stored values and
 * persist changes, that the language spinner applies a locale through LanguageUtils, that the
 * share, feedback, rate and whitelist rows start the expected intent or dialog, and that a new
 * badge shows only on the first visit. Values stored by one open() are seen by the next within the
 * same test, which several assertions rely on.
 */
package com.daldalia.gamebooster.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LanguageUtils;
import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.boost.BoostWhitelistActivity;
import com.daldalia.gamebooster.db.DB_Config;
import com.daldalia.gamebooster.db.MyDB;
import com.gforest.gamebooster.R;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import app.codec.LongCodec;
import core.AppContextHolder;

@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        // Setting MyDB's config to null before each test keeps a value written by an earlier test,
        // such as the feedback email, from carrying over.
        MyDB.setDbConfig(null);
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static boolean checked(SettingsActivity activity, int id) {
        // Reads state from the SwitchButton widget itself, so assertions check what the screen
        // shows rather than what storage holds.
        return ((SwitchButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void switchesShowStoredValuesAndStoreToggles() {
        // Stores true under a LongCodec-derived key in the shared storage before the screen opens;
        // ci and o5 are then expected checked while u8, hk and n4 start unchecked.
        AppContextHolder.getInstance(RuntimeEnvironment.getApplication()).storage.encode(LongCodec.decode(-27327921981030L), true);
        SettingsActivity activity = open();
        assertEquals(activity.getString(R.string.jk), ((TextView) activity.findViewById(R.id.u2)).getText().toString());
        assertFalse(checked(activity, R.id.u8));
        assertFalse(checked(activity, R.id.hk));
        assertTrue(checked(activity, R.id.ci));
        assertFalse(checked(activity, R.id.n4));
        assertTrue(checked(activity, R.id.o5));

        ((SwitchButton) activity.findViewById(R.id.hk)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.u8)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.n4)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.o5)).setChecked(false);
        // the switch reports the change when its toggle animation ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the delayed change callbacks have run, the holder's toggle and acceleration flags
        // must be on, showing the switch changes reached the holder and not just the widgets.
        AppContextHolder holder = AppContextHolder.getInstance(activity);
        assertTrue(holder.isToggleOn());
        assertTrue(holder.isAccelerationOn());

        // A second activity instance must show all four new states, proving they were stored
        // rather than held only by the first screen's widgets.
        SettingsActivity again = open();
        assertTrue(checked(again, R.id.u8));
        assertTrue(checked(again, R.id.hk));
        assertTrue(checked(again, R.id.n4));
        assertFalse(checked(again, R.id.o5));
    }

    @Test
    public void pickingALanguageAppliesItsLocale() {
        // Applying US English first makes position 0 the selected spinner entry.
        LanguageUtils.applyLanguage(Locale.US);
        SettingsActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.qm);
        assertEquals(0, spinner.getSelectedItemPosition());
        // At least 19 entries are required so that positions 4 and 15 used below exist.
        assertTrue(spinner.getAdapter().getCount() >= 19);
        // Position 4 is expected to map to French; the selection listener runs on the main looper,
        // hence the idle before the applied language is read.
        spinner.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Locale.FRANCE.getLanguage(), LanguageUtils.getAppliedLanguage().getLanguage());

        // a country change alone, one Chinese to the other, is applied as well
        LanguageUtils.applyLanguage(Locale.SIMPLIFIED_CHINESE);
        // Simplified and traditional Chinese share the language code, so the full Locale is
        // compared below; comparing the language alone could not tell the switch happened.
        Spinner chinese = open().findViewById(R.id.qm);
        chinese.setSelection(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Locale.TRADITIONAL_CHINESE, LanguageUtils.getAppliedLanguage());
    }

    @Test
    public void shareSendsThePlainTextIntent() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.q0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(activity.getString(R.string.jm), intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackOpensTheMailChooserOnlyWithAnAddress() throws Exception {
        SettingsActivity activity = open();
        activity.findViewById(R.id.gt).performClick();
        // With no feedback address in the config, the click starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The private email field of the live config object is written by reflection, so the next
        // click on the same activity sees an address.
        Field email = DB_Config.class.getDeclaredField("email");
        email.setAccessible(true);
        email.set(MyDB.getDbConfig(), "a@b.c");
        activity.findViewById(R.id.gt).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser; the inner intent carries the address as a
        // one-element array and a subject built from the app name.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback on " + activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateRowShowsTheRatingDialogAndWhitelistRowOpensTheWhitelist() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.o6).performClick();
        // Fragment transactions are committed on the main looper, so it is idled before the
        // fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        // Any DialogFragment counts, so the check does not depend on the rating dialog's concrete
        // class.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof DialogFragment;
        }
        assertTrue(shown);

        activity.findViewById(R.id.uu).performClick();
        assertEquals(BoostWhitelistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newBadgeShowsOnlyOnTheFirstVisit() {
        SettingsActivity activity = open();
        // First visit shows uv and hides o7; a second open in the same test must hide uv, which
        // requires the visit to be recorded when the screen opens.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.o7).getVisibility());
        assertEquals(View.GONE, open().findViewById(R.id.uv).getVisibility());
    }
}
