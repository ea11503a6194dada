/*
 * Shows a list of ARState records in a RecyclerView, one entry_item row per record.
 * onCreateViewHolder inflates a row, and the holder looks up its four text views and container
 * once. onBindViewHolder then fills them from the record at that position and alternates the row
 * background. The adapter keeps the list passed in by reference, so changes to that list need the
 * usual adapter notifications before they show.
 */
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

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.EntryViewHolder>
{

    /**
     * Time first (hours, minutes, seconds), then day, full month name and year; Locale.GERMAN
     * gives German month names. One instance is shared by every holder.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss - dd.MMMM yyyy", Locale.GERMAN);
    public List<ARState> items;

    public DateAdapter(List<ARState> entries)
    {
        items = entries;
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int index)
    {
        holder.bind(items.get(index));

        // Only even rows are tinted; odd rows are reset to transparent, so a recycled holder
        // moved to an odd row does not keep the tint.
        if (index % 2 == 0)
        {
            // ARGB colour with alpha 0x80, so the grey is about half transparent.
            holder.container.setBackgroundColor(0x804C4C4C);
        }
        else
        {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup group, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row's layout params are resolved.
        View dialogView = inflater.inflate(R.layout.entry_item, group, false);

        return new EntryViewHolder(dialogView);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Not static, so bind can use the adapter's shared dateFormat.
     */
    public class EntryViewHolder extends RecyclerView.ViewHolder
    {
        public View container;
        public TextView titleView;
        public TextView timeView;
        public TextView valueView;
        public TextView flagView;

        public EntryViewHolder(View view)
        {
            super(view);
            container = view.findViewById(R.id.entry_container);
            titleView = (TextView) view.findViewById(R.id.entry_title);
            timeView = (TextView) view.findViewById(R.id.entry_time);
            valueView = (TextView) view.findViewById(R.id.entry_value);
            flagView = (TextView) view.findViewById(R.id.entry_flag);
        }

        public void bind(ARState arState)
        {
            timeView.setText(dateFormat.format(arState.getTimestamp()));
            valueView.setText(ActivityNames.describeState(arState.getCurrentARState()));
            titleView.setText(ActivityNames.describeTransition(arState.getCurrentARTransition()));
            // Only exactly 1 prints true; 0, 2 or any other value prints false.
            flagView.setText(arState.getCurrentlyMoving() == 1 ? "true" : "false");
        }
    }
}
