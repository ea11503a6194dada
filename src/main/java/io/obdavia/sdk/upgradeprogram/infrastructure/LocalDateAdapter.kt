package io.obdavia.sdk.upgradeprogram.infrastructure

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Adapter for LocalDate objects.
 *
 * This class handles the conversion between [java.time.LocalDate] objects
 * and their ISO-8601 string representation in JSON (YYYY-MM-DD).
 */
class LocalDateAdapter() {
    /**
     * Converts a JSON string to a LocalDate object using the ISO_LOCAL_DATE formatter.
     *
     * @param value The ISO-8601 formatted date string.
     * @return The parsed [LocalDate] instance.
     */
    @FromJson
    fun fromJson(value: String): LocalDate = LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
    /**
     * Converts a LocalDate object to an ISO-8601 formatted string.
     *
     * @param value The LocalDate to be converted.
     * @return Formatted string (e.g., "2023-10-27").
     */
    @ToJson
    fun toJson(value: LocalDate): String = DateTimeFormatter.ISO_LOCAL_DATE.format(value)
}
