/*
 * Provides one static hook with an empty body, so calling it has no effect.
 */
package device;

public class MemoryState {

    /** Called after the live memory is read; nothing in the app keeps this state. */
    public static void update() {
    }
}
