/*
 * Wraps an optional load listener so the config fetch can release the splash through one proceed
 * call.
 */
package ads;

import app.config.AdManager;

/**
 * Holds the splash's ad-load listener until the remote config fetch has finished.
 */
public class AdModel {
    public final AdManager.AdLoadListener listener;

    public AdModel(AdManager.AdLoadListener listener) {
        this.listener = listener;
    }

    public void proceed() {
        // A null listener makes proceed a no-op.
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
