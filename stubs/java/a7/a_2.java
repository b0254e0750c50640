package a7;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Stand-in for the ping library's native ping tool: no native ping here, so the host is probed with
 * InetAddress.isReachable (1000 ms) and the time taken is the reading.
 */
public class a_2 {
    public static c_2 a(InetAddress address, b_2 options) throws InterruptedException, IOException {
        c_2 res = new c_2(address);
        long timeBegin = System.nanoTime();
        res.b = address.isReachable(1000);
        res.d = (System.nanoTime() - timeBegin) / 1000000.0f;
        if (!res.b) res.c = "Timed Out";
        return res;
    }
}
