/*
 * Shows installed apps as rows with an icon, a name and a switch, and saves each switch change
 * through the AppInfoDao. The constructor reorders the passed list so that apps whose game-tray
 * flag is true come first, then keeps that same list as apps. Binding sets each switch from the
 * flag, treating null as off. Each holder's switch listener writes the new state back to the list
 * item and to the database. A tap on a row's container flips that row's switch.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.db.AppInfo;
import com.daldalia.gamebooster.db.AppInfoDao;
import com.suke.widget.SwitchButton;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    public final List<AppInfo> apps;

    public final AppInfoDao appDao;

    public AppListAdapter(List<AppInfo> apps, Context context, AppInfoDao appDao) {
        this.context = context;
        this.appDao = appDao;

        // Bubble the apps selected for the game tray to the front
        boolean didSwap = true;
        // Bubble pass that stops after a pass with no swap, and so keeps the relative order within
        // each group: [A false, B true, C null, D true] becomes [B, D, A, C]. An empty or one-item
        // list makes no swaps and ends after the first pass.
        for(int i=1;didSwap;i++) {
            didSwap = false;
            for(int j=0;j<apps.size()-i;j++) {
                boolean present1 = (apps.get(j).isGameTraySelected() != null) && apps.get(j).isGameTraySelected().booleanValue();
                boolean present2 = (apps.get(j+1).isGameTraySelected() != null) && apps.get(j+1).isGameTraySelected().booleanValue();
                if((!present1) && present2) {
                    AppInfo temp = apps.get(j);
                    apps.set(j, apps.get(j+1));
                    apps.set(j+1, temp);
                    didSwap = true;
                }
            }
        }
        // The field holds the caller's list, already reordered in place by the loop above.
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        AppInfo appInfo = apps.get(position);
        appViewHolder.name.setText(appInfo.getAppName());
        appViewHolder.icon.setImageDrawable(appInfo.getIcon());
        appViewHolder.switchButton.setChecked(appInfo.isGameTraySelected() != null && appInfo.isGameTraySelected().booleanValue());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.bc, parent, false));
    }


    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon;

        public TextView name;

        public LinearLayout container;

        public SwitchButton  switchButton;

        public AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.c_);
            name = view.findViewById(R.id.cb);
            container = view.findViewById(R.id.ca);
            switchButton = view.findViewById(R.id.re);
            container.setOnClickListener(this);

            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    int adapterPosition = getAdapterPosition();
                    // A negative position means the holder is not bound to a row, so the change is
                    // ignored.
                    if(adapterPosition >= 0) {
                        AppInfo package_name = apps.get(adapterPosition);
                        // package_name is the same object as apps.get(adapterPosition), so the
                        // insert below stores the new selection.
                        apps.get(adapterPosition).setGameTraySelected(isChecked);
                        // Updates the existing row for this package, or inserts the whole AppInfo
                        // when none exists yet.
                        if(appDao.select(package_name.getPackageName()) != null) {
                            appDao.update(package_name.getPackageName(), isChecked);
                        } else {
                            appDao.insert(package_name);
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Routes the row tap through the switch, so saving is left to its change listener.
            switchButton.setChecked(!switchButton.isChecked());
        }
    }

}
