package io.obdavia;

import io.obdavia.core.communication.result.KeypadAuthEntry;

/**
 * The paged keypad code list of the manage-codes screens: the keypad entry rows and the load-more
 * footer of KeypadAuthAdapter, with the list operations those screens call.
 */
public class CodeAdapter extends KeypadAuthAdapter {

    public interface CodeAdapterListener {
        void onCodeClicked(KeypadAuthEntry entry);

        void loadMore();
    }

    public CodeAdapter(final CodeAdapterListener codeListener) {
        super(new Listener() {
            @Override
            public void onEntryClicked(KeypadAuthEntry entry) {
                codeListener.onCodeClicked(entry);
            }

            @Override
            public void onLoadMore() {
                codeListener.loadMore();
            }
        });
    }

    /** Adds an entry at the end of the list, before the footer when one is shown. */
    public void addEntry(KeypadAuthEntry entry) {
        int index = footer != null && items.contains(footer) ? items.indexOf(footer) : items.size();
        items.add(index, entry);
        entryCount++;
        notifyItemInserted(index);
    }

    /** The entry's row, or -1 when it is not listed. */
    public int getPosition(KeypadAuthEntry entry) {
        return indexOfFrom(entry, -1);
    }

    /** Shows the footer as loading. */
    public void showLoading() {
        showFooter();
    }

    /** Shows the load-more footer while more entries can be fetched, and takes it off otherwise. */
    public void setMoreAvailable(boolean moreAvailable, boolean loading) {
        updateFooter(moreAvailable, loading);
    }

    /** Where the next page starts: the number of entries listed so far. */
    public int getNextOffsetId() {
        return countEntries();
    }

    public void clear() {
        clearEntries();
    }
}
