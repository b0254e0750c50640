package com.stealthcopter.networktools.ping;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Stand-in for the ping library's native ping tool: no native ping here, so the host is probed with
 * InetAddress.isReachable (1000 ms) and the time taken is the reading.
 */
public class PingNative {
    public static PingResult ping(InetAddress address, PingOptions options) throws InterruptedException, IOException {
        PingResult res = new PingResult(address);
        long timeBegin = System.nanoTime();
        res.isReachable = address.isReachable(1000);
        res.timeTaken = (System.nanoTime() - timeBegin) / 1000000.0f;
        if (!res.isReachable) res.error = "Timed Out";
        return res;
    }
}
