/*
 * Checks CommonResultActivity for each result type it accepts. Each test calls one of the static
 * launch helpers from a plain host activity and takes the started intent off the host's shadow
 * with open. It then builds the result activity from that intent, so the screen reads exactly the
 * extras the helpers wrote. Assertions compare TextView texts and visibility by id. They cover the
 * title string for each type, the caller texts, the hiding of empty fields, the game row and its
 * open button, and the toast shown when the game is missing.
 */
package com.daldalia.gamebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daldalia.gamebooster.AppTestRunner;
import com.gforest.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.codec.LongCodec;

@RunWith(AppTestRunner.class)
public class CommonResultActivityTest {

    /**
     * The five type keys are decoded once from LongCodec values and passed as the type argument of
     * launch and launchWithExtras.
     */
    private static final String BOOST = LongCodec.decode(-7493763008102L);
    private static final String COOLER = LongCodec.decode(-7695626471014L);
    private static final String GAME = LongCodec.decode(-11556802070118L);
    private static final String GFX = LongCodec.decode(-12093672982118L);
    private static final String WIFI = LongCodec.decode(-7876015097446L);

    /**
     * A field initializer, so each test method gets its own host activity, since JUnit creates a
     * new instance for each method.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** Builds the result screen from the intent the caller just started. */
    private CommonResultActivity open() {
        // Takes the intent the host just started and consumes it, so each launch call must be
        // followed by open before the next one is read.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CommonResultActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Casts without checking, so the id must belong to a TextView in the result layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void wifiResultShowsCallerTexts_andPlaysAnimationOnce() throws InterruptedException {
        // For the wifi type, the caller strings fill tz, td and te, and the view with id jh stays
        // hidden.
        CommonResultActivity.launchWithExtras(host, WIFI, "Connected", "MyWifi", "1.2MB/s", "");
        CommonResultActivity activity = open();
        assertEquals(activity.getString(R.string.f7), text(activity, R.id.u2));
        assertEquals("Connected", text(activity, R.id.tz));
        assertTrue(shown(activity, R.id.td));
        assertEquals("MyWifi", text(activity, R.id.td));
        assertTrue(shown(activity, R.id.te));
        assertEquals("1.2MB/s", text(activity, R.id.te));
        assertFalse(shown(activity, R.id.jh));

        LottieAnimationView animation = activity.findViewById(R.id.kh);
        // The Lottie composition loads asynchronously. The loop idles the main looper and sleeps 5
        // ms, up to 1000 times, about 5 seconds at most, before the check.
        for (int i = 0; i < 1000 && animation.getComposition() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(animation.getComposition());
        // A repeat count of 0 means the animation plays once and does not loop.
        assertEquals(0, animation.getRepeatCount());
    }

    @Test
    public void boostResultShowsHintAndExtras_hidingEmptyOnes() {
        // All four extras are given here, and each lands in its own view: td, te, tr and u3.
        CommonResultActivity.launchWithExtras(host, BOOST, "g", "s5", "42", "MB");
        CommonResultActivity activity = open();
        assertEquals(activity.getString(R.string.b0), text(activity, R.id.u2));
        assertEquals(activity.getString(R.string.cb), text(activity, R.id.tz));
        assertEquals("g", text(activity, R.id.td));
        assertEquals("s5", text(activity, R.id.te));
        assertEquals("42", text(activity, R.id.tr));
        assertEquals("MB", text(activity, R.id.u3));

        // launch passes only one caller text, so the views for the missing extras must be hidden
        // rather than show empty strings.
        CommonResultActivity.launch(host, BOOST, "hint");
        activity = open();
        assertEquals("hint", text(activity, R.id.td));
        assertFalse(shown(activity, R.id.te));
        assertFalse(shown(activity, R.id.tr));
        assertFalse(shown(activity, R.id.u3));
    }

    @Test
    public void coolerAndGfxResults() {
        CommonResultActivity.launch(host, COOLER, "cooled");
        CommonResultActivity activity = open();
        assertEquals(activity.getString(R.string.d5), text(activity, R.id.u2));
        // For the cooler type the caller text goes to te rather than td.
        assertEquals("cooled", text(activity, R.id.te));

        // The GFX type ignores the caller text and shows a fixed message in te.
        CommonResultActivity.launch(host, GFX, "ignored");
        activity = open();
        assertEquals(activity.getString(R.string.ea), text(activity, R.id.u2));
        assertEquals("Your device runs fine", text(activity, R.id.te));
        assertFalse(shown(activity, R.id.jh));
    }

    @Test
    public void gameResultShowsTheAppAndOpensIt() {
        // The fake package gets a label and a MAIN/LAUNCHER activity. This lets the result screen
        // show the label and build a launch intent for the package.
        PackageManager pm = host.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.game";
        info.applicationInfo.nonLocalizedLabel = "My Game";
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName("com.game", "com.game.Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);

        CommonResultActivity.launch(host, GAME, "com.game");
        CommonResultActivity activity = open();
        assertEquals(activity.getString(R.string.e5), text(activity, R.id.u2));
        assertTrue(shown(activity, R.id.jh));
        assertEquals("My Game", text(activity, R.id.t6));
        assertEquals(activity.getString(R.string.i9), text(activity, R.id.te));

        // Clicking dk must start an intent for the game's package with the decoded category, and
        // must finish the result screen.
        activity.findViewById(R.id.dk).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.game", started.getComponent().getPackageName());
        assertTrue(started.hasCategory(LongCodec.decode(-7248949872230L)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameNotInstalledShowsToastAndStays() {
        // com.missing is never installed, so the click shows string ae as a toast and the activity
        // keeps running.
        CommonResultActivity.launch(host, GAME, "com.missing");
        CommonResultActivity activity = open();
        activity.findViewById(R.id.dk).performClick();
        assertEquals(activity.getString(R.string.ae), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
