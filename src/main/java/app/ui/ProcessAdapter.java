/*
 * Shows running processes, each with an app icon, app name, process name, formatted memory size
 * and a selection switch. Each bind attaches a new ProcessSwitchListener that holds this adapter,
 * the row's AppProcessInfo and its position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.boost3.AppLabelHelper;
import utils.DrawableUtils;
import com.gforest.gamebooster.R;
import com.suke.widget.SwitchButton;
import com.mirilio.entity.AppProcessInfo;

public class ProcessAdapter extends BaseListAdapter<AppProcessInfo> {

    /**
     * Read by ProcessSwitchListener; while null, a switch change only updates the item's
     * isSelected.
     */
    public ItemListener listener;

    public ProcessAdapter(final Context context) {
        super(context);
    }

    @Override
    public BaseListAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProcessViewHolder(LayoutInflater.from(context).inflate(R.layout.process_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseListAdapter.BaseViewHolder holder, int position) {
        ProcessViewHolder row = (ProcessViewHolder) holder;
        AppProcessInfo info = getItem(position);
        row.iconView.setImageDrawable(AppLabelHelper.getAppIcon(context, info.packageName));
        row.nameView.setText(info.appName);
        row.detailView.setText(info.processName);
        row.memoryView.setText(DrawableUtils.formatSize(info.memory));
        // SwitchButton calls its listener from setChecked, so the listener is set afterwards.
        row.switchButton.setOnCheckedChangeListener(null);
        row.switchButton.setChecked(info.isSelected);
        // The new listener keeps the position from this bind, so the row must be bound again if
        // items move.
        row.switchButton.setOnCheckedChangeListener(new ProcessSwitchListener(this, info, position));
    }

    public class ProcessViewHolder extends BaseListAdapter.BaseViewHolder {

        public ImageView iconView;

        public TextView nameView;

        public TextView detailView;

        public TextView memoryView;

        public SwitchButton switchButton;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ix);
            nameView = itemView.findViewById(R.id.tl);
            detailView = itemView.findViewById(R.id.td);
            memoryView = itemView.findViewById(R.id.tv);
            switchButton = itemView.findViewById(R.id.re);
        }
    }

    /**
     * ProcessSwitchListener casts this to KillRunningAppsActivity.ProcessItemListener, so that is
     * the only type that can be set here.
     */
    public interface ItemListener {}

}
