/*
 * Moshi adapter that reads and writes OffsetDateTime as ISO_OFFSET_DATE_TIME text, which needs a
 * date, a time and an offset.
 */
package io.obdavia.sdk.attestation.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

public class OffsetDateTimeAdapter {
    /**
     * Text with no offset throws DateTimeParseException. The offset is kept as written and is not
     * converted to UTC.
     */
    @FromJson
    fun fromJson(value: String): OffsetDateTime {
        return OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }

    @ToJson
    fun toJson(value: OffsetDateTime): String = value.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}
