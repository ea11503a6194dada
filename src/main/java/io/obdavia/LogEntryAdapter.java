/*
 * Flattens log entries into one mixed items list for a RecyclerView: an optional filter label
 * first, a CalendarDay header before each run of entries on the same day, the entries themselves,
 * and an optional load-more SectionHeader as the last item. getItemViewType picks a view type from
 * each item's class, onCreateViewHolder builds the matching holder, and onBindViewHolder casts the
 * item back for it. Every change to entries rebuilds items from scratch and calls
 * notifyDataSetChanged. Row clicks for errors, firmware info and loading more are reported to the
 * shared EntryActionListener.
 */
package io.obdavia;

import androidx.core.content.res.ResourcesCompat;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.ui.view.CircleLockView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Recycler View adapter for log entries
public class LogEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Items (filter label, day headers, log entries and the "Load more" section) for the flat list
    public List<Object> items;

    // Actual log entries
    public List<LogEntry> entries;

    // Listener for interaction events
    public final EntryActionListener listener;

    /**
     * Passed to each DayHeaderViewHolder as its dateFormatter, which formats the date shown after
     * the weekday name.
     */
    public final DateFormatter dayFormatter;

    /**
     * Formats the CalendarDay of each entry's timestamp into the row's time text.
     */
    public final DateFormatter timeFormatter;

    /**
     * Turns a LogEntry timestamp into a CalendarDay, both for grouping entries under day headers
     * and for the time shown in each row.
     */
    public final EntryDayMapper dayMapper;

    /**
     * Supplies each row's title, message, optional action text and icon; handed to every entry
     * view holder.
     */
    public LogEntryFormatter presenter;

    /// The "Load more" section
    public SectionHeader tleTxn = null;

    /**
     * When non-null, rebuildItems puts this text at position 0 as a label row; setFilterText only
     * stores it, so it appears at the next rebuild.
     */
    public String filterText = null;

    public LogEntryAdapter(EntryActionListener listener,
                           EntryDayMapper dayMapper,
                           DateFormatter dayDateFormatter,
                           DateFormatter timeDateFormatter,
                           LogEntryFormatter profileLevel
    ) {
        items = new ArrayList<>();
        entries = new ArrayList<>();
        this.listener = listener;
        this.dayMapper = dayMapper;
        this.dayFormatter = dayDateFormatter;
        this.timeFormatter = timeDateFormatter;
        this.presenter = profileLevel;
    }

    // Worker functions (add entry, section headers)

    /**
     * Adds a log entry to end of the list
     * @param entry The entry
     */
    public void addEntry(LogEntry entry) {
        // Rebuilding drops the load-more section, so it is added back right away and the list
        // again ends with an expanded section.
        entries.add(entry);
        rebuildItems();
        showLoadMoreSection();
        notifyDataSetChanged();
    }

    /**
     * Adds a log entry to the start of the list
     * @param entry The entry
     */
    public void prependEntry(LogEntry entry) {
        // Unlike addEntry, no load-more section is added after the rebuild, so the list ends with
        // the last entry until the section is shown again.
        entries.add(0, entry);
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Shows, hides or expands the load more section
     * @param leadingUint16 whether the section is shown
     * @param readableByteCount expanded state for an existing section
     */
    public void setSectionShown(boolean leadingUint16, boolean readableByteCount) {
        // An existing section is first collapsed and its row, always the last item, refreshed; if
        // it stays shown, the branch below sets it back, so its expanded state ends equal to
        // readableByteCount.
        if (readableByteCount && tleTxn != null) {
            SectionHeader.setExpanded(tleTxn, false);
            notifyItemChanged(items.size() - 1);
        }

        if (leadingUint16) {
            // A new section always starts collapsed and is appended last; readableByteCount only
            // affects a section that already exists.
            if (tleTxn == null) {
                tleTxn = new SectionHeader();
                items.add(tleTxn);
            } else {
                SectionHeader.setExpanded(tleTxn, readableByteCount);
            }
        } else {
            // Hiding when no section exists returns without any notification.
            if (tleTxn == null) return;
            items.remove(tleTxn);
            tleTxn = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Return the number of log entries
     * @return The count
     */
    public int getEntryCount() {
        return entries.size();
    }

    /**
     * Return true if logentry collection is empty
     * @return True if empty
     */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * Year and day-of-year must both match; day 40 of two different years counts as two days.
     */
    public static boolean isSameDay(CalendarDay date1, CalendarDay date2) {
        return (date1.getYear() == date2.getYear() && date1.getDayOfYear() == date2.getDayOfYear());
    }

    /**
     * Used by day headers to test an event date against the current day.
     */
    public static boolean isSameHeader(CalendarDay today, CalendarDay yesterday) {
        return isSameDay(today, yesterday);
    }

    /**
     * Rebuilds from entries in stored order, adding a header whenever an entry's day differs from
     * the one before: days A, A, B give header A, e1, e2, header B, e3, while A, B, A repeats
     * header A.
     */
    public final void rebuildItems() {
        items.clear();

        // items.clear() already removed the section object, so the reference is dropped to keep
        // tleTxn in step with items.
        tleTxn = null;

        if (filterText != null) {
            items.add(filterText);
        }

        CalendarDay lastDate = null;

        for (LogEntry e: entries) {
            CalendarDay eventDate = dayMapper.toDay(e.getTimestamp2());
            if (lastDate == null || !isSameDay(lastDate, eventDate)) {
                items.add(eventDate);
                lastDate = eventDate;
            }

            items.add(e);
        }
    }

    // For recycler list

    public void setFilterText(String filter) {
        filterText = filter;
    }

    // Shows the "Load more" section in its expanded state
    public void showLoadMoreSection() {
        // Right after a rebuild tleTxn is null, so this creates a collapsed section, then marks it
        // expanded and refreshes the last row, which holds it.
        setSectionShown(true, false);
        if (tleTxn != null) {
            SectionHeader.setExpanded(tleTxn, true);
            notifyItemChanged(items.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType chose the holder class from the item at this same position, so each cast
        // matches the item's real type.
        if (holder instanceof LogEntryViewHolder) {
            ((LogEntryViewHolder)holder).bind((LogEntry)items.get(position));
        }
        if (holder instanceof DayHeaderViewHolder) {
            ((DayHeaderViewHolder)holder).bind((CalendarDay)items.get(position));
        }
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder)holder).bind((SectionHeader)items.get(position));
        }
        if (holder instanceof LabelViewHolder) {
            ((LabelViewHolder)holder).bind((String)items.get(position));
        }
    }

    /**
     * getItemViewType returns only these four codes, and onCreateViewHolder handles each of them.
     */
    private static final int TYPE_DAY_HEADER = 0;
    private static final int TYPE_ENTRY = 1;
    private static final int TYPE_LOAD_MORE = 2;
    private static final int TYPE_CUSTOM_LABEL = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_DAY_HEADER:
                return DayHeaderViewHolder.create(parent, dayFormatter);
            case TYPE_ENTRY:
                return LogEntryViewHolder.create(parent, listener, dayMapper, timeFormatter, presenter);
            case TYPE_LOAD_MORE:
                return LoadMoreViewHolder.create(parent, listener);
            case TYPE_CUSTOM_LABEL:
                return LabelViewHolder.create(parent);
        }

        return null;
    }

    /**
     * Returns the view type for the item at the position; day headers use the default type
     * @param position Position
     * @return View type
     */
    @Override
    public int getItemViewType(int position) {
        // Checks LogEntry, SectionHeader and String in turn; any other item, the CalendarDay
        // headers from rebuildItems, takes the header type.
        if (items.get(position) instanceof LogEntry) {
            return TYPE_ENTRY;
        }
        if (items.get(position) instanceof SectionHeader) {
            return TYPE_LOAD_MORE;
        }
        if (items.get(position) instanceof String) {
            return TYPE_CUSTOM_LABEL;
        }
        return TYPE_DAY_HEADER;
    }

    // Flag for controlling section expansion

    public static class SectionHeader {
        /**
         * Shared between the adapter and LoadMoreViewHolder: the holder sets it on click, so a
         * later rebind keeps the section expanded.
         */
        public boolean expanded;

        public SectionHeader() {
            expanded = false;
        }

        public static boolean isExpanded(SectionHeader tag) {
            return tag.expanded;
        }

        public static void setExpanded(SectionHeader tag, boolean expanded) {
            tag.expanded = expanded;
        }
    }

    // View holder for a log entry

    public static class LogEntryViewHolder extends RecyclerView.ViewHolder
            implements  View.OnClickListener {

        public final EntryActionListener listener;
        public final DateFormatter timeFormatter;
        public final EntryDayMapper dayMapper;
        public final LogEntryFormatter presenter;

        public TextView titleText;
        public TextView subtitleText;
        public TextView timeText;
        public TextView actionText;
        public ImageView statusIcon;
        public CircleLockView lockView;
        public View rootView;
        public SwitchCompat toggleSwitch;

        public ImageView leftIcon;
        public ImageView rightIcon;

        public boolean updateInstalled;
        public SmartLockActivityLogFragment.ErrorCode pendingAction;

        public LogEntryViewHolder(View itemView,
                                  EntryActionListener listener,
                                  EntryDayMapper dayMapper,
                                  DateFormatter timeDateFormatter,
                                  LogEntryFormatter profileLevel) {
            super(itemView);

            rootView = itemView;
            this.listener = listener;
            timeFormatter = timeDateFormatter;
            this.dayMapper = dayMapper;
            presenter = profileLevel;

            titleText = itemView.findViewById(ResourceIds9.title);
            subtitleText = itemView.findViewById(ResourceIds9.subtitle);
            timeText = itemView.findViewById(ResourceIds9.time);
            actionText = itemView.findViewById(ResourceIds9.action);
            statusIcon = itemView.findViewById(ResourceIds9.statusIcon);
            lockView = itemView.findViewById(ResourceIds9.lockView);
            leftIcon = itemView.findViewById(ResourceIds9.leftIcon);
            rightIcon = itemView.findViewById(ResourceIds9.rightIcon);

            // Every entry row shows the lock view without text and with circle size 1f.
            lockView.hideText();
            lockView.setCircleSize(1f);
            toggleSwitch = itemView.findViewById(ResourceIds9.toggleSwitch);
            toggleSwitch.setPadding(0, 0, 0, 0);

            // The whole row listens for clicks, but bind decides per entry whether it is
            // clickable.
            rootView.setOnClickListener(this);

            Drawable drawable;
            // mutate gives this holder its own drawable state, so the tint does not spread to
            // other views that share the same drawable.
            drawable = leftIcon.getDrawable().mutate();
            drawable.setColorFilter(itemView.getResources().getColor(DimenRes.leftIconTint), PorterDuff.Mode.SRC_ATOP);
            leftIcon.setImageDrawable(drawable);

            drawable = rightIcon.getDrawable().mutate();
            drawable.setColorFilter(itemView.getResources().getColor(DimenRes.rightIconTint), PorterDuff.Mode.SRC_ATOP);
            rightIcon.setImageDrawable(drawable);
        }

        public static LogEntryViewHolder create(ViewGroup parent,
                                                EntryActionListener listener,
                                                EntryDayMapper entryDayMapper,
                                                DateFormatter timeDateFormatter,
                                                LogEntryFormatter logEntryPresenter) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View itemView = inflater.inflate(LayoutIds.logEntryItem, parent, false);

            return new LogEntryViewHolder(
                    itemView,
                    listener,
                    entryDayMapper,
                    timeDateFormatter,
                    logEntryPresenter);
        }

        public void bind(LogEntry entry) {
            titleText.setText(presenter.getTitle(entry));

            CalendarDay cal = dayMapper.toDay(entry.getTimestamp2());
            timeText.setText(timeFormatter.format(cal));

            String subtitle = presenter.getMessage(entry);
            // A null message hides the subtitle row completely.
            subtitleText.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
            subtitleText.setText(presenter.getMessage(entry));

            // Each optional view is reset on every bind, since a recycled holder still carries the
            // visibility and clickability of the entry it showed before.
            actionText.setVisibility(View.GONE);
            leftIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            rootView.setClickable(false);
            rootView.setFocusable(false);

            LogEntryFormatter.LogText action = presenter.getText(entry);
            // Cleared on every bind so a recycled row does not report the previous entry's error
            // when clicked.
            pendingAction = null;
            if (null != action) {
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(action.getTitle());
                pendingAction = action.getDetail();


                // With an error detail the action text is replaced by its resolving action's
                // title, the left icon shows, and the row becomes clickable.
                if (pendingAction != null) {
                    leftIcon.setVisibility(View.VISIBLE);
                    actionText.setText(pendingAction.getResolvingAction(null, null, null).getTitleRes());
                    rootView.setClickable(true);
                    rootView.setFocusable(true);
                }
            }

            statusIcon.setVisibility(View.GONE);
            toggleSwitch.setVisibility(View.GONE);
            lockView.setVisibility(View.GONE);

            LogEntryFormatter.LogIcon activity = presenter.getIcon(entry);

            Resources res = statusIcon.getResources();
            // Kept for onClick; these rows show the right icon and become clickable.
            updateInstalled = (activity == LogEntryFormatter.LogIcon.UPDATE_INSTALLED);
            if (updateInstalled) {
                rightIcon.setVisibility(View.VISIBLE);
                rootView.setClickable(true);
                rootView.setFocusable(true);
            }

            // Returning here keeps null out of the switch below, because a switch on a null enum
            // throws a NullPointerException.
            if (activity == null) {
                statusIcon.setVisibility(View.INVISIBLE); // keeps the icon's space in the row
                return;
            }

            // Each handled icon turns on exactly one indicator (the switch, the status icon or the
            // lock view); an icon with no case leaves all three hidden.
            switch (activity) {
                case TOGGLE_ENABLED:
                case TOGGLE_DISABLED:
                    toggleSwitch.setVisibility(View.VISIBLE);
                    // Checked only for TOGGLE_ENABLED, unchecked for TOGGLE_DISABLED.
                    toggleSwitch.setChecked(activity == LogEntryFormatter.LogIcon.TOGGLE_ENABLED);
                    break;
                case CALIBRATION:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageDrawable(res.getDrawable(IconRes.calibration));
                    break;
                case RESET:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageDrawable(res.getDrawable(IconRes.reset));
                    break;
                case UPDATE_INSTALLED:
                case UPDATE_ERROR:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageDrawable(ResourcesCompat.getDrawable(res, IconRes.update, null));
                    break;
                case KEYCODE_INVALID:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageDrawable(res.getDrawable(IconRes.keycodeInvalid));
                    break;
                case RINGING:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageDrawable(ResourcesCompat.getDrawable(res, IconRes.ringing, null));
                    break;
                case LOCK_LOCKED:
                case LOCK_UNLOCKED:
                case LOCK_DOOR_OPEN:
                    lockView.setVisibility(View.VISIBLE);
                    // Each lock icon passes its own state value to CircleLockView.setState, always
                    // with false as the second argument.
                    if (activity == LogEntryFormatter.LogIcon.LOCK_LOCKED) {
                        lockView.setState(1, false);
                    } else if (activity == LogEntryFormatter.LogIcon.LOCK_UNLOCKED) {
                        lockView.setState(3, false);
                    } else if (activity == LogEntryFormatter.LogIcon.LOCK_DOOR_OPEN) {
                        lockView.setState(131072, false);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // An error action wins over the firmware link when both are set; rows with neither do
            // nothing on click.
            if (pendingAction != null) {
                listener.onErrorClicked(pendingAction);
            } else if (updateInstalled) {
                listener.onFirmwareInfoClicked();
            }
        }
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public View collapsedView;
        public View expandButton;
        public LogEntryAdapter.SectionHeader section;

        public final EntryActionListener listener;

        public LoadMoreViewHolder(View itemView, EntryActionListener listener) {
            super(itemView);
            this.listener = listener;
            // The view with id expandedView is stored as collapsedView; bind and onClick show it
            // only while the section is expanded.
            collapsedView = itemView.findViewById(ResourceIds9.expandedView);
            expandButton = itemView.findViewById(ResourceIds9.expandButton);
            expandButton.setOnClickListener(this);
        }

        public static LoadMoreViewHolder create(ViewGroup parent, EntryActionListener listener) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(LayoutIds.loadMoreItem, parent, false);
            return new LoadMoreViewHolder(itemView, listener);
        }

        public void bind(LogEntryAdapter.SectionHeader sectionHeader) {
            section = sectionHeader;
            // Expanded shows collapsedView and hides the button; collapsed does the reverse.
            expandButton.setVisibility(SectionHeader.isExpanded(sectionHeader) ?
                    View.GONE : View.VISIBLE);
            collapsedView.setVisibility(SectionHeader.isExpanded(sectionHeader) ?
                    View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Views change at once without waiting for a rebind, and the shared flag keeps that
            // state when the row is bound again.
            expandButton.setVisibility(View.GONE);
            collapsedView.setVisibility(View.VISIBLE);

            SectionHeader.setExpanded(section, true);
            // The listener is called last, after the section is already marked expanded.
            listener.onLoadMoreClicked();
        }
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            // The inflated root is cast straight to TextView, so the label layout's root must
            // itself be a TextView.
            textView = (TextView)itemView;
        }

        public static LabelViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(LayoutIds.labelItem, parent, false);
            return new LabelViewHolder(itemView);
        }

        public void bind(String filterText) {
            // The filter text fills the format argument of the LabelRes.filterLabel string.
            textView.setText(textView.getResources().getString(LabelRes.filterLabel, filterText));
        }
    }

    /**
     * View holder for day headers
     */
    public static class DayHeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fixed when the holder is created; bind compares against the current day instead, so a
         * holder kept alive past midnight stays correct.
         */
        public final CalendarDay day;
        public TextView headerText;
        public DateFormatter dayFormatter;
        public DateFormatter dateFormatter;

        public DayHeaderViewHolder(View itemView, DateFormatter dateFormatter) {
            super(itemView);
            // The weekday name comes from pattern EEEE in the device's default locale, fixed when
            // the holder is built; the passed formatter supplies the date part.
            this.dayFormatter = DateFormatter.ofPattern("EEEE", Locale.getDefault());
            this.dateFormatter = dateFormatter;
            headerText = (TextView)itemView;
            day = CalendarDay.now();
        }

        public static DayHeaderViewHolder create(ViewGroup parent, DateFormatter formatter) {
            // Inflate view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(LayoutIds.dayHeaderItem, parent, false);
            return new DayHeaderViewHolder(itemView, formatter);
        }

        public void bind(CalendarDay eventDate) {
            // A date equal to the current day shows the today label; any other date reads as the
            // weekday name, a comma and space, then the formatted date.
            if (isSameHeader(eventDate, CalendarDay.now())) {
                headerText.setText(LabelRes.today);
            } else {
                String dayOfWeek = dayFormatter.format(eventDate);
                headerText.setText(String.format("%s, %s", dayOfWeek, dateFormatter.format(eventDate)));
            }
        }
    }
}
