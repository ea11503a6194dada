package io.obdavia;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Lists the recorded fence events of a device (the auto unlock info screen's first list), one
 * entry_item row each, in the style of {@link DateAdapter}: the time, the trigger, the fence state
 * change and where it happened.
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.EntryViewHolder> {

    /** SimpleDateFormat is not thread-safe, so only use it on the UI thread. */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss - dd.MM.yyyy", Locale.US);
    public List<FenceStateEvent> items;

    public InfoAdapter(List<FenceStateEvent> entries) {
        items = entries;
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int index) {
        holder.bind(items.get(index));
        // Even rows are tinted, as in DateAdapter.
        if (index % 2 == 0) {
            holder.container.setBackgroundColor(0x804C4C4C);
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.entry_item, group, false);
        return new EntryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleView;
        public TextView timeView;
        public TextView valueView;
        public TextView flagView;

        public EntryViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.entry_container);
            titleView = view.findViewById(R.id.entry_title);
            timeView = view.findViewById(R.id.entry_time);
            valueView = view.findViewById(R.id.entry_value);
            flagView = view.findViewById(R.id.entry_flag);
        }

        public void bind(FenceStateEvent event) {
            timeView.setText(dateFormat.format(event.getEventTimestamp()));
            titleView.setText("trigger " + event.getEventTrigger());
            valueView.setText(event.getPrevFenceState() + " -> " + event.getNewFenceState());
            flagView.setText(String.format(Locale.US, "%.5f, %.5f (%.0f m)", event.getEventLocationLat(),
                    event.getEventLocationLon(), event.getEventLocationAcc()));
        }
    }
}
