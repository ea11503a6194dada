/*
 * Shows Manufacturer objects in a RecyclerView, optionally grouped under single-letter headers.
 * submitList sorts the input, flattens it with buildItems into one mixed list of Manufacturer rows
 * and upper-case String headers, and redraws everything. View type, holder class and binding are
 * each chosen from the runtime class of the entry at a position, so the items list is the one
 * state all methods share. Taps on a manufacturer row go to the ItemClickListener passed to the
 * constructor.
 */
package io.obdavia;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlphabeticalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixed list: Manufacturer entries become rows and String entries become letter headers;
     * submitList replaces it as a whole.
     */
    public List<Object> items = new ArrayList(0);
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(Manufacturer item);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ContactViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(ResourceIds9.text);
            view.setOnClickListener(v -> handleClick(v));
        }

        private void handleClick(View v) {
            // The position is NO_POSITION while the row is being removed or before layout, so the
            // tap is dropped instead of indexing the list with -1.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The cast holds because only holders created for view type 0, which getItemViewType
            // gives to Manufacturer entries, install this click handler.
            AlphabeticalListAdapter.this.listener.onItemClick((Manufacturer) AlphabeticalListAdapter.this.items.get(position));
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public HeaderViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(ResourceIds9.text);
        }
    }

    public AlphabeticalListAdapter(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public void submitList(List<Manufacturer> list, boolean withHeaders) {
        this.items = buildItems(list, withHeaders);
        // A full refresh is used because the new list can differ in length and in where headers
        // sit.
        notifyDataSetChanged();
    }

    // Sorts by name and, if requested, inserts a header string before each new initial letter
    public final List<Object> buildItems(List<Manufacturer> list, boolean withHeaders) {
        // Sorts the caller's list in place, ignoring case, so equal initials end up next to each
        // other.
        Collections.sort(list, (first, second) -> first.getName().compareToIgnoreCase(second.getName()));
        List<Object> result = new ArrayList();
        String currentHeader = "";
        int size = list.size();
        int i = 0;
        while (i < size) {
            Manufacturer item = list.get(i);
            String initial = String.valueOf(item.getName().charAt(0));
            // A header is added only when the upper-cased initial differs from the previous one,
            // e.g. apple, Avocado, banana yields "A", apple, Avocado, "B", banana; with
            // withHeaders false only the sorted items are returned.
            if (!TextUtils.equals(currentHeader, initial.toUpperCase()) && withHeaders) {
                result.add(initial.toUpperCase());
                currentHeader = initial.toUpperCase();
            }
            result.add(item);
            i++;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for Manufacturer rows and 1 for anything else, matching the cases in
        // onCreateViewHolder.
        return this.items.get(position) instanceof Manufacturer ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactViewHolder) {
            ((ContactViewHolder) holder).textView.setText(((Manufacturer) this.items.get(position)).getName());
        }
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).textView.setText((String) this.items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 0:
                holder = new ContactViewHolder(inflater.inflate(LayoutIds.item_contact, viewGroup, false));
                break;
            case 1:
                holder = new HeaderViewHolder(inflater.inflate(LayoutIds.item_letter_header, viewGroup, false));
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }
}
