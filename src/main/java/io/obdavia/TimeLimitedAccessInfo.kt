/*
 * Immutable value holding a start date, optional end date, weekday byte and two byte pairs.
 */
package io.obdavia

import java.util.Date

data class TimeLimitedAccessInfo(
    val fromDate: Date,
    val untilDate: Date?,
    val weekDays: Byte,
    val fromTime: Pair<Byte, Byte>,
    val untilTime: Pair<Byte, Byte>
)
