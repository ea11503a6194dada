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

    /**
     * A null list is treated as empty and clears the adapter with animated removals.
     */
    public void updateItems(final List<TechnicalInfoItem> list) {
        int i;
        if (list != null) {
            i = list.size();
        } else {
            i = 0;
        }
        // Copies the input so later changes to the caller's list cannot corrupt the diff or the
        // adapter.
        final ArrayList<TechnicalInfoItem> arrayList = new ArrayList<>(i + 1);
        if (i > 0) {
            arrayList.addAll(list);
        }
        DiffUtil.DiffResult a2 = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            // Items are considered the same when their ids are equal
            @Override
            public boolean areItemsTheSame(int i, int i2) {
                // Compares ids with ==, which is identity if getId returns an object type.
                return ((TechnicalInfoItem) ItemAdapter.getItems(ItemAdapter.this).get(i)).getId() == arrayList.get(i2).getId();
            }

            @Override
            public boolean areContentsTheSame(int i, int i2) {
                // Contents are judged equal when ids, titles and values all match.
                TechnicalInfoItem oldItem = (TechnicalInfoItem) ItemAdapter.getItems(ItemAdapter.this).get(i);
                TechnicalInfoItem newItem = arrayList.get(i2);
                return areItemsTheSame(i, i2)
                        && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                        && Objects.equals(oldItem.getValue(), newItem.getValue());
            }

            // Size of the new list
            @Override
            public int getNewListSize() {
                return arrayList.size();
            }

            // Size of the current list
            @Override
            public int getOldListSize() {
                return ItemAdapter.getItems(ItemAdapter.this).size();
            }
        });
        // The old list must stay intact while the diff is computed; it is replaced only
        // afterwards, and before updates are dispatched.
        this.items.clear();
        this.items.addAll(arrayList);
        a2.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // One view type only, so every row uses ItemViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b2, int i) {
        if (b2 instanceof ItemViewHolder) {
            ((ItemViewHolder) b2).bind(this.items.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return ItemViewHolder.create(viewGroup);
    }
}
