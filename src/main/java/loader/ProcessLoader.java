/*
 * Creates a BoostManager for the activity of the presenter held by a PresenterHolder and sends its
 * results to a ScanCallback that points back to this loader.
 */
package loader;

import app.boost.KillRunningAppsPresenter;
import app.boost3.BoostManager;
import cleaner.ScanCallback;
import mvp.PresenterHolder;

/**
 * Owns the BoostManager of the kill-list screen. Its handler binds to the constructing thread, so
 * the loader is built on the main thread.
 */
public class ProcessLoader implements LoaderHandle {
    public PresenterHolder presenterHolder;
    public BoostManager boostManager;

    public ProcessLoader(PresenterHolder presenterHolder) {
        this.presenterHolder = presenterHolder;
        // The cast requires the holder's ref to be a KillRunningAppsPresenter; any other object
        // throws ClassCastException here.
        this.boostManager = new BoostManager(((KillRunningAppsPresenter) presenterHolder.ref).activity,
                new ScanCallback(this));
    }
}
