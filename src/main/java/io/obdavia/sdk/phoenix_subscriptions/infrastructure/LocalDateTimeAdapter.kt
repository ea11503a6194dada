/*
 * Moshi adapter for LocalDateTime as ISO date-time text with no offset.
 */
package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Suppress("UNUSED")
class LocalDateTimeAdapter {
    @FromJson
    fun fromJson(value: String): LocalDateTime {
        // Text with a trailing offset or Z is left unparsed, so parse throws, and
        // OffsetDateTimeAdapter takes that form instead.
        return LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    }

    @ToJson
    fun toJson(value: LocalDateTime): String {
        return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value)
    }
}
