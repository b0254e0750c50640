/*
 * Holds the ProcessLoader whose presenter KillProcessesTask reads to find the activity.
 */
package cleaner;

import app.boost3.BoostManager;
import loader.ProcessLoader;

public class ScanCallback implements BoostManager.BoostCallback {
    public final ProcessLoader owner;

    public ScanCallback(ProcessLoader owner) {
        this.owner = owner;
    }
}
