package io.obdavia

import java.util.Date

/** Room's conversion of a stored date (MigrationUser's from and until dates): epoch milliseconds. */
object DateConverter {
    fun toTimestamp(date: Date?): Long? = date?.time

    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }
}
