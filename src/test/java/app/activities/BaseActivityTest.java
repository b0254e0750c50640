/*
 * Robolectric tests of BaseActivity's shared behaviour: the process-wide crash handler, the rating
 * dialog and its counter in AppContextHolder, the prompt interval taken from MyDB's config, and
 * the update dialog's listener.
 */
package app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.db.DB_Config;
import com.daldalia.gamebooster.db.MyDB;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.codec.LongCodec;
import app.dialogs.DialogAction;
import app.ratingdialog.RatingDialog;
import core.AppContextHolder;

@RunWith(AppTestRunner.class)
public class BaseActivityTest {
    /**
     * MMKV key of the rating counter, written directly by the interval test.
     */
    private static final String RATING_KEY = LongCodec.decode(-24278495200870L);

    private static BaseActivity launch() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void crashCounter_isInstalledOnceForAllActivities() {
        launch();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        launch();
        // A second activity keeps the same default handler, so it is installed once per process
        // rather than once per activity.
        assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void ratingDialog_countsAndFiveStarsOpensStorePage() {
        BaseActivity a = launch();
        a.showRatingDialog();
        // Idling the main looper commits the fragment transaction that adds the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof RatingDialog);
        // Showing the dialog raises the counter from 0 to 1.
        assertEquals(1, AppContextHolder.getInstance(a).getRatingCounter());

        a.rateApp(5, "");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LongCodec.decode(-30330104120934L), intent.getAction());
        assertEquals(LongCodec.decode(-30446068237926L) + a.getPackageName(), intent.getDataString());
        // Five stars opens the store page and sets the counter to -1, which turns the prompt off.
        assertEquals(-1, AppContextHolder.getInstance(a).getRatingCounter());
        assertFalse(a.shouldShowRating());
    }

    @Test
    public void ratingPrompt_onlyOnMultiplesOfTheInterval() {
        BaseActivity a = launch();
        MyDB.setDbConfig(null); // default interval 5
        MMKV.defaultMMKV().encode(RATING_KEY, 3);
        // A count of 3 is not a multiple of 5, so no prompt is shown.
        assertFalse(a.shouldShowRating());
        MMKV.defaultMMKV().encode(RATING_KEY, 5);
        assertTrue(a.shouldShowRating());
        // A true answer leaves the counter one past the multiple, so 5 becomes 6.
        assertEquals(6, AppContextHolder.getInstance(a).getRatingCounter());
    }

    @Test
    public void updateDialog_onlyPositiveButtonOpensThePage() {
        BaseActivity a = launch();
        DB_Config config = new DB_Config();
        config.setPkg("com.other.app");
        AppOpenListener listener = new AppOpenListener(a, config);
        listener.onClick(null, DialogAction.NEGATIVE);
        // The negative button starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        listener.onClick(null, DialogAction.POSITIVE);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        // The positive button opens the config's package under the same prefix used for the rating
        // intent.
        assertEquals(LongCodec.decode(-30446068237926L) + "com.other.app", intent.getDataString());
    }
}
