/*
 * Runs SpeedTester's download task against a local HttpServer and checks the averaged speed, the
 * counters and the single SpeedResultEvent posted on the EventBus. The test registers itself as a
 * subscriber and records every posted speed string, while the server records every request URI.
 * runWith overwrites the static TEST_URLS array with local URLs, resets the singleton and calls
 * the task's run on the test thread. Because that array is static and shared, tearDown copies the
 * saved defaults back into it.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.events.SpeedResultEvent;

import com.daldalia.gamebooster.AppTestRunner;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SpeedTesterTest {

    public final List<String> posted = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();
    /**
     * Cloned before any test writes into TEST_URLS, so tearDown can restore the original entries.
     */
    private final String[] defaultUrls = SpeedTester.TEST_URLS.clone();
    private HttpServer server;

    @Subscribe
    public void onEvent(SpeedResultEvent event) {
        posted.add(event.speed);
    }

    @Before
    public void setUp() throws Exception {
        // Cleared so counters from an earlier test are not carried into the next through the
        // shared instance.
        SpeedTester.instance = null;
        EventBus.getDefault().register(this);
        // /ok answers 256 KiB, anything else 404
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            boolean ok = exchange.getRequestURI().getPath().startsWith("/ok");
            byte[] body = new byte[ok ? 256 * 1024 : 0];
            // A length of -1 tells HttpServer that the 404 has no body, while the 200 reply
            // declares the fixed 256 KiB length.
            exchange.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        EventBus.getDefault().unregister(this);
        System.arraycopy(defaultUrls, 0, SpeedTester.TEST_URLS, 0, defaultUrls.length);
    }

    private SpeedTester runWith(String... paths) {
        // Only as many entries as paths are replaced; any entry past them keeps its default URL.
        for (int i = 0; i < paths.length; i++) {
            SpeedTester.TEST_URLS[i] = "http://127.0.0.1:" + server.getAddress().getPort() + paths[i];
        }
        SpeedTester t = SpeedTester.getInstance();
        t.reset();
        t.urlQueue = new LinkedList<>(Arrays.asList(SpeedTester.TEST_URLS));
        t.running = true;
        // run is called directly instead of on a thread, so every request and the event post have
        // finished by the time runWith returns.
        t.new SpeedTestTask().run();
        return t;
    }

    @Test
    public void measuresTheDownloadSpeed() {
        SpeedTester t = runWith("/ok0", "/ok1", "/ok2", "/ok3");
        assertTrue(t.completed);
        assertTrue(t.averageSpeed > 0);
        assertTrue(t.averageSpeedText, t.averageSpeedText.matches("\\d+[.,]\\d\\d (KB|MB)/s"));
        assertEquals(Arrays.asList(t.averageSpeedText), posted);
        // Four URLs give eight requests, so each URL is fetched twice.
        assertEquals(8, requests.size());
        for (String r : requests) {
            // Each request carries a numeric t query parameter after the path.
            assertTrue(r, r.matches("/ok\\d\\?t=\\d+"));
        }
    }

    @Test
    public void halfTheUrlsAnsweringIsEnough() {
        // Two of the four URLs answer 404, and with successCount 2 the run still counts as
        // completed.
        SpeedTester t = runWith("/ok0", "/missing", "/ok2", "/missing");
        assertTrue(t.completed);
        assertEquals(2, t.successCount);
        assertEquals(Arrays.asList(t.averageSpeedText), posted);
    }

    @Test
    public void serverDownPostsZero() {
        // Stopping the server first makes every connection fail. The text then falls back to
        // 0.00MB/s, with no space before the unit, unlike the measured text matched above, and it
        // is still posted once.
        server.stop(0);
        SpeedTester t = runWith("/ok0", "/ok1", "/ok2", "/ok3");
        assertFalse(t.completed);
        assertEquals("0.00MB/s", t.averageSpeedText);
        assertEquals(Arrays.asList("0.00MB/s"), posted);
    }
}
