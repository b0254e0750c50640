/*
 * Base for RecyclerView adapters that keep their items in a replaceable list; subclasses supply
 * view creation and binding, while this class answers the count and item lookups.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.BaseViewHolder> {
    public final Context context;
    public List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        // Replaces the list reference without copying it or notifying the adapter; null is
        // accepted and makes the count 0.
        this.data = data;
    }

    public T getItem(int position) {
        // No bounds check: an out-of-range position, or null data, throws.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // The null guard lets setData(null) show an empty list instead of throwing.
        return data == null ? 0 : data.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
