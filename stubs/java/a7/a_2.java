package a7;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Stand-in for the ping library's native ping tool. There is no native ping here: it always fails
 * with an IOException, so the caller's InetAddress.isReachable fallback measures the host.
 */
public class a_2 {
    public static c_2 a(InetAddress address, b_2 options) throws InterruptedException, IOException {
        throw new IOException("native ping not available");
    }
}
