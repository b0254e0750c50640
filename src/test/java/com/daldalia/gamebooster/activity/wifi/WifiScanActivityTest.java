/*
 * Tests WifiScanActivity against a local HTTP server. setUp clears the WifiNetworkHelper and
 * SpeedTester singletons, starts a server that answers every path with a fixed-size body, and
 * points SpeedTester.TEST_URLS at it; tearDown undoes both. connect sets the shadow Wi-Fi and
 * connectivity state before the activity is built. runUntilResult then drives the looper until the
 * screen starts CommonResultActivity, and the tests check its extras and the EventBus
 * registration.
 */
package com.daldalia.gamebooster.activity.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.codec.LongCodec;
import app.network.SpeedTester;
import app.network.WifiNetworkHelper;

import com.daldalia.gamebooster.AppTestRunner;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import com.gforest.gamebooster.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(AppTestRunner.class)
public class WifiScanActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copied when the test instance is created, before setUp overwrites the static array. tearDown
     * writes these values back so that later tests see the defaults.
     */
    private final String[] defaultUrls = SpeedTester.TEST_URLS.clone();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Both singletons are dropped so that each test builds fresh ones. These read the shadow
        // state set by this test, not a previous test's SSID or finished speed test.
        WifiNetworkHelper.instance = null;
        SpeedTester.instance = null;
        // Port 0 lets the system pick a free port, which is read back through getAddress below. A
        // backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // 128 * 1024 = 131072 zero bytes, with the length sent in the headers, so each
            // download has a known size. averageSpeed > 0 relies on these bytes arriving.
            byte[] body = new byte[128 * 1024];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        for (int i = 0; i < SpeedTester.TEST_URLS.length; i++) {
            SpeedTester.TEST_URLS[i] = "http://127.0.0.1:" + server.getAddress().getPort() + "/f" + i;
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The copy goes into the same static array object the tester reads, so the restore reaches
        // every holder of that reference.
        System.arraycopy(defaultUrls, 0, SpeedTester.TEST_URLS, 0, defaultUrls.length);
    }

    private void connect(boolean wifiOn, String ssid) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // When wifiOn is false, the same CONNECTED Wi-Fi network is still added below. So in the
        // no-Wi-Fi test, the disabled Wi-Fi state alone gives the empty name and the not-connected
        // result.
        wm.setWifiEnabled(wifiOn);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared first so that the network added next is the only one the activity sees.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the screen until it opens its result (the steps take about 9 s, the speed test runs on a thread). */
    private Intent runUntilResult(WifiScanActivity activity) throws InterruptedException {
        Intent next = null;
        // At most 300 passes of 100 ms virtual time (30 s) against steps of about 9 s. The 5 ms
        // real sleep lets the speed-test thread progress. Returns null if nothing starts.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void speedTestEndsInTheResult() throws Exception {
        connect(true, "HomeNet");
        ActivityController<WifiScanActivity> controller = Robolectric.buildActivity(WifiScanActivity.class).setup();
        WifiScanActivity activity = controller.get();
        assertEquals("HomeNet", activity.wifiNameText.getText().toString());
        // The activity registers with EventBus during setup, and pausing it unregisters it, as
        // checked at the end.
        assertTrue(EventBus.getDefault().isRegistered(activity));

        Intent result = runUntilResult(activity);
        SpeedTester tester = SpeedTester.getInstance();
        assertTrue(tester.completed);
        assertTrue(tester.averageSpeed > 0);
        assertEquals(CommonResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(LongCodec.decode(-7876015097446L), result.getStringExtra(LongCodec.encode(-7399273727590L)));
        assertEquals(app.getString(R.string.l8), result.getStringExtra(LongCodec.encode(-7446518367846L)));
        assertEquals("HomeNet", result.getStringExtra(LongCodec.encode(-6948302161510L)));
        assertEquals(tester.averageSpeedText, result.getStringExtra(LongCodec.encode(-6999841769062L)));
        // The on-screen speed is R.string.l_ formatted with the same averageSpeedText that is
        // passed in the result.
        assertEquals(app.getString(R.string.l_, tester.averageSpeedText), activity.speedText.getText().toString());
        assertTrue(activity.isFinishing());

        controller.pause();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void withoutWifiTheResultSaysNotConnected() throws Exception {
        connect(false, "HomeNet");
        WifiScanActivity activity = Robolectric.buildActivity(WifiScanActivity.class).setup().get();
        // With Wi-Fi disabled, the name text stays empty even though an SSID is set.
        assertEquals("", activity.wifiNameText.getText().toString());
        assertEquals("Back", ((TextView) activity.findViewById(R.id.db)).getText().toString());

        Intent result = runUntilResult(activity);
        assertEquals(app.getString(R.string.lh), result.getStringExtra(LongCodec.encode(-7446518367846L)));
        assertEquals(app.getString(R.string.l7), result.getStringExtra(LongCodec.encode(-6948302161510L)));
    }

    @Test
    public void longNetworkNamesAreShortened() {
        connect(true, "A-very-long-network-name");
        // The 24-character name keeps its first 15 characters, "A-very-long-net", and "..." is
        // appended.
        assertEquals("A-very-long-net...", WifiNetworkHelper.getInstance(app).getSsid());
    }
}
