/*
 * Turns an AuthEntry into display data for a time-limited authorization and publishes it through
 * state, which holds null until the first createData call. createData first builds a time-zone
 * converter from the id and offset arrays and the given zone settings. It then calls
 * initFormatters, binding both formatters to that zone, and only after that formats the start and
 * end dates, the daily window and the weekdays. formatDate, formatTime and formatTimeOfDay use
 * those formatters, so calling them before initFormatters does not give formatted text.
 */
package io.obdavia.ui.composables.viewmodels

import io.obdavia.DateFormatter
import io.obdavia.AccessViewState
import io.obdavia.LabelRes
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.PlainText
import io.obdavia.RowFactory
import kotlinx.coroutines.flow.StateFlow
import io.obdavia.TextStyleSpec
import io.obdavia.TimeLimitedDisplayData
import org.threeten.bp.LocalTime
import io.obdavia.DateFormats
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.core.util.DateTime
import java.text.DateFormat
import java.util.Calendar

class TimeLimitedDisplayViewmodel(
    private val timezoneNames: List<String>,
    private val timezoneIds: IntArray,
    private val mediumDateFormat: DateFormat,
    private val timeFormat: DateFormat,
) : ViewModel() {
    private val mutableState: MutableStateFlow<TimeLimitedDisplayData?> = MutableStateFlow(null)
    val state: StateFlow<TimeLimitedDisplayData?> = mutableState.asStateFlow()

    /**
     * Null until initFormatters runs, and replaced on every createData call.
     */
    private var dateFormatter: DateFormatter? = null

    private var timeFormatter: DateFormatter? = null

    /**
     * Returns null for a null date, and also while timeFormatter is unset.
     */
    fun formatTime(date: DateTime?, converter: AccessViewState): String? {
        if (date == null) return null
        return timeFormatter?.format(converter.toTimeZoneValue(date))
    }

    fun createData(
        authEntry: AuthEntry,
        timezoneId: Int,
        timezoneOffset: Int,
        dstMode: Int,
    ) {
        // The !! throws NullPointerException if no converter row is produced, so createData then
        // stops before anything is emitted.
        val converter = RowFactory().createRowFromArrays(
            timezoneIds,
            timezoneNames.toTypedArray(),
            timezoneId,
            timezoneOffset,
            dstMode,
        )!!
        initFormatters(converter)

        val allowedFrom = formatDate(authEntry.allowedFrom, converter)
        val allowedFromTime = formatTime(authEntry.allowedFrom, converter)
        val allowedUntil = formatDate(authEntry.allowedUntil, converter)
        val allowedUntilTime = formatTime(authEntry.allowedUntil, converter)
        // LocalTime.of throws DateTimeException when the hour is outside 0 to 23 or the minute is
        // outside 0 to 59.
        val allowedFromTimeOfDay = LocalTime.of(authEntry.allowedFromWeekdayTimeHour, authEntry.allowedFromWeekdayTimeMinute)
        val allowedUntilTimeOfDay = LocalTime.of(authEntry.allowedUntilWeekdayTimeHour, authEntry.allowedUntilWeekdayTimeMinute)
        val allowedFromTimeOfDayString = formatTimeOfDay(allowedFromTimeOfDay)
        // an end at 00:00 or not after the start gets the resource text
        val allowedUntilTimeOfDayString = if (
            (authEntry.allowedUntilWeekdayTimeHour == 0 && authEntry.allowedUntilWeekdayTimeMinute == 0)
            || (allowedUntilTimeOfDay <= allowedFromTimeOfDay)
        ) {
            // A window from 22:00 until 06:00 lands here because 06:00 is not after 22:00, so the
            // formatted end time is passed as the argument of the untilNextDay label; 08:00 until
            // 08:00 also lands here.
            TextStyleSpec(LabelRes.untilNextDay, mutableListOf(formatTimeOfDay(allowedUntilTimeOfDay)))
        } else {
            PlainText(formatTimeOfDay(allowedUntilTimeOfDay))
        }

        // The strings are computed before the launch, but the weekdays and the locale's first day
        // of week are read inside the coroutine.
        viewModelScope.launch {
            mutableState.emit(
                TimeLimitedDisplayData(
                    allowedFrom = allowedFrom,
                    allowedUntil = allowedUntil,
                    allowedFromTime = allowedFromTime,
                    allowedUntilTime = allowedUntilTime,
                    allowedWeekdays = getWeekdays(authEntry),
                    allowedFromTimeOfDayString = allowedFromTimeOfDayString,
                    allowedUntilTimeOfDayString = allowedUntilTimeOfDayString,
                    firstDayOfWeek = Calendar.getInstance().firstDayOfWeek,
                ),
            )
        }
    }

    fun initFormatters(converter: AccessViewState) {
        // Both formatters share the converter's time zone, so dates and times agree with the zone
        // that toTimeZoneValue converts into.
        dateFormatter = DateFormats.formatterFor(mediumDateFormat, converter.timeZone)
        timeFormatter = DateFormats.formatterFor(timeFormat, converter.timeZone)
    }

    // allowed weekdays as Calendar day constants, Monday first
    private fun getWeekdays(authEntry: AuthEntry): List<Int> {
        val MONDAY = Calendar.MONDAY
        val TUESDAY = Calendar.TUESDAY
        val WEDNESDAY = Calendar.WEDNESDAY
        val THURSDAY = Calendar.THURSDAY
        val FRIDAY = Calendar.FRIDAY
        val SATURDAY = Calendar.SATURDAY
        val SUNDAY = Calendar.SUNDAY

        return if (authEntry.allowedOnAllWeekdays) {
            listOf(MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY)
        } else {
            // When allowedOnAllWeekdays is false, only the set flags count: Monday and Friday give
            // [Calendar.MONDAY, Calendar.FRIDAY], and no flags give an empty list.
            listOfNotNull(
                if (authEntry.allowedOnMonday) MONDAY else null,
                if (authEntry.allowedOnTuesday) TUESDAY else null,
                if (authEntry.allowedOnWednesday) WEDNESDAY else null,
                if (authEntry.allowedOnThursday) THURSDAY else null,
                if (authEntry.allowedOnFriday) FRIDAY else null,
                if (authEntry.allowedOnSaturday) SATURDAY else null,
                if (authEntry.allowedOnSunday) SUNDAY else null,
            )
        }
    }

    fun formatDate(date: DateTime?, converter: AccessViewState): String? {
        if (date == null) return null
        val calendar = converter.toTimeZoneValue(date)
        return dateFormatter?.format(calendar).toString()
    }

    /**
     * Returns an empty string, not null, for a null time or an unset formatter.
     */
    fun formatTimeOfDay(date: LocalTime?): String {
        if (date == null) return ""
        return timeFormatter?.format(date) ?: ""
    }
}
