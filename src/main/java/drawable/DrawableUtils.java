package drawable;

public class DrawableUtils {

    /** Called when the kill service has gone through its list; nothing in the app listens. */
    public static void onBoostDone() {
    }
}
