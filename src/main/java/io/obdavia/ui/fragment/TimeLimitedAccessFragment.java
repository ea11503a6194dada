/*
 * Shows and edits the time limits of one access entry: an overall on/off switch, an absolute start
 * and optional end, a set of allowed weekdays and a daily time window. Every read and write goes
 * through the host's AuthEntry from getSettings(), so the fragment keeps no copy of its own.
 * Pickers write into that entry through small callbacks and then redraw the matching labels. All
 * dates and times are shown and picked in the access limit's time zone, using formatters built in
 * onAttach. Those formatters must exist before onViewCreated or any refresh runs. In read-only
 * mode no listeners are attached, so the views can only display values.
 */
package io.obdavia.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.obdavia.R;
import io.obdavia.AccessHost;
import io.obdavia.AccessViewState;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.DateFormatter;
import org.threeten.bp.ZonedDateTime;
import io.obdavia.DateFormats;
import io.obdavia.core.util.DateTime;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Instant;
import io.obdavia.ui.view.settings.DateToggleView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class TimeLimitedAccessFragment extends Fragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Shared by every instance and tagged "ui", so this fragment's output can be filtered with the
     * rest of the UI logs.
     */
    public static Logger logger = TaggedLogger.getLogger(TimeLimitedAccessFragment.class, "ui");
    public ToggleSettingView timeLimitToggle = null;
    public LinearLayout wrapper;
    public SettingView readOnlySetting = null;
    public View container = null;
    public View readOnlyHeader = null;

    public TextView startDateView = null;
    public TextView startTimeView = null;
    public TextView endDateView = null;
    public TextView endTimeView = null;

    public DateToggleView mondayToggle = null;
    public DateToggleView tuesdayToggle = null;
    public DateToggleView wednesdayToggle = null;
    public DateToggleView thursdayToggle = null;
    public DateToggleView fridayToggle = null;
    public DateToggleView saturdayToggle = null;
    public DateToggleView sundayToggle = null;
    public TextView weekdayStartTimeView = null;
    public TextView weekdayEndTimeView = null;

    /**
     * Set in onAttach from the parent fragment; every settings access and the read-only and
     * new-entry checks go through it.
     */
    public AccessHost host;
    /**
     * Time-zone source for all formatting, picking and comparison; taken from the host once per
     * attach.
     */
    public AccessViewState zone;

    public DateFormatter weekdayFormat;
    public DateFormatter dateFormat;
    public DateFormatter timeFormat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be the parent fragment, not the activity, so this fragment only works when
        // nested in a fragment that implements AccessHost; otherwise attaching fails with a
        // RuntimeException.
        Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof AccessHost)) {
            throw new RuntimeException("calling fragment must implement interface");
        }

        host = (AccessHost) parentFragment;

        zone = host.getAccessLimit();

        // Each formatter is bound to the access limit's zone, so a stored instant is labelled as
        // wall-clock time there, not on the device.
        weekdayFormat = DateFormatter.ofPattern("EEE", Locale.getDefault())
                .withZone(zone.getTimeZone());

        dateFormat = DateFormats.create(
                android.text.format.DateFormat.getMediumDateFormat(context),
                zone.getTimeZone()
        );

        timeFormat = DateFormats.create(
                android.text.format.DateFormat.getTimeFormat(context),
                zone.getTimeZone()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_limited_access, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timeLimitToggle = (ToggleSettingView) view.findViewById(R.id.time_limited);
        readOnlySetting = (SettingView) view.findViewById(R.id.time_limited_read_only);
        wrapper = (LinearLayout) view.findViewById(R.id.time_limited_wrapper);
        container = view.findViewById(R.id.time_limited_container);
        readOnlyHeader = view.findViewById(R.id.header_set_time_span_read_only);

        startDateView = (TextView) view.findViewById(R.id.time_limit_start_date);
        startTimeView = (TextView) view.findViewById(R.id.time_limit_start_time);
        endDateView = (TextView) view.findViewById(R.id.time_limit_end_date);
        endTimeView = (TextView) view.findViewById(R.id.time_limit_end_time);
        mondayToggle = (DateToggleView) view.findViewById(R.id.time_limit_date_monday);
        tuesdayToggle = (DateToggleView) view.findViewById(R.id.time_limit_date_tuesday);
        wednesdayToggle = (DateToggleView) view.findViewById(R.id.time_limit_date_wednesday);
        thursdayToggle = (DateToggleView) view.findViewById(R.id.time_limit_date_thursday);
        fridayToggle = (DateToggleView) view.findViewById(R.id.time_limit_date_friday);
        saturdayToggle = (DateToggleView) view.findViewById(R.id.time_limit_date_saturday);
        sundayToggle = (DateToggleView) view.findViewById(R.id.time_limit_date_sunday);

        weekdayStartTimeView = (TextView) view.findViewById(R.id.weekday_start_time);
        weekdayEndTimeView = (TextView) view.findViewById(R.id.weekday_end_time);

        // getShortWeekdays is indexed by the Calendar day constants and its slot 0 is unused,
        // which is why the constants can be passed straight in as indexes.
        String[] weekDays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        mondayToggle.setTitle(shortWeekdayLabel(Calendar.MONDAY, weekDays));
        tuesdayToggle.setTitle(shortWeekdayLabel(Calendar.TUESDAY, weekDays));
        wednesdayToggle.setTitle(shortWeekdayLabel(Calendar.WEDNESDAY, weekDays));
        thursdayToggle.setTitle(shortWeekdayLabel(Calendar.THURSDAY, weekDays));
        fridayToggle.setTitle(shortWeekdayLabel(Calendar.FRIDAY, weekDays));
        saturdayToggle.setTitle(shortWeekdayLabel(Calendar.SATURDAY, weekDays));
        sundayToggle.setTitle(shortWeekdayLabel(Calendar.SUNDAY, weekDays));

        // In read-only mode the switch is swapped for a plain summary line and header, and
        // setListeners is skipped, so taps on dates, times and weekdays do nothing.
        if (host.isReadOnly()) {
            if (logger.isInfoEnabled()) {
                logger.info("time limit fragment is in read-only mode");
            }
            timeLimitToggle.setVisibility(View.GONE);
            readOnlySetting.setVisibility(View.VISIBLE);
            readOnlyHeader.setVisibility(View.VISIBLE);
        } else {
            setListeners();
        }
    }

    /**
     * Uppercases the locale's short name and keeps at most two characters; for example "Mon"
     * becomes "MON" and then "MO", while a name of two characters or fewer is kept whole.
     */
    public final CharSequence shortWeekdayLabel(int day, String[] weekDays) {
        String dayLabel = weekDays[day].toUpperCase();
        if (dayLabel.length() > 2) {
            dayLabel = dayLabel.substring(0, 2);
        }
        return dayLabel;
    }

    /**
     * Brings every view into line with the current entry: switch state, read-only summary,
     * container visibility, then the date/time and weekday labels.
     */
    public void refreshView() {
        timeLimitToggle.setToggleChecked(getSettings().getTimeLimited());
        readOnlySetting.setSummary(getSettings().getTimeLimited() ?
                R.string.text_manage_users_time_enable_limited_access_read_only_yes :
                R.string.text_manage_users_time_enable_limited_access_read_only_no
        );
        setTimeLimitEnabled(getSettings().getTimeLimited());
        updateDateTimeLabels();
        updateWeekdayLabels();
    }

    /**
     * Called only for editable entries; every editable view reports back to this fragment, which
     * tells them apart by identity in the three listener methods.
     */
    public final void setListeners() {
        timeLimitToggle.setOnToggleCheckedListener(this);
        mondayToggle.setOnCheckedChangeListener(this);
        tuesdayToggle.setOnCheckedChangeListener(this);
        wednesdayToggle.setOnCheckedChangeListener(this);
        thursdayToggle.setOnCheckedChangeListener(this);
        fridayToggle.setOnCheckedChangeListener(this);
        saturdayToggle.setOnCheckedChangeListener(this);
        sundayToggle.setOnCheckedChangeListener(this);
        startDateView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        weekdayStartTimeView.setOnClickListener(this);
        weekdayEndTimeView.setOnClickListener(this);
    }

    public void refreshFromSettings() {
        timeLimitToggle.setToggleChecked(getSettings().getTimeLimited());
        readOnlySetting.setSummary(getSettings().getTimeLimited() ?
                R.string.text_manage_users_time_enable_limited_access_read_only_yes :
                R.string.text_manage_users_time_enable_limited_access_read_only_no
        );
        // setTimeLimitEnabled can reset the entry to its defaults here, and the refreshView call
        // that follows then draws those reset values.
        setTimeLimitEnabled(getSettings().getTimeLimited());
        refreshView();
    }

    /**
     * Turning the limit off only hides the container and keeps the stored values. Turning it on
     * fills in defaults when the entry is new or has no limit: start now (shifted by
     * currentOffset), no end, all weekdays, and 00:00 for both ends of the daily window.
     */
    public final void setTimeLimitEnabled(boolean enabled) {
        container.setVisibility(enabled ? View.VISIBLE : View.GONE);

        if (enabled) {
            if (isNewEntry() || !hasAnyLimit()) {
                getSettings().setAllowedFrom(new DateTime(currentOffset().toEpochMilli()));
                getSettings().setAllowedUntil(null);
                getSettings().setAllowedOnAllWeekdays(true);
                getSettings().setAllowedFromWeekdayTimeHour(0);
                getSettings().setAllowedFromWeekdayTimeMinute(0);
                getSettings().setAllowedUntilWeekdayTimeHour(0);
                getSettings().setAllowedUntilWeekdayTimeMinute(0);

                updateDateTimeLabels();
                updateWeekdayLabels();
            }
        }
    }

    // current instant shifted by the offset difference between the access limit's zone and the device's zone
    public final Instant currentOffset() {

        // Example: if the access limit's zone is at +02:00 (7200 s) and the other zone is at
        // +00:00 (0 s), the result is the current instant plus 7200 seconds.
        Instant utc = ZonedDateTime.now().toInstant();
        ZonedDateTime currentAccessLimitZone = ZonedDateTime.now(zone.getTimeZone());
        ZonedDateTime currentDeviceZone = ZonedDateTime.now(zone.getZoneId());

        return utc.plusSeconds(currentAccessLimitZone.getOffset().getTotalSeconds() - currentDeviceZone.getOffset().getTotalSeconds());
    }

    /**
     * The weekday on/off flags are not checked here, so an entry with only some weekdays switched
     * off and every time at zero still counts as having no limit.
     */
    public final boolean hasAnyLimit() {
        return getSettings().getAllowedFrom() != null ||
                getSettings().getAllowedUntil() != null ||
                getSettings().getAllowedFromWeekdayTimeHour() != 0 ||
                getSettings().getAllowedFromWeekdayTimeMinute() != 0 ||
                getSettings().getAllowedUntilWeekdayTimeHour() != 0 ||
                getSettings().getAllowedUntilWeekdayTimeMinute() != 0;
    }

    public final boolean isNewEntry() {
        return host.isCreatingEntry();
    }

    public void setWrapperVisible(boolean visible) {
        wrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean isChecked) {
        // Only the time-limit switch is wired to this listener; the flag is stored first so the
        // later reads in setTimeLimitEnabled see the new value.
        if (view.equals(timeLimitToggle)) {
            getSettings().setTimeLimited(isChecked);
            setTimeLimitEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(startDateView)) {
            showDatePicker(getSettings().getAllowedFrom(), getSettings()::setAllowedFrom);
        }

        // The start time uses the same hour/minute picker as the end time, keeping the date part
        // of allowedFrom.
        if (v.equals(startTimeView)) {
            showEndTimePicker(getSettings().getAllowedFrom(), getSettings()::setAllowedFrom);
        }

        if (v.equals(endDateView)) {
            // With no end date yet, a default of now is used as the picker's starting selection.
            boolean single = getSettings().getAllowedUntil() == null;

            showDatePicker(single ? new DateTime(currentOffset().toEpochMilli()) : getSettings().getAllowedUntil(), (d) -> {
                // The end must be stored before onClick(endTimeView) runs; otherwise that branch
                // would see null again and reopen the date picker in a loop.
                getSettings().setAllowedUntil(d);

                if (single) {
                    onClick(endTimeView);
                }
            });
        }

        if (v.equals(endTimeView)) {
            // With no end yet, tapping the time routes through the date picker first, and that
            // picker then calls back here once a date exists.
            if (getSettings().getAllowedUntil() == null) {
                onClick(endDateView);
            } else {
                showEndTimePicker(getSettings().getAllowedUntil(), getSettings()::setAllowedUntil);
            }
        }

        // The start and end of the daily window are stored as separate hour and minute ints, not
        // as instants, so this uses the plain time picker.
        if (v.equals(weekdayStartTimeView)) {
            showTimeRangePicker(
                    getSettings().getAllowedFromWeekdayTimeHour(),
                    getSettings().getAllowedFromWeekdayTimeMinute(),
                    getSettings()::setAllowedFromWeekdayTimeHour,
                    getSettings()::setAllowedFromWeekdayTimeMinute
            );
        }

        if (v.equals(weekdayEndTimeView)) {
            showTimeRangePicker(
                    getSettings().getAllowedUntilWeekdayTimeHour(),
                    getSettings().getAllowedUntilWeekdayTimeMinute(),
                    getSettings()::setAllowedUntilWeekdayTimeHour,
                    getSettings()::setAllowedUntilWeekdayTimeMinute
            );
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Each weekday toggle writes its own flag; any other button is ignored.
        if (checkBox.equals(mondayToggle)) {
            getSettings().setAllowedOnMonday(isChecked);
        } else if (checkBox.equals(tuesdayToggle)) {
            getSettings().setAllowedOnTuesday(isChecked);
        } else if (checkBox.equals(wednesdayToggle)) {
            getSettings().setAllowedOnWednesday(isChecked);
        } else if (checkBox.equals(thursdayToggle)) {
            getSettings().setAllowedOnThursday(isChecked);
        } else if (checkBox.equals(fridayToggle)) {
            getSettings().setAllowedOnFriday(isChecked);
        } else if (checkBox.equals(saturdayToggle)) {
            getSettings().setAllowedOnSaturday(isChecked);
        } else if (checkBox.equals(sundayToggle)) {
            getSettings().setAllowedOnSunday(isChecked);
        }
    }

    /**
     * If no value is stored yet, the picker starts at the current time in the access zone. The
     * chosen year, month and day replace those fields of the base, hour and minute are kept, and
     * seconds and nanos are cleared.
     */
    public final void showDatePicker(DateTime localDate, Callback<DateTime> callback) {
        final ZonedDateTime base;
        if (localDate == null) {
            base = ZonedDateTime.now(zone.getTimeZone());
        } else {
            base = zone.toTimeZoneValue(localDate);
        }

        DatePickerDialog datePickerDialog =
                new DatePickerDialog(
                        getActivity(),
                        (view, year, month, dayOfMonth) -> {
                            ZonedDateTime selection = base
                                    .withYear(year)
                                    .withMonth(month + 1)
                                    .withDayOfMonth(dayOfMonth)
                                    .withSecond(0)
                                    .withNano(0);

                            callback.onResult(zone.toDateTime(selection));

                            updateDateTimeLabels();
                        },
                        base.getYear(),
                        base.getMonth().getValue() - 1,
                        base.getDayOfMonth()
                );

        datePickerDialog.show();
    }

    /**
     * The starting value is chosen the same way as in showDatePicker, but only hour and minute are
     * replaced, so the stored date stays as it was.
     */
    public final void showEndTimePicker(DateTime localDate, Callback<DateTime> callback) {
        final ZonedDateTime base;

        if (localDate == null) {
            base = ZonedDateTime.now(zone.getTimeZone());
        } else {
            base = zone.toTimeZoneValue(localDate);
        }

        TimePickerDialog timePickerDialog =
                new TimePickerDialog(
                        getActivity(),
                        (view, hourOfDay, minute) -> {
                            ZonedDateTime selection = base
                                    .withHour(hourOfDay)
                                    .withMinute(minute)
                                    .withSecond(0)
                                    .withNano(0);

                            callback.onResult(zone.toDateTime(selection));

                            updateDateTimeLabels();
                        },
                        base.getHour(),
                        base.getMinute(),
                        android.text.format.DateFormat.is24HourFormat(getActivity())
                );

        timePickerDialog.show();
    }

    /**
     * Despite their names, start is used as the dialog's starting hour and end as its starting
     * minute; the picked hour goes to startCallback and the picked minute to endCallback.
     */
    public final void showTimeRangePicker(int start, int end, Callback<Integer> startCallback, Callback<Integer> endCallback) {
        TimePickerDialog timePickerDialog =
                new TimePickerDialog(
                        getActivity(),
                        (view, hourOfDay, minute) -> {
                            startCallback.onResult(hourOfDay);
                            endCallback.onResult(minute);

                            updateWeekdayLabels();
                        },
                        start,
                        end,
                        android.text.format.DateFormat.is24HourFormat(getActivity())
                );

        timePickerDialog.show();
    }

    /**
     * Receives the value picked in a dialog; the fragment passes entry setters to it as method
     * references.
     */
    public interface Callback<T> {
        void onResult(T value);
    }

    public final void updateDateTimeLabels() {
        startDateView.setText(formatDate(getSettings().getAllowedFrom()));
        startTimeView.setText(formatTime(getSettings().getAllowedFrom()));
        // A missing end is shown as the "unlimited" text rather than as an empty date.
        endDateView.setText(getSettings().getAllowedUntil() != null ? formatDate(getSettings().getAllowedUntil()) :
                getString(R.string.text_manage_users_time_limitation_end_date_unlimited)
        );
        // With no end this sets null, which leaves the end-time label empty.
        endTimeView.setText(formatTime(getSettings().getAllowedUntil()));
    }

    public final void updateWeekdayLabels() {
        mondayToggle.setChecked(getSettings().getAllowedOnMonday());
        tuesdayToggle.setChecked(getSettings().getAllowedOnTuesday());
        wednesdayToggle.setChecked(getSettings().getAllowedOnWednesday());
        thursdayToggle.setChecked(getSettings().getAllowedOnThursday());
        fridayToggle.setChecked(getSettings().getAllowedOnFriday());
        saturdayToggle.setChecked(getSettings().getAllowedOnSaturday());
        sundayToggle.setChecked(getSettings().getAllowedOnSunday());

        // Both ends are built from the stored hour and minute ints; LocalTime.of throws on values
        // outside 0–23 or 0–59.
        LocalTime start = LocalTime.of(getSettings().getAllowedFromWeekdayTimeHour(), getSettings().getAllowedFromWeekdayTimeMinute());
        LocalTime end = LocalTime.of(getSettings().getAllowedUntilWeekdayTimeHour(), getSettings().getAllowedUntilWeekdayTimeMinute());

        weekdayStartTimeView.setText(formatTimeOfDay(start));
        String timeOfDay = formatTimeOfDay(end);
        // The plain end time is shown only when the end is not 00:00 and falls after the start.
        // For example, 08:00–17:00 shows "17:00", while 22:00–06:00, 08:00–08:00 and any end of
        // 00:00 use the "until next day" text.
        if ((getSettings().getAllowedUntilWeekdayTimeHour() != 0 || getSettings().getAllowedUntilWeekdayTimeMinute() != 0) && end.compareTo(start) > 0) {
            weekdayEndTimeView.setText(timeOfDay);
        } else {
            weekdayEndTimeView.setText(getString(R.string.text_manage_users_time_limitation_end_until_next_day, timeOfDay));
        }
    }

    public final String formatTimeOfDay(LocalTime timeOfDay) {
        return timeOfDay == null ? null : timeFormat.format(timeOfDay);
    }

    /**
     * Produces "weekday, date", for example a short weekday name followed by the locale's medium
     * date, both read in the access zone.
     */
    public final CharSequence formatDate(DateTime localDate) {
        if (localDate == null) {
            return null;
        } else {
            return String.format("%s, %s",
                    weekdayFormat.format(zone.toTimeZoneValue(localDate)),
                    dateFormat.format(zone.toTimeZoneValue(localDate))
            );
        }
    }

    public final String formatTime(DateTime localDate) {
        return localDate == null ? null : timeFormat.format(zone.toTimeZoneValue(localDate));
    }

    /**
     * Only time-limited entries that have an end are checked. Both bounds are compared in the
     * access zone, and an end equal to the start fails just as an earlier end does, showing an
     * alert and returning false.
     */
    public boolean validateRange(AuthEntry settings) {

        if (settings.getTimeLimited()) {
            if (settings.getAllowedUntil() != null &&
                    zone.toTimeZoneValue(settings.getAllowedFrom()).compareTo(zone.toTimeZoneValue(settings.getAllowedUntil())) >= 0) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.text_manage_users_validation_allowed_until_before_from)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

                return false;
            }
        }

        return true;
    }

    /**
     * Fetched again from the host on every call, so the fragment always works on whatever entry
     * the host currently holds.
     */
    public final AuthEntry getSettings() {
        return host.getAuthEntry();
    }
}
