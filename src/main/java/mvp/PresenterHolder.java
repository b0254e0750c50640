/*
 * Links the kill-list callback to a new ProcessLoader.
 */
package mvp;

import app.kill.KillRunningAppsCallback;
import loader.ProcessLoader;

/**
 * Holds the kill-list presenter and the loader that scans for it. Built on the main thread.
 */
public class PresenterHolder {
    public Object ref;
    public Object loader;

    public PresenterHolder(KillRunningAppsCallback callback) {
        // ref must be set before the loader is built, because the ProcessLoader constructor reads
        // it and casts it to KillRunningAppsPresenter.
        this.ref = callback;
        this.loader = new ProcessLoader(this);
    }
}
