/*
 * An AsyncTask whose background step calls CPUCoolActivity.killBackgroundApps. The params are
 * ignored, and nothing is published or returned to the UI thread.
 */
package cooler;

import android.os.AsyncTask;

import com.daldalia.gamebooster.activity.cooler.CPUCoolActivity;

/** Stops the background apps while the cooling screen plays. */
public class CoolingTask extends AsyncTask<String, Void, Void> {

    public final CPUCoolActivity activity;

    public CoolingTask(CPUCoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(String... params) {
        CPUCoolActivity.killBackgroundApps(activity);
        return null;
    }
}
