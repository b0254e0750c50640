/*
 * Provides one static hook with an empty body, so calling it has no effect.
 */
package drawable;

public class BoostHooks {

    /** Called when the kill service has gone through its list; nothing in the app listens. */
    public static void onBoostDone() {
    }
}
