/*
 * Turns a long into a string by passing it, with a shared one-element array, to
 * DrawableUtils.decode.
 */
package app.codec;

import util.DrawableUtils;

public class LongCodec {

    public static final String[] buffer = new String[1];

    static {
        buffer[0] = "";
    }

    public static String encode(final long n) {
        return DrawableUtils.decode(n, buffer);
    }

    /**
     * Delegates to encode, so both methods return the same string for the same input.
     */
    public static String decode(final long n) { return encode(n); }
}
