/*
 * Tests GFXToolActivity and the GFXBoostingActivity it opens. Spinner choices are written to
 * AnalyticsTracker's store, and a fresh activity reads them back into its spinners. The boost
 * button starts the boosting screen and finishes the tool. The boosting screen ignores back, waits
 * on the main looper, then starts CommonResultActivity and finishes.
 */
package com.daldalia.gamebooster.activity.gfxtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import app.boost3.AnalyticsTracker;
import app.codec.LongCodec;
import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import com.gforest.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class GFXToolActivityTest {

    /**
     * Polls the condition up to 1000 times, idling the main looper and sleeping 5 ms between
     * tries. It returns quietly on timeout, so the assertions that follow are what report the
     * failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void choicesAreStoredAndShownAgain() throws Exception {
        GFXToolActivity activity = Robolectric.buildActivity(GFXToolActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.qn)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.ql)).setSelection(1);
        String resolutionKey = LongCodec.decode(-12196752197222L);
        String antialiasKey = LongCodec.decode(-12295536445030L);
        // The selection listeners run through the looper, so the stored values may show up only
        // after several passes. The test waits for both before asserting.
        waitFor(() -> AnalyticsTracker.getInstance().store.decodeInt(resolutionKey, 0) == 2
                && AnalyticsTracker.getInstance().store.decodeInt(antialiasKey, 0) == 1);
        assertEquals(2, AnalyticsTracker.getInstance().store.decodeInt(resolutionKey, 0));
        assertEquals(1, AnalyticsTracker.getInstance().store.decodeInt(antialiasKey, 0));

        GFXToolActivity reopened = Robolectric.buildActivity(GFXToolActivity.class).setup().get();
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.qn)).getSelectedItemPosition());
        // The R.id.qk spinner was never changed and nothing was stored for it, so it opens at
        // position 0, the decodeInt default used here.
        assertEquals(0, ((Spinner) reopened.findViewById(R.id.qk)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.ql)).getSelectedItemPosition());
    }

    @Test
    public void boostOpensTheWaitScreenWhichEndsInTheResult() {
        GFXToolActivity tool = Robolectric.buildActivity(GFXToolActivity.class).setup().get();
        assertEquals("Back", ((TextView) tool.findViewById(R.id.db)).getText().toString());
        tool.findViewById(R.id.da).performClick();
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertEquals(GFXBoostingActivity.class.getName(), next.getComponent().getClassName());
        // The boosting screen is started with REORDER_TO_FRONT, and the tool finishes in the same
        // click.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(tool.isFinishing());

        ActivityController<GFXBoostingActivity> controller = Robolectric.buildActivity(GFXBoostingActivity.class, next).setup();
        GFXBoostingActivity boosting = controller.get();
        assertEquals("Back", ((TextView) boosting.findViewById(R.id.db)).getText().toString());
        // Back is pressed early. At 3900 ms the screen has neither finished nor started anything,
        // so back does not cut the wait short.
        boosting.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(boosting.isFinishing());
        assertEquals(null, shadowOf(boosting).getNextStartedActivity());

        // At 5100 ms in total the result has started. So the wait ends somewhere between 3.9 s and
        // 5.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent result = shadowOf(boosting).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(CommonResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(LongCodec.decode(-12093672982118L), result.getStringExtra(LongCodec.decode(-7399273727590L)));
        assertTrue(boosting.isFinishing());
    }
}
