/*
 * Feeds a RecyclerView from a list of ListEntry items plus one extra row at the end that holds a
 * setting button and a divider. Positions below the list size bind as text rows showing each
 * entry's title. The position equal to the list size is view type 1, and its button and divider
 * visibility follow two flags. Every mutator calls notifyDataSetChanged, so the whole list
 * rebinds. Clicks on a text row pass that entry to the listener, and the button calls the
 * listener's setting callback.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.ui.view.settings.ButtonSettingView;

import java.util.List;

import org.apache.log4j.Logger;

public class EntryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list by reference, so addItem, setItems and
     * removeItemById change the caller's list too, and it must be mutable.
     */
    public List<ListEntry> items;

    /**
     * Both flags start false, so the button and divider stay hidden until their show methods are
     * called.
     */
    public boolean showSettingButton = false;

    public boolean showSettingDivider = false;

    public AdapterListener listener;

    public static final Logger log = Logger.getLogger(EntryListAdapter.class);

    public void addItem(ListEntry item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItems(List<ListEntry> entries) {
        items.clear();
        items.addAll(entries);

        notifyDataSetChanged();
    }

    /**
     * Counts entries only, unlike getItemCount, which adds the button row; both return 0 for a
     * null list.
     */
    public int getSize() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    public void hideSettingButton() {
        showSettingButton = false;
        notifyDataSetChanged();
    }

    public void hideSettingDivider() {
        showSettingDivider = false;
        notifyDataSetChanged();
    }

    /**
     * Only the first entry with a matching id is removed. The removal happens after the loop ends,
     * so the list is not changed while it is being iterated, which would throw
     * ConcurrentModificationException. With no match, nothing is removed and no refresh happens.
     */
    public void removeItemById(int id) {
        ListEntry entry = null;
        for (ListEntry item : items) {
            if (item.getId() == id) {
                entry = item;
                break;
            }
        }

        if (entry != null) {
            items.remove(entry);
            notifyDataSetChanged();
        }
    }

    public void showSettingButton() {
        showSettingButton = true;
        notifyDataSetChanged();
    }

    public void showSettingDivider() {
        showSettingDivider = true;
        notifyDataSetChanged();
    }

    public EntryListAdapter(List<ListEntry> items, AdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }


    public class TextViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextViewHolder(View itemView) {
            super(itemView);

            // The click listener covers the whole row view, not just the title.
            titleView = (TextView) itemView.findViewById(ViewIds.entryTitle);
            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            // The position can be NO_POSITION while an update is pending. Text rows come first, so
            // any valid position is also the index into items.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onEntryClick(items.get(position));
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        public ButtonSettingView settingButton;
        public View divider;

        public ButtonViewHolder(View itemView) {
            super(itemView);

            settingButton = (ButtonSettingView) itemView.findViewById(ViewIds.settingButton);
            divider = itemView.findViewById(ViewIds.settingDivider);

            settingButton.setOnClickListener(view -> onSettingClick(view));
        }

        private void onSettingClick(View view) {
            listener.onSettingButtonClick();
        }
    }

    @Override
    public int getItemCount() {
        // the last position holds the setting button, which is also shown when the list is empty
        if (items == null) {
            return 0;
        } else if (items.size() == 0) {
            return 1;
        } else {
            // For example, 3 items give 4 rows: positions 0 to 2 are entries and position 3 is the
            // button row.
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The trailing row sits at index items.size(), so with an empty list position 0 is that
        // row. Other positions get super's default type 0 and become text rows.
        if (position == items.size()) {
            return 1;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so the holder keeps whatever it
        // showed before instead of failing the layout pass.
        try {
            if (holder instanceof TextViewHolder) {
                ((TextViewHolder) holder).titleView.setText(items.get(position).getTitle());
            }

            if (holder instanceof ButtonViewHolder) {
                ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;

                // The button is set GONE rather than INVISIBLE, so a hidden button takes no space
                // in the row.
                buttonHolder.settingButton.setVisibility(showSettingButton? View.VISIBLE : View.GONE);
                buttonHolder.divider.setVisibility(showSettingDivider? View.VISIBLE : View.GONE);
            }
        }
        catch(Exception ex) {
            log.error("Failed to bind viewholder " + ex.toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Type 1 is the value getItemViewType returns for the trailing button row; every other
        // type inflates a text row.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.entryButtonItem, parent, false);
            return new ButtonViewHolder(view);
        }

        view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.entryItem, parent, false);
        return new TextViewHolder(view);
    }
}
