package app.ping;

import a7.a_2;
import a7.b_2;
import a7.c_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Pinger {

    public InetAddress address;
    public String host = null;
    public final b_2 config = new b_2();

    public c_2 ping() throws UnknownHostException {
        // The host is resolved once and kept in address. Later changes to host have no effect
        // until address is null again.
        if (address == null && host != null) {
            address = InetAddress.getByName(host);
        }
        InetAddress addr = address;
        b_2 config = this.config;

        c_2 res;
        try {
            res = a_2.a(addr, config);
        } catch (InterruptedException iex) {
            res = new c_2(addr);
            res.b = false;
            res.c = "Interrupted";
        } catch (Exception ex) {
            // Fall back to InetAddress.isReachable
            res = new c_2(addr);

            if (addr == null) {
                res.b = false;
            } else {
                try {
                    long timeBegin = System.nanoTime();
                    // Any interface, TTL 128, 1000 ms timeout.
                    boolean reached = addr.isReachable(null, 128, 1000);
                    long timeEnd = System.nanoTime();
                    // Nanoseconds to milliseconds, e.g. 2,500,000 ns gives 2.5.
                    res.d = (timeEnd - timeBegin) / 1000000.0f;
                    res.b = reached;
                    if (!reached) res.c = "Timed Out";
                } catch (IOException ioex) {
                    res.b = false;
                    res.c = "IOException: " + ioex.getMessage();
                }
            }
        }
        return res;
    }
}
