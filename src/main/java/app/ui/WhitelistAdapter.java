/*
 * Binds each ApplicationInfo to a row showing its label, its icon and a switch that reflects
 * whether the package is in the BoostWhitelist table. Flipping the switch, by touching it or by
 * tapping the row, inserts or deletes that package's row at once. Rows are recycled, so each bind
 * clears the old listener before it sets the stored state.
 */
package app.ui;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.boost3.AppLabelHelper;
import app.storage.ProcessDao;

import com.daldalia.gamebooster.activity.boost.BoostWhitelistActivity;
import com.gforest.gamebooster.R;
import com.mirilio.entity.AppInfo;
import com.suke.widget.SwitchButton;

import java.util.List;

/**
 * Lists apps, each with a switch that adds it to or removes it from the boost whitelist.
 */
public class WhitelistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as given and not copied, so changes made by the owner appear only after the adapter is
     * notified.
     */
    public final List<ApplicationInfo> apps;

    public final BoostWhitelistActivity activity;

    public WhitelistAdapter(List<ApplicationInfo> apps, BoostWhitelistActivity activity) {
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AppViewHolder appViewHolder = (AppViewHolder) holder;
        final String packageName = apps.get(position).packageName;
        // Captured here so that a later insert stores the label shown at bind time.
        final String label = AppLabelHelper.getAppLabel(activity, packageName);
        appViewHolder.name.setText(label);
        appViewHolder.icon.setImageDrawable(AppLabelHelper.getAppIcon(activity, packageName));
        // A fresh AppInfo carrying only the package name is what the whitelist query receives.
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(packageName);
        // The stored state is shown before the listener is attached, since setChecked fires it.
        appViewHolder.switchButton.setOnCheckedChangeListener(null);
        appViewHolder.switchButton.setChecked(ProcessDao.getInstance().isInBoostWhitelist(appInfo));
        appViewHolder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checked adds a row with appName and packageName. Unchecked deletes every row
                // whose packageName matches, so duplicates inserted earlier are removed as well.
                if (isChecked) {
                    ContentValues values = new ContentValues();
                    values.put("appName", label);
                    values.put("packageName", packageName);
                    ProcessDao.getInstance().insert("BoostWhitelist", values);
                } else {
                    ProcessDao.getInstance().delete("BoostWhitelist", "packageName=?", new String[]{packageName});
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return new AppViewHolder(LayoutInflater.from(activity).inflate(R.layout.bc, parent, false));
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon;

        public TextView name;

        public LinearLayout container;

        public SwitchButton switchButton;

        public AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.c_);
            name = view.findViewById(R.id.cb);
            container = view.findViewById(R.id.ca);
            switchButton = view.findViewById(R.id.re);
            // A tap anywhere on the row flips the switch.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setChecked fires the listener installed at bind time, so a tap on the row writes to
            // the database just as a tap on the switch does.
            switchButton.setChecked(!switchButton.isChecked());
        }
    }

}
