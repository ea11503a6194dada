/*
 * Backs a RecyclerView with one mixed list: DeviceAuthEntry rows, plus at most one LoadingItem row
 * kept at the end. Entries are matched by getAuthId, never by position. The loading row either
 * shows a progress spinner or a tappable "load more" view that calls Listener.onLoadMore. Tapping
 * an entry row calls Listener.onItemClick. Every change to the list ends in a notify call so that
 * the RecyclerView redraws. getItemCount reports the full list size, including the loading row.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.core.communication.result.DeviceAuthEntry;

import java.util.ArrayList;
import java.util.List;

public final class DeviceAuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set from items.size() only while the loading row has been taken out, so it counts entries.
     * getItemCount does not read it.
     */
    public int itemCount;

    public final List<Object> items = new ArrayList<>();
    /**
     * The loading row currently appended to items, or null when there is none.
     */
    public LoadingItem loadingItem = null;

    public final Listener listener;

    // The second argument is not used.
    public DeviceAuthAdapter(Listener listener, int ignored) {
        this.listener = listener;
    }

    /**
     * Appends to the current contents rather than replacing them. The loading row is removed
     * first, so the new entries become the last items.
     */
    public void setEntries(List<DeviceAuthEntry> entries) {
        setLoading(false, false);
        items.addAll(entries);
        itemCount = items.size();
        notifyDataSetChanged();
    }

    public void addEntry(DeviceAuthEntry entry) {
        // An entry whose authId is already listed is ignored, even when the two objects differ.
        for(Object item : items) {
            if (item instanceof DeviceAuthEntry && ((DeviceAuthEntry) item).getAuthId() == entry.getAuthId()) {
                return;
            }
        }
        if(!items.contains(entry)) {
            // The loading row is taken out before the add so the new entry goes in front of it. It
            // is then appended again, staying last.
            setLoading(false, false);
            items.add(entry);
            itemCount = items.size();
            // The second argument becomes the new row's loading flag. Here it is true, so the row
            // shows the spinner.
            setLoading(true, true);
            notifyDataSetChanged();
        }
    }


    /**
     * The second parameter sets LoadingItem.loading, which picks spinner (true) or load-more view
     * (false). With loading true, an existing last LoadingItem is reused, otherwise a new one is
     * appended. With loading false and no loading row present, the method returns without
     * notifying.
     */
    public void setLoading(boolean loading, boolean withoutNotification) {
        Object lastItem = null;
        if(!items.isEmpty()) {
            lastItem = items.get(items.size()-1);
        }

        if(loading) {
            if(lastItem instanceof LoadingItem) {
                ((LoadingItem) lastItem).loading = withoutNotification;
            } else {
                loadingItem = new LoadingItem(withoutNotification);
                items.add(loadingItem);
            }
        } else {
            if(lastItem instanceof LoadingItem) {
                    items.remove(loadingItem);
                    loadingItem = null;
            } else {
                return;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * When loading is true the holder shows progress and hides the load-more view. text is shown
     * only while loading and non-null.
     */
    public static class LoadingItem {
        public boolean loading = false;
        public String text = null;

        public LoadingItem(boolean loading) {
            this.loading = loading;
        }
    }

    /**
     * Returns 0, not -1, when no entry matches.
     */
    public int indexOf(DeviceAuthEntry authEntry) {
        return indexOf(authEntry, 0);
    }

    /**
     * Linear scan by authId that returns the first match. notFoundValue is returned when nothing
     * matches.
     */
    public final int indexOf(DeviceAuthEntry authEntry, int notFoundValue) {

        int index = -1;

        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof DeviceAuthEntry && ((DeviceAuthEntry) item).getAuthId() == authEntry.getAuthId()) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            index = notFoundValue;
        }

        return index;
    }

    /**
     * Ensures a loading row exists, then forces it into the load-more state and redraws only the
     * last position.
     */
    public void addLoadingItem(){
        setLoading(true, false);
        if(loadingItem != null) {
            loadingItem.loading = false;
            notifyItemChanged(items.size() - 1);
        }
    }

    /**
     * Also drops the loading row, so a later setLoading(true, ...) appends a fresh one.
     */
    public void clearEntries() {
        items.clear();
        itemCount = 0;
        loadingItem = null;
        notifyDataSetChanged();
    }

    /**
     * itemCount never goes below zero. The whole list is redrawn even when no entry matched.
     */
    public void removeEntry(DeviceAuthEntry authEntry) {
        int index = indexOf(authEntry, -1);
        if (index > -1) {
            if (items.remove(index) != null && itemCount > 0) {
                itemCount--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same as addLoadingItem but puts the row into the spinner state.
     */
    public void showLoading() {
        setLoading(true, false);
        if(loadingItem != null) {
            loadingItem.loading = true;
            notifyItemChanged(items.size() - 1);
        }
    }

 /**
  * Swaps in the new object at the position of the entry with the same authId.
  */
 public void updateEntry(DeviceAuthEntry authEntry) {
        int index = indexOf(authEntry, -1);
        if (index > -1) {
            items.set(index, authEntry);
        }
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int i) {
        // View type 1 is an entry; every other item, meaning the LoadingItem, is type 2.
        if(items.get(i) instanceof DeviceAuthEntry) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if(holder instanceof EntryViewHolder) {
                ((EntryViewHolder)holder).bind((DeviceAuthEntry) items.get(i));
            } else if (holder instanceof LoadingViewHolder) {
                // LoadingViewHolder
                ((LoadingViewHolder)holder).bind(((LoadingItem)items.get(i)));

            }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case 1:
                return EntryViewHolder.create(viewGroup, listener);
            case 2:
                return LoadingViewHolder.create(viewGroup, listener);
        }
        return null;
    }

    /**
     * Holder for the trailing loading row. It toggles between the progress view and a clickable
     * content view.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View progressView;
        public TextView messageView;
        public View contentView;
        public Listener listener;

        public LoadingItem loadingItem;

        public static LoadingViewHolder create(ViewGroup parent, Listener listener) {
            return new LoadingViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(LayoutIds.deviceAuthLoadingItem, parent, false),
                    listener);
        }

        public LoadingViewHolder(View itemView, Listener listener) {
            super(itemView);
            this.listener = listener;
            progressView = itemView.findViewById(ResourceIds9.loadingProgress);
            messageView = itemView.findViewById(ResourceIds9.loadingMessage);
            contentView = itemView.findViewById(ResourceIds9.loadMoreContent);
            // Only the load-more content view is clickable, not the whole row.
            contentView.setOnClickListener(this);

        }

        public void bind(LoadingItem item) {
            loadingItem = item;
            // For example, loading true with null text shows progress and hides both the content
            // view and the message.
            contentView.setVisibility(item.loading?View.GONE:View.VISIBLE);
            progressView.setVisibility(item.loading?View.VISIBLE:View.GONE);
            messageView.setVisibility(item.loading && item.text != null? View.VISIBLE : View.GONE);
            messageView.setText(item.text);
        }

        @Override
        public void onClick(View v) {
            // Switches to the spinner at once, without waiting for a rebind. Setting
            // loadingItem.loading keeps the spinner if the row is bound again.
            contentView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            loadingItem.loading = true;
            listener.onLoadMore();
        }



    }




    /**
     * Holder for one entry row. It shows the name and an enabled/disabled status, and reports
     * taps.
     */
    public static class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public DeviceAuthEntry entry = null;
        public TextView nameView;
        public TextView statusView;
        public Listener listener;

        public static EntryViewHolder create(ViewGroup parent, Listener listener) {
            return new EntryViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(LayoutIds.deviceAuthEntryItem, parent, false),
                    listener);
        }

        public EntryViewHolder(View itemView, Listener listener) {
            super(itemView);
            this.listener = listener;
            nameView = itemView.findViewById(ResourceIds9.entryName);
            statusView = itemView.findViewById(ResourceIds9.entryStatus);
            // The whole row is the click target.
            itemView.setOnClickListener(this);

        }

        public void bind(DeviceAuthEntry entry) {
            this.entry = entry;
            nameView.setText(entry.getName());
            nameView.setEnabled(entry.isEnabled());
            // The status string resource and the name view's enabled state both follow
            // entry.isEnabled().
            statusView.setText(entry.isEnabled() ? ResourceIds14.authEnabled : ResourceIds14.authDisabled);
        }

        @Override
        public void onClick(View v) {
            // entry stays null until the first bind, so taps before that are ignored.
            if (entry != null) {
                listener.onItemClick(entry);
            }
        }
    }



    public interface Listener {
        void onItemClick(DeviceAuthEntry entry);
        void onLoadMore();
    }
}
