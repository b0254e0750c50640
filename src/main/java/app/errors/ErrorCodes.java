/*
 * Holds mutable static int fields, all starting at 0.
 */
package app.errors;

/**
 * Static ints the code reads and drops (leftovers of stripped logging).
 */
public class ErrorCodes {
    public static int code;
    public static int level;
    public static int lastCode;
    public static int DEFAULT;
    public static int CODE;
}
