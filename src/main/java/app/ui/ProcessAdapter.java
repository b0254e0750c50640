package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import com.gforest.gamebooster.R;
import com.suke.widget.SwitchButton;
import com.mirilio.entity.AppProcessInfo;

/**
 * Lists running processes, each with a selection switch.
 */
public class ProcessAdapter extends BaseListAdapter<AppProcessInfo> {

    /**
     * While this is null, ProcessSwitchListener stores the row flag but updates no totals or
     * selections.
     */
    public ItemListener listener;

    public ProcessAdapter(final Context context) {
        super(context);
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
     * Declares no methods. Implementations are cast to a concrete type by their users.
     */
    public interface ItemListener {}

}
