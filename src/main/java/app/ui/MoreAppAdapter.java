/*
 * Lists MoreAppItem entries, each with a title, a message, an icon loaded by Glide and an action
 * button. Tapping the button hands the item to a MoreAppClickListener, which reads this adapter's
 * context to launch the item's package.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.model.MoreAppItem;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<MoreAppItem> items;

    public MoreAppAdapter(List<MoreAppItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoreAppViewHolder appViewHolder = (MoreAppViewHolder) holder;
        MoreAppItem item = items.get(position);
        appViewHolder.title.setText(item.title);
        appViewHolder.message.setText(item.message);
        // Glide loads item.icon into the ImageView, replacing any earlier load still pending on
        // that recycled view.
        Glide.with(appViewHolder.icon).load(item.icon).into(appViewHolder.icon);
        // A new listener is attached on every bind, so a recycled button launches the item now
        // shown rather than the one it showed before.
        appViewHolder.actionButton.setOnClickListener(new MoreAppClickListener(this, item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoreAppViewHolder(LayoutInflater.from(context).inflate(R.layout.bh, parent, false));
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView title;

        public TextView message;

        public Button actionButton;

        public MoreAppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.c_);
            title = view.findViewById(R.id.cb);
            message = view.findViewById(R.id.c9);
            actionButton = view.findViewById(R.id.dj);
        }
    }
}
