/*
 * Pings a host with the library's native ping, and when that throws anything but an interrupt,
 * falls back to InetAddress.isReachable. Apart from a failed host lookup, the result is always a
 * PingResult.
 */
package app.ping;

import com.stealthcopter.networktools.ping.PingNative;
import com.stealthcopter.networktools.ping.PingOptions;
import com.stealthcopter.networktools.ping.PingResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Pinger {

    public InetAddress address;
    public String host = null;
    public final PingOptions config = new PingOptions();

    public PingResult ping() throws UnknownHostException {
        // The host is resolved once and cached in address, so later host changes are ignored while
        // address is set; a failed lookup throws out of ping.
        if (address == null && host != null) {
            address = InetAddress.getByName(host);
        }
        InetAddress addr = address;
        PingOptions config = this.config;

        PingResult res;
        try {
            res = PingNative.ping(addr, config);
        } catch (InterruptedException iex) {
            res = new PingResult(addr);
            res.isReachable = false;
            res.error = "Interrupted";
        } catch (Exception ex) {
            // Fall back to InetAddress.isReachable
            res = new PingResult(addr);

            // With no address, the fallback marks the result unreachable without probing.
            if (addr == null) {
                res.isReachable = false;
            } else {
                try {
                    long timeBegin = System.nanoTime();
                    // Probes with a TTL of 128 and a 1000 ms timeout; the elapsed nanoseconds are
                    // divided by 1e6 to give milliseconds.
                    boolean reached = addr.isReachable(null, 128, 1000);
                    long timeEnd = System.nanoTime();
                    res.timeTaken = (timeEnd - timeBegin) / 1000000.0f;
                    res.isReachable = reached;
                    if (!reached) res.error = "Timed Out";
                } catch (IOException ioex) {
                    res.isReachable = false;
                    res.error = "IOException: " + ioex.getMessage();
                }
            }
        }
        return res;
    }
}
