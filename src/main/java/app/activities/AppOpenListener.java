package app.activities;

import app.dialogs.AppDialog;
import app.dialogs.DialogAction;

import app.launch.AppLauncher;

import com.daldalia.gamebooster.db.DB_Config;

/**
 * Every button action launches the package named in config; the action value is ignored.
 */
public class AppOpenListener implements AppDialog.ButtonCallback {

    public final BaseActivity host;
    public final DB_Config config;

    public AppOpenListener(BaseActivity host, DB_Config config) {
        this.host = host;
        this.config = config;
    }

    @Override
    public void onClick(AppDialog dialog, DialogAction action) {
        AppLauncher.launch(host.context, config.getPkg());
    }
}
