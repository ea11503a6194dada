/*
 * Moshi adapter converting OffsetDateTime to and from ISO-8601 strings that carry an offset.
 */
package io.obdavia.sdk.ihd.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter {
    /**
     * The offset must be present, and it is kept as given: Z parses as +00:00, not as local time.
     */
    @FromJson
    fun fromJson(value: String): OffsetDateTime = OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    @ToJson
    fun toJson(value: OffsetDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
}
