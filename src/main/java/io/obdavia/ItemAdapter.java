/*
 * RecyclerView adapter that shows TechnicalInfoItem entries as rows of title and value, with a
 * single view type. updateItems replaces the list: it computes a DiffUtil diff between the held
 * items and the new ones, swaps the contents, and then dispatches change events. The RecyclerView
 * therefore updates only the rows that differ.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder. getItems exposes it so the diff
     * callback can read the old contents.
     */
    public final List<TechnicalInfoItem> items = new ArrayList();

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;

        public ItemViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(ResourceIds9.zk);
            this.valueView = (TextView) view.findViewById(ResourceIds9.Xu);
        }

        public static ItemViewHolder create(ViewGroup viewGroup) {
            // Inflated without attaching, since the RecyclerView adds the row view itself.
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.z8, viewGroup, false));
        }

        public void bind(TechnicalInfoItem listItem) {
            this.nameView.setText(listItem.getTitle());
            this.valueView.setText(listItem.getValue());
        }
    }

    public static List getItems(ItemAdapter itemAdapter) {
        return itemAdapter.items;
    }

    public void updateItems(final List<TechnicalInfoItem> list) {
        int size;
        // A null list is treated as empty, so the update clears the adapter.
        if (list != null) {
            size = list.size();
        } else {
            size = 0;
        }
        // The incoming items are copied, so later changes to the caller's list do not affect the
        // diff or the adapter.
        final ArrayList<TechnicalInfoItem> newItems = new ArrayList<>(size + 1);
        if (size > 0) {
            newItems.addAll(list);
        }
        // The diff must run before items is cleared, because getOldListSize and both callbacks
        // read the old contents through getItems.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            // Items are considered the same when their ids are equal
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return ((TechnicalInfoItem) ItemAdapter.getItems(ItemAdapter.this).get(oldItemPosition)).getId() == newItems.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Contents are judged equal when ids, titles and values all match.
                TechnicalInfoItem oldItem = (TechnicalInfoItem) ItemAdapter.getItems(ItemAdapter.this).get(oldItemPosition);
                TechnicalInfoItem newItem = newItems.get(newItemPosition);
                return areItemsTheSame(oldItemPosition, newItemPosition)
                        && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                        && Objects.equals(oldItem.getValue(), newItem.getValue());
            }

            // Size of the new list
            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            // Size of the current list
            @Override
            public int getOldListSize() {
                return ItemAdapter.getItems(ItemAdapter.this).size();
            }
        });
        this.items.clear();
        this.items.addAll(newItems);
        // Dispatching after the swap means the adapter already reports the new size when the
        // RecyclerView applies the insert, remove and change events.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Any other holder type is left unbound, but onCreateViewHolder only ever creates
        // ItemViewHolder.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(this.items.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return ItemViewHolder.create(viewGroup);
    }
}
