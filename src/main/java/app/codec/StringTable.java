/*
 * Turns a numeric id into its decimal text, e.g. 42 gives 42; lookup and decode agree.
 */
package app.codec;

public class StringTable {

    public static String decode(long id) {
        return String.valueOf(id);
    }

    public static String lookup(long id) {
        return decode(id);
    }
}
