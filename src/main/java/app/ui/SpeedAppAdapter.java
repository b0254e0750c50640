/*
 * Shows a list of games, where a tap on a row opens SpeedGameActivity for that package, or
 * AddGameActivity when the entry has neither a name nor a package. The last position gets its own
 * view type and layout, and every other position shares a second one. Name and icon are written
 * only when present, and holder views may be null when the inflated layout lacks those ids.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.codec.LongCodec;
import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.gamebooster.AddGameActivity;
import com.daldalia.gamebooster.activity.gamebooster.SpeedGameActivity;
import com.daldalia.gamebooster.db.AppInfo;

import java.util.List;

public class SpeedAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<AppInfo> apps;
    public Activity activity;

    public SpeedAppAdapter(List<AppInfo> apps, Activity activity) {
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets type 0, so in a one-item list position 0 takes it.
        if(position == apps.size() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SpeedAppViewHolder appViewHolder = (SpeedAppViewHolder) holder;
        AppInfo appInfo = apps.get(position);
        // Empty names and null icons are skipped, so the view keeps whatever it showed before.
        if(appViewHolder.name != null && !TextUtils.isEmpty(appInfo.getAppName())) {
            appViewHolder.name.setText(appInfo.getAppName());
        }

        if(appViewHolder.icon != null && appInfo.getIcon() != null) {
            appViewHolder.icon.setImageDrawable(appInfo.getIcon());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 0, used only for the last position, inflates bf, and every other position inflates
        // be.
        if(viewType == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.bf, parent, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.be, parent, false);
        }
        return new SpeedAppViewHolder(view);
    }


    public class SpeedAppViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView name;

        public SpeedAppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.c_);
            name = view.findViewById(R.id.cb);
            ((RelativeLayout)view.findViewById(R.id.ca)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An entry without name and package is the "add game" item
                    if (TextUtils.isEmpty(apps.get(getAdapterPosition()).getAppName()) && TextUtils.isEmpty(apps.get(getAdapterPosition()).getPackageName())) {
                        activity.startActivity(new Intent(activity, AddGameActivity.class));
                        return;
                    }
                    String packageName = apps.get(getAdapterPosition()).getPackageName();
                    Intent intent = new Intent(activity, SpeedGameActivity.class);
                    // The package name goes into the intent as an extra under the key that
                    // LongCodec.decode returns, which SpeedGameActivity must read with the same
                    // key.
                    intent.putExtra(LongCodec.decode(-11625521546854L), packageName);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
