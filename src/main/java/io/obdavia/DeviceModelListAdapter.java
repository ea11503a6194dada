/*
 * Keeps its own copy of the models passed to setItems, sorted when there is no query, and redraws
 * every row on each change. Every row uses one layout, shows the model's name and hands the tapped
 * model to the listener.
 */
package io.obdavia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.obdavia.opener.data.DeviceModel;

/**
 * The intercom models of one manufacturer, by name. The full list (no search query) is sorted by
 * name; search results are shown in the order they were found.
 */
public class DeviceModelListAdapter extends RecyclerView.Adapter<DeviceModelListAdapter.ModelViewHolder> {

    public interface ItemClickListener {
        void onModelClicked(DeviceModel model);
    }

    private final ItemClickListener listener;
    private final LayoutInflater inflater;
    private List<DeviceModel> items = new ArrayList<>(0);

    public DeviceModelListAdapter(ItemClickListener listener, Context context) {
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<DeviceModel> models, boolean queryEmpty) {
        // Copied so that sorting does not reorder the caller's list and later changes to that list
        // do not alter the rows.
        List<DeviceModel> list = new ArrayList<>(models);
        if (queryEmpty) {
            // Case-insensitive, so "abc" comes before "Bcd"; a null name becomes "null" through
            // String.valueOf and sorts as that text.
            Collections.sort(list, (first, second) -> String.valueOf(first.getModel()).compareToIgnoreCase(String.valueOf(second.getModel())));
        }
        // The list is swapped whole, so everything is redrawn rather than animated per row.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModelViewHolder(inflater.inflate(LayoutIds.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        holder.textView.setText(items.get(position).getModel());
    }

    public class ModelViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ModelViewHolder(View view) {
            super(view);
            textView = view.findViewById(ResourceIds9.text);
            // The listener is set once per holder, and the position is looked up at tap time. A
            // tap while the row has no position (NO_POSITION) is ignored.
            view.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onModelClicked(items.get(position));
                }
            });
        }
    }
}
