package io.obdavia

/**
 * What the time-limited card shows (TimeLimitedDisplayViewmodel builds it, TimeLimitedContent draws it):
 * the date range, the allowed weekdays as Calendar day numbers and the daily time window.
 */
data class TimeLimitedDisplayData(
    val allowedFrom: String?,
    val allowedUntil: String?,
    val allowedFromTime: String?,
    val allowedUntilTime: String?,
    val allowedWeekdays: List<Int>?,
    val allowedFromTimeOfDayString: String?,
    val allowedUntilTimeOfDayString: TextValue?,
    val firstDayOfWeek: Int,
)
