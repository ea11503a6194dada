/*
 * Moshi adapter that reads and writes LocalDateTime as ISO_LOCAL_DATE_TIME text, a date and a time
 * joined by T with no offset.
 */
package io.obdavia.sdk.attestation.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

public class LocalDateTimeAdapter {
    /**
     * Text that ends in an offset or zone does not parse fully, so parse throws
     * DateTimeParseException.
     */
    @FromJson
    fun fromJson(value: String): LocalDateTime {
        return LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    }

    @ToJson
    fun toJson(value: LocalDateTime): String = value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
}
