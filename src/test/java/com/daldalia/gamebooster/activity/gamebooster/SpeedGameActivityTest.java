/*
 * Tests SpeedGameActivity. Given a package in its intent extra, it shows the app's label, runs its
 * timed progress and a pass on a worker thread, then starts CommonResultActivity and finishes. The
 * started intent is then fed to a real CommonResultActivity to check that its button launches the
 * same package. Without the extra, the activity finishes during setup.
 */
package com.daldalia.gamebooster.activity.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import app.codec.LongCodec;
import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import com.gforest.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class SpeedGameActivityTest {

    @Test
    public void boostsTheGameThenOpensItsResult() throws Exception {
        AddGameActivityTest.install("com.test.game", "Racer", 0);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName main = new ComponentName("com.test.game", "com.test.game.Main");
        // The main activity with a MAIN/LAUNCHER filter makes the package launchable. The last
        // assertion depends on this, since the result screen's button starts an activity in this
        // package.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeedGameActivity.class)
                .putExtra(LongCodec.decode(-11625521546854L), "com.test.game");
        SpeedGameActivity activity = Robolectric.buildActivity(SpeedGameActivity.class, intent).setup().get();
        assertEquals("Racer", ((TextView) activity.findViewById(R.id.tg)).getText().toString());

        // 3 s to 86, then the kill pass on a worker, then 4 s to 100.
        ShadowActivity shadow = shadowOf(activity);
        Intent result = null;
        // Each pass advances the main looper by 50 ms of virtual time and sleeps 5 ms of real time
        // for the worker thread, for at most 400 passes, about 20 s virtual, against roughly 7 s
        // of progress. If nothing starts, result stays null and the getComponent call below
        // throws.
        for (int i = 0; i < 400 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
            result = shadow.getNextStartedActivity();
        }
        assertTrue(activity.isFinishing());
        // The rotation animator is cleared once the activity finishes.
        assertNull(activity.rotationAnimator);
        assertEquals(CommonResultActivity.class.getName(), result.getComponent().getClassName());

        // The result screen it opens is the game's: its button starts the game.
        CommonResultActivity resultScreen = Robolectric.buildActivity(CommonResultActivity.class, result).setup().get();
        resultScreen.findViewById(R.id.dk).performClick();
        assertEquals("com.test.game", shadowOf(resultScreen).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void withoutAGameItFinishesAtOnce() {
        SpeedGameActivity activity = Robolectric.buildActivity(SpeedGameActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // No extra means targetApp is never set.
        assertNull(activity.targetApp);
    }
}
