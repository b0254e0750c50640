/*
 * Holds the listener that the config loader notifies once loading ends.
 */
package app.config;

public class AdManager {

    public interface AdLoadListener {
        void onLoaded();
    }

    public final AdLoadListener listener;

    public AdManager(AdLoadListener listener) {
        this.listener = listener;
    }
}
