/*
 * RecyclerView adapter that shows one row per time control entry, with the entry's time, a
 * priority label and the weekdays it applies on. setEntries diffs the stored list against the new
 * one with DiffUtil, replaces the stored entries with copies and dispatches the resulting change
 * notifications. Each view holder keeps the entry last bound to it. It marks all its views
 * disabled when that entry is disabled, and it reports a click on the row through
 * EntrySelectionListener. EntryClickListener, whatever its name, supplies the priority label as a
 * string resource id.
 */
package io.obdavia;

import org.threeten.bp.LocalTime;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.core.communication.result.GeneralTimeControlEntry;
import io.obdavia.core.communication.result.TimeControlEntry;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimeControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the entry bound to a row when that row is clicked.
     */
    public interface EntrySelectionListener {
        void onEntryClick(TimeControlEntry entry);
    }

    /**
     * The result goes to TextView.setText(int), so it must be a string resource id.
     */
    public interface EntryClickListener {

        int getPriority(TimeControlEntry entry);
    }

    /**
     * Holds the copies made in setEntries; onBindViewHolder casts each element back to
     * TimeControlEntry.
     */
    public final List<Object> entries = new ArrayList<>();
    public final EntrySelectionListener clickListener;
    public final DateFormatter timeFormatter;
    public final EntryClickListener priorityProvider;

    public TimeControlAdapter(EntrySelectionListener clickListener,
                              DateFormatter timeFormatter,
                              EntryClickListener priorityProvider) {
        this.clickListener = clickListener;
        this.timeFormatter = timeFormatter;
        this.priorityProvider = priorityProvider;
    }

    public void setEntries(final List<TimeControlEntry> newEntries) {
        // A null list counts as empty, so passing null clears the adapter.
        int count = newEntries != null ? newEntries.size() : 0;
        final List<Object> newEntriesCopy = new ArrayList<>(count);
        if (count > 0) {
            newEntriesCopy.addAll(newEntries);
        }
        // The diff is computed before entries is cleared, because the callback reads the old list
        // from entries. Reversing the order would compare the new list with an empty one.
        androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(new androidx.recyclerview.widget.DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return entries.size();
            }

            @Override
            public int getNewListSize() {
                return newEntriesCopy.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items match only through equals, and areContentsTheSame reuses that test, so a
                // changed entry appears as a removal plus an insertion rather than as an in-place
                // change.
                return entries.get(oldItemPosition).equals(newEntriesCopy.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return areItemsTheSame(oldItemPosition, newItemPosition);
            }
        });
        entries.clear();
        for (Object o : newEntriesCopy
        ) {
            if (o instanceof TimeControlEntry) {
                // Stores copies made by GeneralTimeControlEntry.copyOf rather than the caller's
                // objects.
                entries.add(GeneralTimeControlEntry.copyOf((TimeControlEntry) o));
            } else {
                entries.add(o);
            }
        }
        // Notifications go out after entries holds the new list, so rows rebound in response read
        // the new data.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimeControlViewHolder) {
            Object abstractEntry = entries.get(position);
            ((TimeControlViewHolder) holder).bind(((TimeControlEntry) abstractEntry));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the same layout and the same holder class.
        return TimeControlViewHolder.create(parent, this.clickListener, this.timeFormatter, priorityProvider);
    }

    public static class TimeControlViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Taken from the default Calendar when the holder is built, so weekday order follows the
         * default locale at that moment.
         */
        public final int firstDayOfWeek;

        public TextView timeText;

        public TextView priorityText;

        public View divider;

        public TextView daysText;

        public final EntrySelectionListener clickListener;

        public final DateFormatter timeFormatter;

        public final EntryClickListener priorityProvider;

        /**
         * Null until bind runs; onClick checks it, so a click before binding does nothing.
         */
        public TimeControlEntry entry;

        public TimeControlViewHolder(View view, EntrySelectionListener clickListener,
                                     DateFormatter timeFormatter,
                                     EntryClickListener priorityProvider) {
            super(view);
            this.entry = null;
            this.firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
            this.clickListener = clickListener;
            this.timeFormatter = timeFormatter;
            this.priorityProvider = priorityProvider;
            this.timeText = view.findViewById(R.id.ts);
            this.priorityText = view.findViewById(R.id.rj);
            this.divider = view.findViewById(R.id.To);
            this.daysText = view.findViewById(R.id.J8);
            // The whole row view is the click target.
            view.setOnClickListener(this);
        }

        public static TimeControlViewHolder create(ViewGroup parent, EntrySelectionListener itemClickListener,
                                                   DateFormatter timeFormatter,
                                                   EntryClickListener priorityProvider) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.E8, parent, false);
            return new TimeControlViewHolder(view, itemClickListener, timeFormatter, priorityProvider);
        }

        public final String getFullDaysText() {
            // getWeekdays is indexed by Calendar day number 1..7, which matches
            // normalizedDayOfWeek.
            String[] localizedDays = new DateFormatSymbols(Locale.getDefault()).getWeekdays();
            StringBuilder daysStringBuilder = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                // Turns step i into a Calendar day number starting at firstDayOfWeek. With Monday
                // (2) first, i 0 gives (2+0-1)%7+1 = 2, and i 6 gives (2+6-1)%7+1 = 1, Sunday.
                int normalizedDayOfWeek = (firstDayOfWeek + i - 1) % 7 + 1;
                if (isDayEnabled(normalizedDayOfWeek)) {
                    daysStringBuilder.append(localizedDays[normalizedDayOfWeek]).append(", ");
                }
            }
            // Strips the trailing separator only when something was appended, so "Monday, Friday,
            // " becomes "Monday, Friday". With no day enabled, nothing is appended.
            if (daysStringBuilder.length() > 2) {
                daysStringBuilder.delete(daysStringBuilder.length() - 2, daysStringBuilder.length());
            }
            return daysStringBuilder.toString();
        }

        public final String getShortDaysText() {
            // Same walk as getFullDaysText, but each name is reduced to two upper-case letters by
            // getShortDayName.
            String[] localizedDays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
            StringBuilder daysStringBuilder = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                int normalizedDayOfWeek = (firstDayOfWeek + i - 1) % 7 + 1;
                if (isDayEnabled(normalizedDayOfWeek)) {
                    daysStringBuilder.append(getShortDayName(normalizedDayOfWeek, localizedDays)).append(", ");
                }
            }
            if (daysStringBuilder.length() > 2) {
                daysStringBuilder.delete(daysStringBuilder.length() - 2, daysStringBuilder.length());
            }
            return daysStringBuilder.toString();
        }

        public final String getEnabledStatus(Context context, boolean enabled) {
            // Chooses between two string resources by the enabled flag; bind appends the result to
            // the time's content description.
            return enabled ? context.getString(R.string.x) : context.getString(R.string.bl);
        }

        public final CharSequence getShortDayName(int normalizedDayOfWeek, String[] dayNames) {
            // Upper-cases the name in the default locale. Names of two characters or fewer are
            // kept whole and longer ones are cut, so "Mon" becomes "MO".
            String shortDayInCapsNEverMind = dayNames[normalizedDayOfWeek].toUpperCase(Locale.getDefault());
            if (shortDayInCapsNEverMind.length() <= 2) {
                return shortDayInCapsNEverMind;
            } else {
                return shortDayInCapsNEverMind.substring(0, 2);
            }
        }

        // Day numbers follow java.util.Calendar, where 1 is Sunday.
        public final boolean isDayEnabled(int normalizedDayOfWeek) {
            // The default case returns false, although the day formula used by both callers only
            // produces 1..7.
            switch (normalizedDayOfWeek) {
                case 1:
                    return entry.getAllowedOnSunday();
                case 2:
                    return entry.getAllowedOnMonday();
                case 3:
                    return entry.getAllowedOnTuesday();
                case 4:
                    return entry.getAllowedOnWednesday();
                case 5:
                    return entry.getAllowedOnThursday();
                case 6:
                    return entry.getAllowedOnFriday();
                case 7:
                    return entry.getAllowedOnSaturday();
                default:
                    return false;
            }
        }

        public void bind(TimeControlEntry entry) {
            // The entry is stored first, because the two day-text methods read it through
            // isDayEnabled.
            this.entry = entry;
            // All four views take the entry's enabled state, so a disabled entry leaves every view
            // in the row disabled.
            timeText.setEnabled(entry.isEnabled());
            priorityText.setEnabled(entry.isEnabled());
            divider.setEnabled(entry.isEnabled());
            daysText.setEnabled(entry.isEnabled());
            // LocalTime.of needs hour 0..23 and minute 0..59; other values throw
            // DateTimeException.
            timeText.setText(timeFormatter.format(LocalTime.of(entry.getHour(), entry.getMinute())));
            // Built from the text just set on timeText, so the formatting line above must run
            // first.
            timeText.setContentDescription(timeText.getText() + ", " + getEnabledStatus(timeText.getContext(), entry.isEnabled()));
            priorityText.setText(priorityProvider.getPriority(entry));
            // The visible text uses two-letter day names, while the content description carries
            // the full names.
            daysText.setText(getShortDaysText());
            daysText.setContentDescription(getFullDaysText());
        }

        @Override
        public void onClick(View view) {
            if (entry != null) {
                clickListener.onEntryClick(entry);
            }
        }
    }
}
