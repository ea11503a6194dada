/*
 * Edits the time restrictions of an AuthEntry supplied through a subclass-created InviteHost: an
 * on/off toggle, an absolute start and an optional end date-time, seven weekday toggles and a
 * daily start/end time. onViewCreated obtains the delegate and builds the converter and formatters
 * from its time converter. It then labels the weekday toggles and, unless the delegate is
 * read-only, wires the listeners. Taps open Material date or time pickers whose results flow back
 * through ValueListener callbacks into the entry, after which the date or weekday labels are
 * redrawn from it. Every absolute value passes through converter.toTimeZoneValue on the way in and
 * converter.toDateTime on the way out, so the converter must exist before any label, validation or
 * picker is used.
 */
package io.obdavia.ui.fragment.time_limited_access

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AccessViewState
import io.obdavia.AuthEntryWeekdays
import io.obdavia.DateFormats
import io.obdavia.DateFormatter
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import io.obdavia.InviteHost
import org.threeten.bp.LocalDateTime
import io.obdavia.ResourceIds14
import io.obdavia.TimeLimitedAccessBinding
import org.threeten.bp.LocalTime
import io.obdavia.ViewVisibility
import io.obdavia.WeekdayNames
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.core.util.DateTime
import io.obdavia.ui.view.settings.DateToggleViewNew
import io.obdavia.ui.view.settings.ToggleSettingView
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.Locale

/**
 * Subclasses supply the InviteHost through createDelegate and may switch the layout by overriding
 * getMode. The fragment itself listens to the main toggle, every clickable label and all seven
 * weekday toggles.
 */
abstract class TimeLimitedAccessFragment : Fragment(), ToggleSettingView.OnToggleCheckedListener,
    View.OnClickListener, DateToggleViewNew.OnCheckedChangeListener {
    /**
     * Set in onCreateView and read by every view method, so none of them may run before the view
     * exists.
     */
    lateinit var binding: TimeLimitedAccessBinding
    /**
     * Created in onViewCreated by createDelegate; it supplies the edited entry, the time
     * converter, the read-only state and the default-limits flag.
     */
    private lateinit var delegate: InviteHost
    private val logger: Logger = TaggedLogger.getLogger(TimeLimitedAccessFragment::class.java, "ui")

    /**
     * Assigned only in initFormatters, and only when the delegate has a time converter; being
     * lateinit, any formatting, validation or picker call before that throws.
     */
    private lateinit var converter: AccessViewState

    /**
     * The three formatters stay null until initFormatters runs with a converter; formatTimeText
     * and formatLocalTime return null while their formatter is null.
     */
    private var dateFormat: DateFormatter? = null
    private var dayFormat: DateFormatter? = null
    private var timeFormat: DateFormatter? = null


    /**
     * Private and never reassigned in this class, so getMode returns DEFAULT unless a subclass
     * overrides it.
     */
    private var mode: ViewMode = ViewMode.DEFAULT
    /**
     * Weekday ids in WeekdayNames.orderedWeekDays order. Position i belongs to the i-th toggle
     * view from toggleMonday to toggleSunday, so the view named toggleMonday shows and edits
     * whichever day comes first in that order. Reading and writing use the same positions, which
     * keeps each label and its flag in step.
     */
    private var toggleLabelIds = arrayListOf<Int>()

    /**
     * Read through the delegate on each access, so every edit here is made on the delegate's entry
     * rather than on a field of this fragment.
     */
    private val authEntry: AuthEntry
        get() = delegate.authEntry

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the returned root is added to the container by the fragment
        // framework.
        binding = TimeLimitedAccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Only the main time-limit toggle is handled; any other ToggleSettingView falls through the
     * when unchanged.
     */
    override fun onToggleChecked(view: ToggleSettingView, isChecked: Boolean) {
        when (view) {
            binding.toggleTimeLimitedAccess -> {
                authEntry.timeLimited = isChecked
                // Passing true marks a user change; when checked this may reset the entry to
                // default limits, see applyToggleState.
                applyToggleState(isChecked, true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initFormatters, which reads the delegate's time converter.
        delegate = createDelegate()

        initFormatters()

        val binding = binding
        binding.hiddenView.visibility = View.GONE

        // Seven ids are indexed below; each toggle gets the short name as its title and the full
        // name as its accessibility description.
        toggleLabelIds = WeekdayNames.orderedWeekDays()
        binding.toggleMonday.setTitle(WeekdayNames.shortDayName(toggleLabelIds[0]))
        binding.toggleMonday.setContentDescription(WeekdayNames.fullDayName(toggleLabelIds[0]))
        binding.toggleTuesday.setTitle(WeekdayNames.shortDayName(toggleLabelIds[1]))
        binding.toggleTuesday.setContentDescription(WeekdayNames.fullDayName(toggleLabelIds[1]))
        binding.toggleWednesday.setTitle(WeekdayNames.shortDayName(toggleLabelIds[2]))
        binding.toggleWednesday.setContentDescription(WeekdayNames.fullDayName(toggleLabelIds[2]))
        binding.toggleThursday.setTitle(WeekdayNames.shortDayName(toggleLabelIds[3]))
        binding.toggleThursday.setContentDescription(WeekdayNames.fullDayName(toggleLabelIds[3]))
        binding.toggleFriday.setTitle(WeekdayNames.shortDayName(toggleLabelIds[4]))
        binding.toggleFriday.setContentDescription(WeekdayNames.fullDayName(toggleLabelIds[4]))
        binding.toggleSaturday.setTitle(WeekdayNames.shortDayName(toggleLabelIds[5]))
        binding.toggleSaturday.setContentDescription(WeekdayNames.fullDayName(toggleLabelIds[5]))
        binding.toggleSunday.setTitle(WeekdayNames.shortDayName(toggleLabelIds[6]))
        binding.toggleSunday.setContentDescription(WeekdayNames.fullDayName(toggleLabelIds[6]))

        // In read-only mode no listeners are bound, so taps change nothing; the editable toggle is
        // hidden and the read-only summary and view are shown instead.
        if (delegate.isReadOnly) {
            if (logger.isInfoEnabled)
                logger.info("time limit fragment is in read-only mode")
            binding.toggleTimeLimitedAccess.visibility = View.GONE
            binding.timeLimitedReadOnly.visibility = View.VISIBLE
            binding.readOnlyView.visibility = View.VISIBLE
        } else {
            bindListeners()
        }

        // Runs after the read-only branch, so in IHD mode both the toggle and the read-only row
        // end up hidden, the details container is shown regardless of the entry, and the span
        // label gets the zQ title.
        if (getMode() == ViewMode.IHD) {
            ViewVisibility.hide(binding.toggleTimeLimitedAccess)
            ViewVisibility.hide(binding.timeLimitedReadOnly)
            ViewVisibility.show(binding.timeLimitedContainer)
            ViewVisibility.show(binding.ihdTimeSpan)
            binding.labelTimeSpan.setTitle(ResourceIds14.zQ)
            ViewVisibility.hide(binding.timeLimitedTopContainer)
        }
    }

    /**
     * Returns false when time limiting is on, an end exists and the start is not strictly before
     * the end once both are converted to the converter's zone. For example, a start and an end
     * both at 10:00 on the same day compare equal and are rejected. The dialog appears only while
     * an activity is attached, but false is returned either way; with no end, or with limiting
     * off, the result is true.
     */
    open fun validateRange(authEntry: AuthEntry): Boolean {
        if (authEntry.timeLimited && authEntry.allowedUntil != null) {
            val dateFrom = converter.toTimeZoneValue(authEntry.allowedFrom)
            val dateTo = converter.toTimeZoneValue(authEntry.allowedUntil)
            if (dateFrom.compareTo(dateTo) >= 0) {
                val activity = activity
                if (activity != null) {
                    MaterialAlertDialogBuilder(activity)
                        .setMessage(ResourceIds14.CQ)
                        .setPositiveButton(ResourceIds14.Wz, null)
                        .show()
                }
                return false
            }
        }
        return true
    }

    /**
     * Open so subclasses can choose IHD; the base version returns the private mode field.
     */
    open fun getMode(): ViewMode {
        return mode
    }

    /**
     * Full resync of every view from the entry. Formatters are rebuilt first because the date and
     * time labels below depend on them and on the converter's zone.
     */
    fun refreshViews() {
        initFormatters()

        binding.toggleTimeLimitedAccess.setToggleChecked(authEntry.timeLimited)
        // The read-only summary text is picked by timeLimited: yQ when on, xQ when off.
        binding.timeLimitedReadOnly.setSummary(
            if (authEntry.timeLimited)
                ResourceIds14.yQ
            else
                ResourceIds14.xQ
        )
        // Passing false marks a programmatic change; a checked entry can still be reset here, see
        // applyToggleState.
        applyToggleState(authEntry.timeLimited, false)
        updateDateLabels()
        updateWeekdayToggles()
    }

    /**
     * Without a delegate time converter nothing is assigned, so earlier formatters and the
     * converter stay as they were. All three formatters use the converter's zone, so labels show
     * that zone rather than the device's.
     */
    private fun initFormatters() {
        if (delegate.timeConverter != null) {
            converter = delegate.timeConverter

            // Abbreviated day name in the default locale, used as the first part of
            // formatDateRange.
            dayFormat = DateFormatter.ofPattern(
                "EEE", Locale.getDefault()
            ).withZone(converter.getTimeZone())
            // Date and time patterns follow the device's medium date and time format settings.
            dateFormat = DateFormats.create(
                android.text.format.DateFormat.getMediumDateFormat(context),
                converter.getTimeZone()
            )
            timeFormat = DateFormats.create(
                android.text.format.DateFormat.getTimeFormat(context),
                converter.getTimeZone()
            )
        }
    }

    open fun setLockedVisibility(isLocked: Boolean) {
        binding.containerDisabled.visibility = if (isLocked)
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * Builds a label from an abbreviated day name, a comma and a space, and then the medium date.
     * A null date gives null, which clears the label.
     */
    private fun formatDateRange(date: DateTime?): CharSequence? {
        if (date == null) return null
        val dayStamp = dayFormat?.format(converter.toTimeZoneValue(date))
        val dateStamp = dateFormat?.format(converter.toTimeZoneValue(date))
        return String.format("%s, %s", dayStamp, dateStamp)
    }

    /**
     * Time of day of an absolute value in the converter's zone; a null input gives null.
     */
    private fun formatTimeText(date: DateTime?): String? {
        if (date == null) return null
        return this.timeFormat?.format(converter.toTimeZoneValue(date))
    }

    /**
     * Formats a wall-clock LocalTime without any zone conversion; used for the daily window.
     */
    private fun formatLocalTime(date: LocalTime?): String? {
        if (date == null) return null
        return this.timeFormat?.format(date)
    }

    /**
     * Shows the details container only when checked. When checked, and either the delegate allows
     * default limits or the entry has no limit at all, the entry is reset: start is
     * getDefaultSpan, there is no end, every weekday is allowed and the daily window is 00:00 to
     * 00:00. With the delegate flag set, this reset happens on each checked call, including those
     * made by refreshViews and reloadFromEntry.
     */
    open fun applyToggleState(isChecked: Boolean, isUserChange: Boolean) {
        binding.timeLimitedContainer.visibility = if (isChecked) View.VISIBLE else View.GONE

        if (isChecked && (isDelegateFlagSet() || !hasAnyLimit())) {
            authEntry.allowedFrom = DateTime(getDefaultSpan())
            authEntry.allowedUntil = null
            authEntry.setAllowedOnAllWeekdays(true)
            authEntry.allowedFromWeekdayTimeHour = 0
            authEntry.allowedFromWeekdayTimeMinute = 0
            authEntry.allowedUntilWeekdayTimeHour = 0
            authEntry.allowedUntilWeekdayTimeMinute = 0

            updateDateLabels()
            updateWeekdayToggles()
        }
    }

    /**
     * Delegate flag that forces the reset in applyToggleState even when limits already exist.
     */
    private fun isDelegateFlagSet() = delegate.allowsDefaultLimits()

    /**
     * True when either absolute bound is set or any daily window hour or minute is non-zero.
     * Weekday flags are not checked, so an entry whose only restriction is some disabled days
     * still counts as having no limit.
     */
    fun hasAnyLimit(): Boolean {
        return authEntry.allowedFrom != null ||
                authEntry.allowedUntil != null ||
                authEntry.allowedFromWeekdayTimeHour != 0 ||
                authEntry.allowedFromWeekdayTimeMinute != 0 ||
                authEntry.allowedUntilWeekdayTimeHour != 0 ||
                authEntry.allowedUntilWeekdayTimeMinute != 0
    }

    /**
     * Device-local now, shifted by the difference between the current UTC offsets of
     * converter.getTimeZone() and converter.getZoneId(). For example, offsets of +02:00 and +00:00
     * give 7200 - 0 = 7200 seconds added; equal offsets leave now unchanged.
     */
    fun getDefaultSpan(): LocalDateTime {
        return ZonedDateTime.now().toLocalDateTime()
            .plusSeconds(
                (ZonedDateTime.now(converter.getTimeZone()).offset.totalSeconds -
                        ZonedDateTime.now(converter.getZoneId()).offset.totalSeconds).toLong()
            )
    }

    /**
     * Called only outside read-only mode; it covers the main toggle, the seven weekday toggles and
     * all six clickable labels.
     */
    private fun bindListeners() {
        binding.toggleTimeLimitedAccess.setOnToggleCheckedListener(this)
        binding.toggleMonday.setOnCheckedChangeListener(this)
        binding.toggleTuesday.setOnCheckedChangeListener(this)
        binding.toggleWednesday.setOnCheckedChangeListener(this)
        binding.toggleThursday.setOnCheckedChangeListener(this)
        binding.toggleFriday.setOnCheckedChangeListener(this)
        binding.toggleSaturday.setOnCheckedChangeListener(this)
        binding.toggleSunday.setOnCheckedChangeListener(this)
        binding.labelStart.setOnClickListener(this)
        binding.labelStartTime.setOnClickListener(this)
        binding.labelEnd.setOnClickListener(this)
        binding.labelEndTime.setOnClickListener(this)
        binding.labelSootimeStart.setOnClickListener(this)
        binding.labelSootimeEnd.setOnClickListener(this)
    }

    /**
     * True when any weekday flag of the entry is true; an empty map or all-false flags give false.
     */
    fun hasAnyWeekdayEnabled(): Boolean {
        val flag = AuthEntryWeekdays.flagsOf(this.authEntry)
        if (flag.isEmpty()) {
            return false
        }

        for (day in flag) {
            if (day.value)
                return true
        }
        return false
    }

    /**
     * Syncs the toggle, the summary and the container state, then calls refreshViews, which
     * repeats those steps and also rebuilds the formatters and redraws all labels.
     */
    fun reloadFromEntry() {
        binding.toggleTimeLimitedAccess.setToggleChecked(authEntry.timeLimited)
        binding.timeLimitedReadOnly.setSummary(
            if (authEntry.timeLimited)
                ResourceIds14.yQ
            else
                ResourceIds14.xQ
        )
        applyToggleState(authEntry.timeLimited, false)
        refreshViews()
    }

    /**
     * With no start, both start labels are cleared. With no end, the end date label shows the AQ
     * string and the end time label is cleared.
     */
    private fun updateDateLabels() {
        binding.labelStart.text = formatDateRange(authEntry.allowedFrom)
        binding.labelStartTime.text = formatTimeText(authEntry.allowedFrom)
        binding.labelEnd.text =
            if (authEntry.allowedUntil == null)
                getString(ResourceIds14.AQ)
            else
                formatDateRange(authEntry.allowedUntil)

        binding.labelEndTime.text = formatTimeText(authEntry.allowedUntil)
    }

    /**
     * Each toggle reads the flag for its positional id, and an id missing from the map shows as
     * unchecked.
     */
    fun updateWeekdayToggles() {
        binding.toggleMonday.setChecked(AuthEntryWeekdays.flagsOf(authEntry)[toggleLabelIds[0]] ?: false)
        binding.toggleTuesday.setChecked(AuthEntryWeekdays.flagsOf(authEntry)[toggleLabelIds[1]] ?: false)
        binding.toggleWednesday.setChecked(AuthEntryWeekdays.flagsOf(authEntry)[toggleLabelIds[2]] ?: false)
        binding.toggleThursday.setChecked(AuthEntryWeekdays.flagsOf(authEntry)[toggleLabelIds[3]] ?: false)
        binding.toggleFriday.setChecked(AuthEntryWeekdays.flagsOf(authEntry)[toggleLabelIds[4]] ?: false)
        binding.toggleSaturday.setChecked(AuthEntryWeekdays.flagsOf(authEntry)[toggleLabelIds[5]] ?: false)
        binding.toggleSunday.setChecked(AuthEntryWeekdays.flagsOf(authEntry)[toggleLabelIds[6]] ?: false)

        // LocalTime.of throws for hours outside 0..23 or minutes outside 0..59, so the stored
        // window values must stay within those ranges.
        val nukiTimeStart = LocalTime.of(
            authEntry.allowedFromWeekdayTimeHour,
            authEntry.allowedFromWeekdayTimeMinute,
        )

        val nukiTimeStop = LocalTime.of(
            authEntry.allowedUntilWeekdayTimeHour,
            authEntry.allowedUntilWeekdayTimeMinute,
        )
        binding.labelSootimeStart.text = formatLocalTime(nukiTimeStart)
        val timeStopStamp = formatLocalTime(nukiTimeStop)

        // The end label gets the BQ template around the end time when the end is 00:00 or not
        // after the start. Start 22:00 with end 06:00, and start 08:00 with end 08:00, both take
        // this branch; 08:00 to 17:00 shows the plain time.
        if ((authEntry.allowedUntilWeekdayTimeHour == 0 &&
                    authEntry.allowedUntilWeekdayTimeMinute == 0) ||
            (nukiTimeStop != null && nukiTimeStop.compareTo(nukiTimeStart) <= 0)
        ) {
            binding.labelSootimeEnd.text = getString(ResourceIds14.BQ, timeStopStamp)
        } else {
            binding.labelSootimeEnd.text = timeStopStamp
        }
    }

    /**
     * Writes the flag for the id at the toggle's position, matching the order read by
     * updateWeekdayToggles; any other view does nothing.
     */
    override fun onCheckedChanged(buttonView: DateToggleViewNew, isChecked: Boolean) = when (buttonView) {
        binding.toggleMonday -> AuthEntryWeekdays.setFlag(authEntry, toggleLabelIds[0], isChecked)
        binding.toggleTuesday -> AuthEntryWeekdays.setFlag(authEntry, toggleLabelIds[1], isChecked)
        binding.toggleWednesday -> AuthEntryWeekdays.setFlag(authEntry, toggleLabelIds[2], isChecked)
        binding.toggleThursday -> AuthEntryWeekdays.setFlag(authEntry, toggleLabelIds[3], isChecked)
        binding.toggleFriday -> AuthEntryWeekdays.setFlag(authEntry, toggleLabelIds[4], isChecked)
        binding.toggleSaturday -> AuthEntryWeekdays.setFlag(authEntry, toggleLabelIds[5], isChecked)
        binding.toggleSunday -> AuthEntryWeekdays.setFlag(authEntry, toggleLabelIds[6], isChecked)
        else -> Unit
    }

    /**
     * Each branch opens a picker seeded from the current entry value and writes back only on the
     * positive button, so dismissing leaves the entry unchanged.
     */
    override fun onClick(view: View) {
        if (view == binding.labelStart) {
            showDatePicker(authEntry.allowedFrom,
                object : ValueListener<DateTime> {
                    override fun onValue(value: DateTime) {
                        authEntry.allowedFrom = value
                    }
                }
            )
        }
        // Edits only the hour and minute of the start, keeping its date.
        if (view == binding.labelStartTime) {
            showTimePicker(authEntry.allowedFrom,
                object : ValueListener<DateTime> {
                    override fun onValue(value: DateTime) {
                        authEntry.allowedFrom = value
                    }
                }
            )
        }
        // With no end date yet, a default end is used as the picker's starting selection.
        if (view == binding.labelEnd) {
            // wasEmpty is captured at click time, so the chain to the time picker happens only for
            // an end that did not exist when the date picker opened.
            val wasEmpty = authEntry.allowedUntil == null
            val initialEnd = if (wasEmpty) DateTime(getDefaultSpan()) else authEntry.allowedUntil

            showDatePicker(initialEnd,
                object : ValueListener<DateTime> {
                    override fun onValue(value: DateTime) {
                        authEntry.allowedUntil = value
                        // Chains straight into the end-time picker; allowedUntil is set by now, so
                        // labelEndTime opens the time picker instead of looping back.
                        if (wasEmpty) {
                            onClick(binding.labelEndTime)
                        }
                    }
                }
            )
        }
        if (view == binding.labelEndTime) {
            // Without an end date the tap goes to the date picker first, which chains back to the
            // time picker once a date is confirmed.
            if (authEntry.allowedUntil == null) {
                onClick(binding.labelEnd)
            } else {
                showTimePicker(authEntry.allowedUntil,
                    object : ValueListener<DateTime> {
                        override fun onValue(value: DateTime) {
                            authEntry.allowedUntil = value
                        }
                    }
                )
            }
        }


        // The daily window start is edited as separate hour and minute values; onDurationSelected
        // writes both and then redraws the weekday section.
        if (view == binding.labelSootimeStart) {
            showDurationPicker(
                authEntry.allowedFromWeekdayTimeHour,
                authEntry.allowedFromWeekdayTimeMinute,
                object : ValueListener<Int> {
                    override fun onValue(value: Int) {
                        authEntry.allowedFromWeekdayTimeHour = value
                    }
                },
                object : ValueListener<Int> {
                    override fun onValue(value: Int) {
                        authEntry.allowedFromWeekdayTimeMinute = value
                    }
                }
            )
        }

        // Same as above for the daily window end.
        if (view == binding.labelSootimeEnd) {
            showDurationPicker(
                authEntry.allowedUntilWeekdayTimeHour,
                authEntry.allowedUntilWeekdayTimeMinute,
                object : ValueListener<Int> {
                    override fun onValue(value: Int) {
                        authEntry.allowedUntilWeekdayTimeHour = value
                    }
                },
                object : ValueListener<Int> {
                    override fun onValue(value: Int) {
                        authEntry.allowedUntilWeekdayTimeMinute = value
                    }
                }
            )
        }
    }

    /**
     * Opens on the day of input in the converter's zone, or on today there if input is null. On
     * confirm, only the date of that starting value is replaced.
     */
    private fun showDatePicker(input: DateTime?, listener: ValueListener<DateTime>) {
        val selected = if (input == null) {
            ZonedDateTime.now(converter.getTimeZone())
        } else {
            converter.toTimeZoneValue(input)
                .withZoneSameInstant(converter.getTimeZone())
        }

        // The local date is encoded as UTC midnight because the Material date picker works in UTC
        // milliseconds. For example, 00:30 in a +02:00 zone is 22:30 UTC on the previous day, yet
        // the picker still opens on the local day.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(
                selected.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant()
                    .toEpochMilli()
            )
            .build()
        // The picker reports a UTC millisecond value. It is read as a UTC date before being
        // merged into the existing selection.
        val onDatePicked = { utcMillis: Long ->
            val forDate = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(utcMillis),
                ZoneOffset.UTC
            )

            // keep the previously selected time of day, take only the picked date
            val picked = selected.withYear(forDate.year)
                .withMonth(forDate.monthValue)
                .withDayOfMonth(forDate.dayOfMonth)
                .withSecond(0)
                .withNano(0)

            listener.onValue(converter.toDateTime(picked))
            updateDateLabels()
        }

        // Confirming runs onDatePicked, which stores the merged value through the listener and
        // redraws the date labels. Its year, month, day order means a day clamped in between, such
        // as a 31st moved into a 30-day month, is still replaced by the picked day.
        picker.addOnPositiveButtonClickListener { utcMillis ->
            invokeCallback(onDatePicked, utcMillis)
        }

        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        picker.show(childFragmentManager, "datepicker")
    }

    /**
     * Time picker for the daily window: it starts at the given hour and minute in the device's 12-
     * or 24-hour style and hands the chosen values to the two listeners.
     */
    private fun showDurationPicker(
        hours: Int,
        minutes: Int,
        hourListener: ValueListener<Int>,
        minuteListener: ValueListener<Int>
    ) {
        val timePicker = MaterialTimePicker.Builder()
            .setTimeFormat(if (android.text.format.DateFormat.is24HourFormat(activity)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
            .setHour(hours)
            .setInputMode(0)
            .setMinute(minutes)
            .build()

        // The companion helper receives the fragment explicitly so it can redraw the weekday
        // section after both values are written.
        timePicker.addOnPositiveButtonClickListener { view: View ->
            run {
                onDurationSelected(
                    hourListener, timePicker, minuteListener,
                    this@TimeLimitedAccessFragment, view

                )
            }
        }
        timePicker.show(childFragmentManager, "timepicker")
    }

    /**
     * Opens on the hour and minute of input in the converter's zone, or on the current time there
     * if input is null. Confirming replaces only the hour and minute, keeping the date, seconds
     * and nanoseconds of that starting value.
     */
    private fun showTimePicker(
        input: DateTime?,
        listener: ValueListener<DateTime>
    ) {
        val selected = if (input == null) {
            ZonedDateTime.now(converter.getTimeZone())
        } else {
            converter.toTimeZoneValue(input)
                .withZoneSameInstant(converter.getTimeZone())
        }

        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(if (android.text.format.DateFormat.is24HourFormat(activity)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
            .setHour(selected.hour)
            .setInputMode(0)
            .setMinute(selected.minute)
            .build()

        // selected is captured when the picker opens, so the date used is the one current at that
        // moment.
        picker.addOnPositiveButtonClickListener { view: View ->
            run {
                onDeviceTimeSelected(selected, picker, listener, this@TimeLimitedAccessFragment, view)
            }
        }
        picker.show(childFragmentManager, "timepicker")
    }

    /**
     * Called once in onViewCreated; the returned host provides the entry and the settings the
     * whole fragment relies on.
     */
    abstract fun createDelegate(): InviteHost

    /**
     * Callback through which each picker writes its chosen value into the entry, so the pickers do
     * not need to know which field they edit.
     */
    interface ValueListener<T> {
        fun onValue(value: T)
    }

    /**
     * Helpers take the fragment as a parameter and reach its private converter and label methods
     * through it.
     */
    companion object {
        private fun onDeviceTimeSelected(
            changed: ZonedDateTime,
            dialog: MaterialTimePicker,
            listener: ValueListener<DateTime>,
            fragment: TimeLimitedAccessFragment,
            view: View
        ) {
            // Only the hour and minute come from the dialog; the zone, date and seconds stay as in
            // changed.
            val updated = changed
                .withHour(dialog.hour)
                .withMinute(dialog.minute)

            // Converted back to the entry's DateTime before the listener stores it, and then the
            // date labels are redrawn.
            listener.onValue(fragment.converter.toDateTime(updated))
            fragment.updateDateLabels()
        }

        private fun onDurationSelected(
            hourListener: ValueListener<Int>,
            dialog: MaterialTimePicker,
            minuteListener: ValueListener<Int>,
            fragment: TimeLimitedAccessFragment,
            view: View
        ) {
            // Both values are written before updateWeekdayToggles runs, so the labels are redrawn
            // from a complete window.
            hourListener.onValue(dialog.hour)
            minuteListener.onValue(dialog.minute)
            fragment.updateWeekdayToggles()
        }

        /**
         * Applies the date callback to the picked UTC milliseconds.
         */
        private fun invokeCallback(callback: (Long) -> Unit, value: Long) {
            callback.invoke(value)
        }
    }

    /**
     * DEFAULT keeps the toggle layout. IHD hides the toggle, the read-only row and the top
     * container, and always shows the details container and ihdTimeSpan, as set in onViewCreated.
     */
    enum class ViewMode {
        DEFAULT,
        IHD
    }
}
