/*
 * A Runnable that, each time run is called, builds a PowerScanTask around the loader's
 * BoostManager and runs it at once on the calling thread.
 */
package loader;

import com.daldalia.gamebooster.activity.boost.KillRunningAppsActivity;

import app.boost3.PowerScanTask;

public class ProcessLoadTask implements Runnable {
    public final ProcessLoader loader;
    public final KillRunningAppsActivity activity;

    public ProcessLoadTask(ProcessLoader loader, KillRunningAppsActivity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public void run() {
        new PowerScanTask(loader.boostManager).run();
    }
}
