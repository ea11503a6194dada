/*
 * Shows keypad authorization entries in a RecyclerView, optionally followed by a single footer row
 * for loading more. items holds KeypadAuthEntry objects plus at most one FooterItem kept in last
 * place; getItemViewType tells the two apart by type, and each holder class binds one kind.
 * setEntries and appendEntries drop the footer before changing entries, so entryCount counts
 * entries only, and showFooter appends a footer in its loading state. Clicking an entry row or the
 * footer's load-more view reports to the one Listener passed in at construction.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.core.communication.result.KeypadAuthEntry;

import java.util.ArrayList;
import java.util.List;

public class KeypadAuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cached entry count, set to the list size after entries are set or appended and lowered on
     * removal; countEntries recounts by type instead.
     */
    public int entryCount;
    public Listener listener;
    public FooterItem footer = null;
    public List<Object> items = new ArrayList<>();
    /**
     * Static, so a mode set through any adapter instance applies to the entry rows of every
     * instance.
     */
    public static int displayMode;

    public interface Listener {
        void onEntryClicked(KeypadAuthEntry entry);
        void onLoadMore();
    }

    public static class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Listener listener;
        /**
         * Null until the first bind, which is why onClick checks it before reporting.
         */
        public KeypadAuthEntry entry = null;
        public TextView nameView;
        public TextView codeView;

        public EntryViewHolder(View itemView, Listener listener) {
            super(itemView);
            this.listener = listener;
            this.nameView = (TextView) itemView.findViewById(ResourceIds9.entryName);
            this.codeView = (TextView) itemView.findViewById(ResourceIds9.entryCode);
            itemView.setOnClickListener(this);
        }

        public static EntryViewHolder create(ViewGroup parent, Listener listener) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.keypadAuthEntryItem, parent, false);
            return new EntryViewHolder(v, listener);
        }

        public void bind(KeypadAuthEntry entry) {
            this.entry = entry;
            this.nameView.setText(entry.getName());
            this.nameView.setEnabled(entry.isEnabled());

            // display mode 5 marks codes that have fingerprints attached
            if (displayMode == 5) {
                if (entry.getFingerprints().size() > 0) {
                    // With at least one fingerprint the code is formatted into a string resource;
                    // otherwise, and in any other mode, it is shown as plain digits.
                    this.codeView.setText(itemView.getContext().getString(ResourceIds14.codeWithFingerprints, entry.getCode()));
                } else {
                    this.codeView.setText(String.valueOf(entry.getCode()));
                }
            } else {
                this.codeView.setText(String.valueOf(entry.getCode()));
            }
        }

        @Override
        public void onClick(View v) {
            if (this.entry != null) {
                this.listener.onEntryClicked(this.entry);
            }
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FooterItem footer;
        public Listener listener;
        public View loadMoreView;
        public View progressView;
        public TextView textView;

        public FooterViewHolder(View itemView, Listener listener) {
            super(itemView);
            this.listener = listener;
            this.progressView = itemView.findViewById(ResourceIds9.footerProgress);
            this.textView = (TextView) itemView.findViewById(ResourceIds9.footerText);
            this.loadMoreView = itemView.findViewById(ResourceIds9.footerLoadMore);
            this.loadMoreView.setOnClickListener(this);
        }

        public static FooterViewHolder create(ViewGroup parent, Listener listener) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.keypadAuthFooterItem, parent, false);
            return new FooterViewHolder(v, listener);
        }

        public void bind(FooterItem footer) {
            this.footer = footer;
            // Load-more and progress views are mutually exclusive: a loading footer shows
            // progress, any other shows the button.
            this.loadMoreView.setVisibility(FooterItem.isLoading(footer) ? View.GONE : View.VISIBLE);
            this.progressView.setVisibility(FooterItem.isLoading(footer) ? View.VISIBLE : View.GONE);
            // The text is visible only while loading and when a text is set; setText below still
            // runs when the text is null.
            this.textView.setVisibility(!FooterItem.isLoading(this.footer) || FooterItem.getText(this.footer) == null ? View.GONE : View.VISIBLE);
            this.textView.setText(FooterItem.getText(this.footer));
        }

        @Override
        public void onClick(View v) {
            // Switches to the progress state at once and marks the footer loading, so a rebind
            // before new entries arrive still shows progress.
            this.loadMoreView.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
            FooterItem.setLoading(this.footer, true);
            this.listener.onLoadMore();
        }
    }

    public static class FooterItem {
        public boolean loading;
        public String text = null;

        public FooterItem(boolean loading) {
            this.loading = loading;
        }

        public static boolean isLoading(FooterItem footer) {
            return footer.loading;
        }

        public static String getText(FooterItem footer) {
            return footer.text;
        }

        public static void setLoading(FooterItem footer, boolean loading) {
            footer.loading = loading;
        }
    }

    public KeypadAuthAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setEntries(List<KeypadAuthEntry> entries) {
        // Dropping the footer first also resets the footer field; afterwards entryCount equals the
        // new list size, so 12 entries give 12.
        updateFooter(false, false);
        this.items.clear();
        this.items.addAll(entries);
        this.entryCount = this.items.size();
        notifyDataSetChanged();
    }

    public void appendEntries(List<KeypadAuthEntry> entries) {
        // New entries go after existing ones: with 10 shown and 5 appended, entryCount becomes 15
        // and the footer stays gone until showFooter runs again.
        updateFooter(false, false);
        this.items.addAll(entries);
        this.entryCount = this.items.size();
        notifyDataSetChanged();
    }

    public void showFooter() {
        updateFooter(true, true);
    }

    public void updateFooter(boolean visible, boolean loading) {
        // Only the last item is checked, which works because the footer is only ever appended at
        // the end.
        Object last = !this.items.isEmpty() ? this.items.get(this.items.size() - 1) : null;
        if (!visible) {
            if (last instanceof FooterItem) {
                // Removes by the footer field rather than by position; both refer to the same
                // object while the footer sits last.
                this.items.remove(this.footer);
                this.footer = null;
                notifyDataSetChanged();
                return;
            }
            return;
        }
        if (last instanceof FooterItem) {
            // An existing footer is reused with only its loading flag changed; otherwise a new one
            // is appended at the end.
            FooterItem.setLoading((FooterItem) last, loading);
        } else {
            this.footer = new FooterItem(loading);
            this.items.add(this.footer);
        }
        notifyDataSetChanged();
    }

    public int countEntries() {
        int count = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof KeypadAuthEntry) {
                count++;
            }
        }
        return count;
    }

    public int getEntryCount() {
        return this.entryCount;
    }

    public int indexOf(KeypadAuthEntry entry) {
        // Passes 0 as the default, so a missing entry yields 0.
        return indexOfFrom(entry, 0);
    }

    /**
     * Entries match by authorization id, not by object identity, so a fresh copy finds the row of
     * the old one; def comes back when nothing matches.
     */
    public final int indexOfFrom(KeypadAuthEntry entry, int def) {
        for (int i = 0; i < this.items.size(); i++) {
            Object item = this.items.get(i);
            if ((item instanceof KeypadAuthEntry) && ((KeypadAuthEntry) item).getAuthorizationId() == entry.getAuthorizationId()) {
                return i;
            }
        }
        return def;
    }

    public void clearEntries() {
        this.items.clear();
        // The footer reference is cleared along with items, so a later updateFooter starts from no
        // footer.
        this.entryCount = 0;
        this.footer = null;
        notifyDataSetChanged();
    }

    public void removeEntry(KeypadAuthEntry entry) {
        int index = indexOfFrom(entry, -1);
        // entryCount drops only when a matching row was actually removed, and never below 0.
        if (index > -1 && this.items.remove(index) != null && this.entryCount > 0) {
            this.entryCount--;
        }
        notifyDataSetChanged();
    }

    public void updateEntry(KeypadAuthEntry entry) {
        int index = indexOfFrom(entry, -1);
        if (index > -1) {
            // Swaps in the new object for the row whose authorization id matches.
            this.items.set(index, entry);
        }
        notifyItemChanged(index);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) instanceof KeypadAuthEntry) {
            // 1 marks entry rows and 2 everything else, here the footer; onCreateViewHolder maps
            // these codes to the two holder classes.
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return EntryViewHolder.create(parent, this.listener);
        }
        if (viewType != 2) {
            // getItemViewType produces only 1 or 2, so this branch is not reached through it.
            return null;
        }
        return FooterViewHolder.create(parent, this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder casts its own item; the row at position holds the matching kind because the
        // view type came from that same item.
        if (holder instanceof EntryViewHolder) {
            ((EntryViewHolder) holder).bind((KeypadAuthEntry) this.items.get(position));
        }
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind((FooterItem) this.items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
