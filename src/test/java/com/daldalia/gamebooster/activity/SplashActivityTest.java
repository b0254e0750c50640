/*
 * Robolectric tests of the launch screen's two paths, chosen by a first-launch flag in the default
 * MMKV store: a first launch shows an agreement panel whose continue button works only once the
 * checkbox is ticked, and later launches show the splash and go straight to MainActivity. Further
 * tests check the agreement text's two link spans, that LinkTouchMovement lets a link be tapped
 * twice in quick succession, and that every launch caches user-installed apps both in Room and as
 * JSON in MMKV. Each test launches through launch(), which runs the full lifecycle to resume.
 */
package com.daldalia.gamebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.db.AppDatabase;
import com.daldalia.gamebooster.db.AppInfo;
import com.daldalia.gamebooster.db.AppInfoDao;
import com.daldalia.gamebooster.model.AppData;
import com.gforest.gamebooster.R;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import app.codec.LongCodec;
import app.links.LinkSpan;
import app.links.LinkTouchMovement;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {
    /**
     * MMKV key of the first-launch flag; tests read it with a default of true, so a fresh store
     * counts as a first launch.
     */
    private static final String FIRST_LAUNCH_KEY = LongCodec.decode(-27662929430118L);

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstLaunch_agreementThenContinueOnlyWhenChecked() {
        SplashActivity a = launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.a7).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.n5).getVisibility());
        assertTrue(a.canNavigate);

        // With the checkbox unticked, continue only shows a toast: no activity starts and the
        // screen stays open.
        a.findViewById(R.id.r1).performClick();
        assertEquals(a.getString(R.string.ij), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        a.agreeCheckBox.setChecked(true);
        a.findViewById(R.id.r1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Agreeing must clear the flag; it is read with a default of true, so a missing key would
        // also fail this check.
        assertFalse(MMKV.defaultMMKV().decodeBool(FIRST_LAUNCH_KEY, true));
    }

    @Test
    public void firstLaunch_agreementLinksOpenTheirPages() {
        SplashActivity a = launch();
        Spanned text = (Spanned) ((TextView) a.findViewById(R.id.s8)).getText();
        // Exactly two LinkSpans are expected, covering the texts of two string resources in that
        // order.
        LinkSpan[] spans = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(2, spans.length);
        assertEquals(a.getString(R.string.ab), text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals(a.getString(R.string.a_), text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());

        // Calling onClick directly skips touch handling; each span must start an activity with its
        // own URI.
        spans[0].onClick(a.findViewById(R.id.s8));
        Intent first = shadowOf(a).getNextStartedActivity();
        assertEquals(LongCodec.decode(-15125919893094L), first.getAction());
        assertEquals(Uri.parse(LongCodec.decode(-14687833228902L)), first.getData());
        spans[1].onClick(a.findViewById(R.id.s8));
        assertEquals(Uri.parse(LongCodec.decode(-14889696691814L)), shadowOf(a).getNextStartedActivity().getData());
    }

    /**
     * Advances the main looper by afterMs before sending the event, so the event time and pending
     * callbacks such as the long-press timeout move together; the event goes straight to the
     * shared LinkTouchMovement instance.
     */
    private static void touch(TextView view, Spannable text, int action, float x, float y, long afterMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMs));
        LinkTouchMovement.instance.onTouchEvent(view, text, MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, so a touch finds the link
    public void firstLaunch_aLinkTappedTwiceWithinHalfASecondOpensTwice() {
        SplashActivity a = launch();
        TextView view = a.findViewById(R.id.s8);
        // The text view is laid out 720 px wide at its natural height so getLayout() returns a
        // layout the touch can be hit-tested against.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 720, view.getMeasuredHeight());
        Spannable text = (Spannable) view.getText();
        LinkSpan span = text.getSpans(0, text.length(), LinkSpan.class)[0];
        // Targets the middle character of the first link: x from its horizontal position, y one
        // pixel above its line's baseline, both shifted by total padding into view coordinates.
        int middle = (text.getSpanStart(span) + text.getSpanEnd(span)) / 2;
        Layout layout = view.getLayout();
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(middle);
        float y = view.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(middle)) - 1;
        // The clock advances cumulatively: down at 0 ms, up at 100 ms, down at 300 ms, up at 600
        // ms, so the second tap lands within half a second of the first.
        touch(view, text, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(view, text, MotionEvent.ACTION_UP, x, y, 100);
        assertNotNull(shadowOf(a).getNextStartedActivity());
        touch(view, text, MotionEvent.ACTION_DOWN, x, y, 200);
        // the first press's long-click time (500 ms) passes while the second press is held
        touch(view, text, MotionEvent.ACTION_UP, x, y, 300);
        // The second tap must still open the link, so the first press's elapsed long-click time
        // may not be counted against the second press.
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void repeatLaunch_splashThenMain() {
        // Storing false under the flag selects the splash path instead of the agreement panel.
        MMKV.defaultMMKV().encode(FIRST_LAUNCH_KEY, false);
        SplashActivity a = launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.n5).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.a7).getVisibility());
        assertEquals(View.VISIBLE, a.logoImage.getVisibility()); // shown as the fade-in starts
        // The background is checked by the resource it was created from and may be either of two
        // drawables, so the test passes whichever one the screen picks.
        int bg = shadowOf(a.findViewById(R.id.or).getBackground()).getCreatedFromResId();
        assertTrue(bg == R.drawable.c0 || bg == R.drawable.c1);
        // MainActivity is already started during setup, before the clock is advanced at all.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The splash's own 5 s timer finds it finishing and starts no second main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Installs a package whose ApplicationInfo carries the given flags; FLAG_SYSTEM marks an app
     * the launch is expected to leave out of the cache.
     */
    private static void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void everyLaunch_cachesUserAppsInRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.user.game", 0);
        install("com.user.tool", 0);
        install("com.system.part", ApplicationInfo.FLAG_SYSTEM);
        AppInfoDao dao = AppDatabase.getInstance(app).getAppInfoDao();
        // A row for com.user.game is stored beforehand with the game-tray flag set, to check that
        // the launch keeps an existing row's selection instead of overwriting it.
        AppInfo stored = new AppInfo();
        stored.setPackageName("com.user.game");
        stored.setAppName("com.user.game");
        stored.setGameTraySelected(true);
        dao.insert(stored);

        launch();
        // Caching finishes off the test thread, so the test polls up to 1000 times 5 ms apart,
        // about 5 s, idling the main looper between tries until the tool row appears.
        for (int i = 0; i < 1000 && dao.select("com.user.tool") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(dao.select("com.user.tool"));
        // A newly cached app starts unselected, while the pre-stored game keeps its selection and
        // the system app gets no row.
        assertFalse(dao.select("com.user.tool").isGameTraySelected());
        assertTrue(dao.select("com.user.game").isGameTraySelected());
        assertNull(dao.select("com.system.part"));

        // The JSON copy may be written after the Room rows, so it is polled separately under its
        // own MMKV key.
        String json = MMKV.defaultMMKV().decodeString(LongCodec.decode(-27250612569702L), null);
        for (int i = 0; i < 1000 && json == null; i++) {
            Thread.sleep(5);
            json = MMKV.defaultMMKV().decodeString(LongCodec.decode(-27250612569702L), null);
        }
        HashSet<String> pkgs = new HashSet<>();
        // Collecting package names into a set checks membership without depending on order or on
        // other installed packages.
        for (AppData d : new Gson().fromJson(json, AppData[].class)) pkgs.add(d.getPkg());
        assertTrue(pkgs.containsAll(Arrays.asList("com.user.game", "com.user.tool")));
        assertFalse(pkgs.contains("com.system.part"));
    }
}
