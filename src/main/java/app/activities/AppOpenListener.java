/*
 * Handles a message dialog's button clicks: every action except POSITIVE is ignored, and POSITIVE
 * passes the host activity's context and the package name read from the config to AppLauncher.
 */
package app.activities;

import dialogs.MessageDialog;
import app.dialogs.DialogAction;

import app.launch.AppLauncher;

import com.daldalia.gamebooster.db.DB_Config;

/**
 * The positive button launches the package named in config.
 */
public class AppOpenListener implements MessageDialog.ButtonCallback {

    public final BaseActivity host;
    public final DB_Config config;

    public AppOpenListener(BaseActivity host, DB_Config config) {
        this.host = host;
        this.config = config;
    }

    @Override
    public void onClick(MessageDialog dialog, DialogAction action) {
        if (action != DialogAction.POSITIVE) return;
        AppLauncher.launch(host.context, config.getPkg());
    }
}
