/*
 * Measures download speed by fetching each queued URL twice, timing the body read, and averaging
 * the per-URL speeds into a KB/s or MB/s text that is posted on the EventBus. The shared instance
 * holds counters that reset() clears and SpeedTestTask.run() updates. The order is therefore
 * reset(), then filling urlQueue, then setting running to true, and only then running the task.
 */
package app.network;

import android.os.Process;
import android.text.TextUtils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Queue;

import app.errors.ErrorCodes;
import app.events.SpeedResultEvent;

import org.greenrobot.eventbus.EventBus;

public class SpeedTester {
    public static final String[] TEST_URLS = new String[]{
            "https://www.google.com/doodles",
            "http://www.baidu.com",
            "https://mobile.twitter.com",
            "http://www.qq.com",
    };

    public boolean running;
    public static SpeedTester instance = null;
    /**
     * There are four URLs here, and the summary waits until testCount reaches this count.
     */
    public int urlCount = TEST_URLS.length;
    public Queue<String> urlQueue;
    public float totalSpeed = 0;
    public float averageSpeed = 0;
    public String averageSpeedText = "";
    public int testCount = 0;
    public int successCount = 0;
    public boolean completed;
    public static final BigDecimal NANO_SCALE = new BigDecimal(1000000000);

    public static SpeedTester getInstance() {
        if (instance == null) {
            synchronized (SpeedTester.class) {
                if (instance == null) {
                    instance = new SpeedTester();
                }
            }
        }
        return instance;
    }

    public SpeedTester() {
        reset();
    }

    public final void reset() {
        running = false;
        totalSpeed = 0;
        averageSpeed = 0;
        averageSpeedText = "";
        testCount = 0;
        // Starts at the full URL count and drops by one for each URL whose two attempts both fail.
        successCount = urlCount;
        completed = false;
    }

    public class SpeedTestTask implements Runnable {
        @Override public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Tasks on several threads may drain the shared queue together; a pass ends when
            // running turns false or the queue yields a null or empty URL.
            while (running) {
                String url;
                synchronized (urlQueue) {
                    url = urlQueue.poll();
                }
                if (TextUtils.isEmpty(url)) {
                    break;
                }
                url = url + "?t=" + System.currentTimeMillis();
                float sumSpeed = 0;
                int validCount = 2;
                for (int i = 0; i < 2; i++) {
                    long[] info = doTest(url);
                    if (info != null && info[0] > 0) {
                        // KB/s is bytes times 1e9 over nanoseconds times 1024, rounded half-down
                        // to a whole number; for example, 51200 bytes in 500000000 ns gives 100.
                        sumSpeed += new BigDecimal(info[0]).multiply(NANO_SCALE).divide(new BigDecimal(info[1] * 1024), 5).floatValue();
                    } else {
                        validCount--;
                    }
                }
                // A URL's speed is the mean of its successful attempts only.
                if (validCount > 0) {
                    totalSpeed += sumSpeed / validCount;
                } else {
                    successCount--;
                }
                testCount++;
            }
            // The summary is built only after every URL was tested; otherwise completed keeps its
            // earlier value.
            if (testCount >= urlCount) {
                // This is integer division, so with four URLs at least two must succeed.
                if (successCount >= urlCount / 2) {
                    completed = true;
                    averageSpeed = Math.round(100.0f * totalSpeed / successCount) / 100.0f;
                    if (averageSpeed <= 0) {
                        completed = false;
                    }
                    if (averageSpeed > 1024) {
                        // For example, totalSpeed 4100 over two successes is 2050 KB/s, so it is
                        // recomputed as 4100 / 2048, which rounds to 2.00 MB/s.
                        averageSpeed = Math.round(100.0f * totalSpeed / (1024*successCount)) / 100.0f;
                        averageSpeedText = String.format(Locale.getDefault(), "%.2f MB/s", averageSpeed);
                    } else {
                        averageSpeedText = String.format(Locale.getDefault(), "%.2f KB/s", averageSpeed);
                    }
                } else {
                    completed = false;
                    averageSpeedText = "0.00MB/s";
                }
            }
            running = false;
            // Listeners get the average text only when the run completed, and a zero text
            // otherwise.
            EventBus.getDefault().post(new SpeedResultEvent(completed ? averageSpeedText : "0.00MB/s"));
        }

        /**
         * Returns bytes read and read time in nanoseconds, or null on a response code other than
         * 200, 301 or 302, or on any exception.
         */
        private long[] doTest(String url) {
            long[] info = null;
            HttpURLConnection conn = null;
            try {
                byte[] buffer = new byte[1024];
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(1000);
                conn.setReadTimeout(2000);
                conn.connect();
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                    try (InputStream is = conn.getInputStream()) {
                        int size = 0;
                        // Timing starts after the response code arrives, so connection setup is
                        // left out of the speed.
                        long start = System.nanoTime();
                        int len;
                        while (is != null && (len = is.read(buffer)) > 0) {
                            size += len;
                        }
                        info = new long[] {size, System.nanoTime() - start};
                    }
                }
            } catch (Exception ex) {
                int lastCode = ErrorCodes.lastCode;
            } finally {
                // The stream is closed above and the connection released here on every path.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return info;
        }
    }
}
