package io.obdavia.sdk.upgradeprogram.infrastructure

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Adapter for OffsetDateTime objects.
 *
 * This class handles the conversion between [java.time.OffsetDateTime] objects
 * and their ISO-8601 string representation in JSON.
 */
class OffsetDateTimeAdapter() {
    /**
     * Converts a JSON string to an OffsetDateTime object using the ISO_OFFSET_DATE_TIME format.
     *
     * @param value The ISO-8601 formatted date-time string with offset.
     * @return The parsed [OffsetDateTime] instance.
     */
    @FromJson
    fun fromJson(value: String): OffsetDateTime = OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    /**
     * Converts an OffsetDateTime object to an ISO-8601 formatted string.
     *
     * @param value The OffsetDateTime to be converted.
     * @return Formatted string (e.g., "2023-10-27T10:15:30+01:00").
     */
    @ToJson
    fun toJson(value: OffsetDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
}
