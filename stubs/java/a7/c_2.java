package a7;

import java.net.InetAddress;

/**
 * Stand-in for the ping library's result: b reachable, c error text, d time in ms.
 */
public class c_2 {
    public final InetAddress a;
    public boolean b;
    public String c;
    public float d;

    public c_2(InetAddress address) {
        this.a = address;
    }
}
