package io.obdavia.sdk.upgradeprogram.infrastructure

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Adapter for LocalDateTime objects to support date-time serialization without timezone info.
 *
 * This class handles the conversion between [java.time.LocalDateTime] objects
 * and their ISO-8601 local representation (YYYY-MM-DDTHH:MM:SS).
 */
class LocalDateTimeAdapter() {
    /**
     * Converts a JSON string to a LocalDateTime object using the ISO_LOCAL_DATE_TIME formatter.
     *
     * @param value The ISO-8601 formatted local date-time string.
     * @return The parsed [LocalDateTime] instance.
     */
    @FromJson
    fun fromJson(value: String): LocalDateTime = LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    /**
     * Converts a LocalDateTime object to an ISO-8601 formatted string.
     *
     * @param value The LocalDateTime to be converted.
     * @return Formatted string (e.g., "2023-10-27T10:15:30").
     */
    @ToJson
    fun toJson(value: LocalDateTime): String = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value)
}
