/*
 * Backs a RecyclerView with a header row at position 0, the entries at positions 1 to n
 * (entries[position - 1]), and an optional last load-more row. Callers replace, append, update or
 * remove entries. Updates and removals find the listed entry either by identity or, for two
 * DeviceAuthEntry objects, by equal auth ids. The load-more row's state lives in loadingRow, which
 * setHasMore, clear and a tap on that row all change. Taps on entry rows go to onEntrySelected,
 * and taps on the load-more row go to onLoadMoreRequested.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.core.communication.result.AuthEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged user list of the manage-users screens: a header row with the screen's list header text,
 * one row per authorization entry (name and enabled state) and a trailing load-more row.
 */
public class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks to the screen: onEntrySelected comes from a tapped entry row, onLoadMoreRequested
     * from a tapped load-more row.
     */
    public interface EntryAdapterListener {
        void onEntrySelected(AuthEntry entry);

        void onLoadMoreRequested();
    }

    /**
     * View types that getItemViewType returns and onCreateViewHolder switches on.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ENTRY = 1;
    private static final int TYPE_LOADING = 2;

    private final EntryAdapterListener listener;
    private final int headerTextRes;
    /**
     * The adapter's own list: setEntries copies the elements in, so later changes to the caller's
     * list do not show here.
     */
    private final List<AuthEntry> entries = new ArrayList<>();
    /** The load-more row: null when hidden, else whether it shows progress. */
    private Boolean loadingRow = null;

    public EntryAdapter(EntryAdapterListener listener, int headerTextRes) {
        this.listener = listener;
        this.headerTextRes = headerTextRes;
    }

    /**
     * Replaces all entries but leaves the load-more row as it was, unlike clear.
     */
    public void setEntries(List<AuthEntry> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
        notifyDataSetChanged();
    }

    public void addEntry(AuthEntry entry) {
        entries.add(entry);
        notifyDataSetChanged();
    }

    /**
     * The row is index + 1 because the header holds position 0. For example, the entry at index 2
     * is redrawn at row 3. An entry that is not listed is ignored.
     */
    public void updateEntry(AuthEntry entry) {
        int index = indexOf(entry);
        if (index > -1) {
            entries.set(index, entry);
            notifyItemChanged(index + 1);
        }
    }

    /**
     * Removing an entry shifts every later row up by one, so the whole list is refreshed rather
     * than a single item.
     */
    public void removeEntry(AuthEntry entry) {
        int index = indexOf(entry);
        if (index > -1) {
            entries.remove(index);
            notifyDataSetChanged();
        }
    }

    /** The entry's row in the list (after the header), or -1 when it is not listed. */
    public int getPosition(AuthEntry entry) {
        int index = indexOf(entry);
        return index > -1 ? index + 1 : -1;
    }

    /**
     * Also hides the load-more row.
     */
    public void clear() {
        entries.clear();
        loadingRow = null;
        notifyDataSetChanged();
    }

    public void showLoading() {
        setHasMore(true, true);
    }

    /** Shows the load-more row while more entries can be fetched (as progress while loading). */
    public void setHasMore(boolean hasMore, boolean loading) {
        // With hasMore false the row is hidden whatever loading says. (true, false) shows the
        // tappable content, and (true, true) shows progress.
        loadingRow = hasMore ? loading : null;
        notifyDataSetChanged();
    }

    public int getEntryCount() {
        return entries.size();
    }

    /** Where the next page starts: the number of entries listed so far. */
    public int getNextOffsetId() {
        return entries.size();
    }

    private int indexOf(AuthEntry entry) {
        for (int i = 0; i < entries.size(); i++) {
            AuthEntry listed = entries.get(i);
            // Two DeviceAuthEntry objects with the same auth id count as the same entry, so a new
            // object for a listed authorization replaces it in place.
            if (listed == entry || (listed instanceof io.obdavia.core.communication.result.DeviceAuthEntry
                    && entry instanceof io.obdavia.core.communication.result.DeviceAuthEntry
                    && ((io.obdavia.core.communication.result.DeviceAuthEntry) listed).getAuthId()
                    == ((io.obdavia.core.communication.result.DeviceAuthEntry) entry).getAuthId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // The header is always counted. An empty list with no load-more row gives 1; 20 entries
        // plus the load-more row give 22.
        return 1 + entries.size() + (loadingRow != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With 20 entries, positions 1 to 20 are entries and position 21 is the load-more row.
        return position <= entries.size() ? TYPE_ENTRY : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            // The header is a TextView built in code. The anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
        if (viewType == TYPE_ENTRY) {
            return new EntryViewHolder(inflater.inflate(LayoutIds.deviceAuthEntryItem, parent, false));
        }
        return new LoadingViewHolder(inflater.inflate(LayoutIds.deviceAuthLoadingItem, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so the header is whatever falls through to the last branch.
        if (holder instanceof EntryViewHolder) {
            ((EntryViewHolder) holder).bind(entries.get(position - 1));
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bind(Boolean.TRUE.equals(loadingRow));
        } else {
            ((TextView) holder.itemView).setText(headerTextRes);
        }
    }

    private final class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final TextView statusView;
        /**
         * Reset on every bind because holders are recycled, so a click reports the entry currently
         * shown.
         */
        private AuthEntry entry;

        EntryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds9.entryName);
            statusView = itemView.findViewById(ResourceIds9.entryStatus);
            itemView.setOnClickListener(this);
        }

        void bind(AuthEntry entry) {
            this.entry = entry;
            nameView.setText(entry.getName());
            nameView.setEnabled(entry.isEnabled());
            statusView.setText(entry.isEnabled() ? ResourceIds14.authEnabled : ResourceIds14.authDisabled);
        }

        @Override
        public void onClick(View v) {
            // Null only before the first bind.
            if (entry != null) {
                listener.onEntrySelected(entry);
            }
        }
    }

    private final class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View progressView;
        private final View contentView;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(ResourceIds9.loadingProgress);
            contentView = itemView.findViewById(ResourceIds9.loadMoreContent);
            // Only the content part takes taps. While progress shows, the content is GONE, so a
            // second request cannot start from this row.
            contentView.setOnClickListener(this);
        }

        void bind(boolean loading) {
            contentView.setVisibility(loading ? View.GONE : View.VISIBLE);
            progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The shared state is set before the callback so that a rebind during the request
            // keeps showing progress. The row is rebound directly without notifying the adapter.
            loadingRow = true;
            bind(true);
            listener.onLoadMoreRequested();
        }
    }
}
