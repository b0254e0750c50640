/*
 * Holds a reference to the kill-running-apps activity and serves as its KillRunningAppsCallback,
 * with no methods of its own.
 */
package app.boost;

import app.kill.KillRunningAppsCallback;

import com.daldalia.gamebooster.activity.boost.KillRunningAppsActivity;

public class KillRunningAppsPresenter implements KillRunningAppsCallback
{
    //~ Fields
    public final KillRunningAppsActivity activity;

    //~ Constructors
    public KillRunningAppsPresenter(KillRunningAppsActivity activity)
    {
        this.activity = activity;
    }
}
