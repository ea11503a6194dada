package io.obdavia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;

/**
 * A list of a bridge's device entries on the bridge set-up's main screen: one row per entry with
 * the device's name and id; tapping a row asks the screen to start the set-up. Compact lists (the
 * three-list layout) show the name only.
 */
public class BridgeListAdapter extends RecyclerView.Adapter<BridgeListAdapter.EntryHolder> {

    /** The screen that starts the set-up of a listed device. */
    public interface SetupListener {
        void onSetupRequested();
    }

    private final LayoutInflater inflater;
    private final List<BridgeAuthEntry> entries;
    private final SetupListener listener;
    private final boolean compact;

    public BridgeListAdapter(Context context, List<BridgeAuthEntry> entries, SetupListener listener) {
        this(context, entries, listener, false);
    }

    public BridgeListAdapter(Context context, List<BridgeAuthEntry> entries, SetupListener listener, boolean compact) {
        this.inflater = LayoutInflater.from(context);
        this.entries = entries;
        this.listener = listener;
        this.compact = compact;
    }

    @NonNull
    @Override
    public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntryHolder(inflater.inflate(R.layout.bridge_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        BridgeAuthEntry entry = entries.get(position);
        holder.name.setText(entry.getName());
        holder.id.setText(String.format(Locale.ENGLISH, "%08X", entry.getNukiId()));
        holder.id.setVisibility(compact ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> listener.onSetupRequested());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public static class EntryHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView id;

        EntryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.bridge_entry_name);
            id = itemView.findViewById(R.id.bridge_entry_id);
        }
    }
}
