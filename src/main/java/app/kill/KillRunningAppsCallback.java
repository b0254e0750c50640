package app.kill;

/** The kill-list screen's presenter, as held by PresenterHolder. */
public interface KillRunningAppsCallback {
}
