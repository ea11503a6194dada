/*
 * Backs a RecyclerView with one mixed list of BoxAuthEntry rows plus a ProgressItem kept as the
 * last row, which shows either a spinner or a retry button. Entry changes first take the trailing
 * progress row off through updateProgress, then change the list, and may put the row back; each
 * change ends in a notify call. Entries are matched by getId, view type 1 marks an entry and 2
 * anything else, and clicks reach AdapterListener through the view holders.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.core.communication.result.box.BoxAuthEntry;

import java.util.ArrayList;
import java.util.List;

public class AuthEntriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public List<Object> items = new ArrayList<>();

  /**
   * Counts entries without the progress row, while getItemCount uses items.size(), so the two can
   * differ by one.
   */
  public int itemCount;

  public ProgressItem progressItem = null;

  public AdapterListener listener;

  public AuthEntriesAdapter(AdapterListener listener) {
    this.listener = listener;
  }

  /**
   * Appends rather than replaces: existing entries stay, and the progress row is dropped and not
   * added back.
   */
  public void setEntries(List<BoxAuthEntry> entries) {
    updateProgress(false, false);
    items.addAll(entries);
    itemCount = items.size();
    notifyDataSetChanged();
  }

  /**
   * Example: with [A, progress], the row is removed and B appended, so itemCount is 2; then a
   * loading progress row is added again, giving [A, B, progress].
   */
  public void addEntry(BoxAuthEntry entry) {
    updateProgress(false, false);
    items.add(entry);
    itemCount = items.size();
    updateProgress(true, true);
    notifyDataSetChanged();
  }

  /**
   * Looks only at the last item. Showing updates that item in place if it is a ProgressItem,
   * otherwise appends a new one. Hiding removes the stored progressItem only when the last item is
   * a ProgressItem, and returns early without notifying when there is nothing to hide.
   */
  public void updateProgress(boolean isVisible, boolean isLoading) {
    Object item = null;
    if (!items.isEmpty()) {
      item = items.get(items.size() - 1);
    }
    if (isVisible) {
      if (item instanceof ProgressItem) {
        ProgressItem.setLoading((ProgressItem) item, isLoading);
      } else {
        progressItem = new ProgressItem(isLoading);
        items.add(progressItem);
      }
    } else {
      if (item instanceof ProgressItem) {
        items.remove(progressItem);
        progressItem = null;
      } else {
        return;
      }
    }
    notifyDataSetChanged();
  }

  public int indexOf(BoxAuthEntry entry) {
    return findIndex(entry, 0);
  }

  /**
   * Linear scan for the first BoxAuthEntry with an equal id; defaultValue comes back when none
   * matches, which is 0 through indexOf and -1 for removal and update.
   */
  public final int findIndex(BoxAuthEntry entry, int defaultValue) {
    int index = defaultValue;
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i);
      if (item instanceof BoxAuthEntry && (((BoxAuthEntry) item).getId().equals(entry.getId()))) {
        index = i;
        break;
      }
    }
    return index;
  }

  public void clearEntries() {
    items.clear();
    itemCount = 0;
    progressItem = null;
    notifyDataSetChanged();
  }

  /**
   * Only a found entry is removed and counted off, but the data-set notification is sent either
   * way.
   */
  public void removeEntry(BoxAuthEntry entry) {
    int index = findIndex(entry, -1);

    if (index > -1) {
      Object removedItem = items.remove(index);
      if (removedItem != null && itemCount > 0) {
        itemCount--;
      }
    }
    notifyDataSetChanged();
  }

  /**
   * updateProgress already makes the last row a non-loading ProgressItem; the second setLoading
   * acts on the stored field and refreshes only the last position.
   */
  public void completeProgress() {
    updateProgress(true, false);

    if (progressItem != null) {
      ProgressItem.setLoading(progressItem, false);
      notifyItemChanged(items.size() - 1);
    }
  }

  /**
   * Puts the new object in place of the entry with the same id, keeping its position.
   */
  public void updateEntry(BoxAuthEntry entry) {
    int index = findIndex(entry, -1);

    if (index > -1) {
      items.set(index, entry);
      notifyItemChanged(index);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Type 1 for BoxAuthEntry items and 2 for everything else; onCreateViewHolder maps these to the
   * two holder classes.
   */
  @Override
  public int getItemViewType(int position) {
    Object item = items.get(position);
    if (item instanceof BoxAuthEntry) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof EntryViewHolder) {
      ((EntryViewHolder) holder).bind((BoxAuthEntry) items.get(position));
    }
    if (holder instanceof ProgressViewHolder) {
      ((ProgressViewHolder) holder).bind((ProgressItem) items.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 1:
        return EntryViewHolder.create(parent, listener);
      case 2:
        return ProgressViewHolder.create(parent, listener);
      default:
        return null;
    }
  }

  public interface AdapterListener {
    void onEntryClicked(BoxAuthEntry entry);

    void onRetryClicked();
  }

  public static class ProgressItem {
    public boolean loading;
    public String errorMessage = null;

    public ProgressItem(boolean loading) {
      this.loading = loading;
    }

    public static boolean isLoading(ProgressItem item) {
      return item.loading;
    }

    public static String getErrorMessage(ProgressItem item) {
      return item.errorMessage;
    }

    public static void setLoading(ProgressItem item, boolean loading) {
      item.loading = loading;
    }
  }

  public static class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView nameView;
    public TextView statusView;
    public BoxAuthEntry entry = null;
    public AdapterListener listener;

    public EntryViewHolder(View itemView, AdapterListener listener) {
      super(itemView);
      this.listener = listener;
      nameView = itemView.findViewById(ViewIds.auth_entry_name);
      statusView = itemView.findViewById(ViewIds.auth_entry_status);
      itemView.setOnClickListener(this);
    }

    public static EntryViewHolder create(ViewGroup parent, AdapterListener listener) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(LayoutIds.item_auth_list_row, parent, false);
      return new EntryViewHolder(view, listener);
    }

    /**
     * Stores the bound entry so onClick reports the item this recycled view is showing now.
     */
    public void bind(BoxAuthEntry entry) {
      this.entry = entry;
      nameView.setText(entry.getName());
      nameView.setEnabled(entry.isEnabled());
      statusView.setText(
          entry.isEnabled() ? StringIds.auth_entry_enabled : StringIds.auth_entry_disabled);
    }

    @Override
    public void onClick(View view) {
      if (entry != null) {
        listener.onEntryClicked(entry);
      }
    }
  }

  public static class ProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView retryText;
    public View progressView;
    public View retryButton;
    public AdapterListener listener;
    public ProgressItem item;

    public ProgressViewHolder(View itemView, AdapterListener listener) {
      super(itemView);
      this.listener = listener;
      progressView = itemView.findViewById(ViewIds.auth_list_progress);
      retryText = itemView.findViewById(ViewIds.auth_list_error);
      retryButton = itemView.findViewById(ViewIds.auth_list_retry);
      retryButton.setOnClickListener(this);
    }

    public static ProgressViewHolder create(ViewGroup parent, AdapterListener listener) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(LayoutIds.item_auth_list_progress, parent, false);

      return new ProgressViewHolder(view, listener);
    }

    /**
     * The retry button shows only when not loading and the spinner only when loading; the message
     * text shows only while loading and an error message is set.
     */
    public void bind(ProgressItem item) {
      this.item = item;

      retryButton.setVisibility(ProgressItem.isLoading(item) ? View.GONE : View.VISIBLE);
      progressView.setVisibility(ProgressItem.isLoading(item) ? View.VISIBLE : View.GONE);
      retryText.setVisibility(
          ProgressItem.isLoading(item) && ProgressItem.getErrorMessage(item) != null
              ? View.VISIBLE
              : View.GONE);
      retryText.setText(ProgressItem.getErrorMessage(item));
    }

    /**
     * Switches the row to loading at once, without waiting for a rebind, before asking the
     * listener to retry.
     */
    @Override
    public void onClick(View view) {
      retryButton.setVisibility(View.GONE);
      progressView.setVisibility(View.VISIBLE);
      ProgressItem.setLoading(item, true);
      listener.onRetryClicked();
    }
  }
}
