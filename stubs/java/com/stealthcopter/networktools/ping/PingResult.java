package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

/**
 * Stand-in for the ping library's result: the pinged address, whether it answered, the error text
 * and the time taken in ms.
 */
public class PingResult {
    public final InetAddress ia;
    public boolean isReachable;
    public String error;
    public float timeTaken;

    public PingResult(InetAddress address) {
        this.ia = address;
    }
}
