/*
 * Click handler for a MoreAppAdapter button that launches the item's pkg through AppLauncher,
 * using the owning adapter's context.
 */
package app.ui;

import android.view.View;

import com.daldalia.gamebooster.model.MoreAppItem;

import app.launch.AppLauncher;

public class MoreAppClickListener implements View.OnClickListener {

    public final MoreAppAdapter owner;

    public final MoreAppItem item;

    public MoreAppClickListener(MoreAppAdapter adapter, MoreAppItem item) {
        this.owner = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppLauncher.launch(owner.context, item.pkg);
    }
}
