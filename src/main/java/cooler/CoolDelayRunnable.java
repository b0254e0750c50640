/*
 * When run, it calls finishWithResult(false) only if the activity is not already finishing, so an
 * earlier result is not followed by a second one.
 */
package cooler;

import com.daldalia.gamebooster.activity.cooler.CPUCoolActivity;

/** Ends the cooling screen after its delay, unless a result was already shown. */
public class CoolDelayRunnable implements Runnable {

    public final CPUCoolActivity activity;

    public CoolDelayRunnable(CPUCoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finishWithResult(false);
        }
    }
}
