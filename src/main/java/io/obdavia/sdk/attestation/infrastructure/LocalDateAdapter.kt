/*
 * Moshi adapter that reads and writes LocalDate as ISO_LOCAL_DATE text, which is year, month and
 * day with no time or offset.
 */
package io.obdavia.sdk.attestation.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.LocalDate
import java.time.format.DateTimeFormatter

public class LocalDateAdapter {
    /**
     * Text that does not match, including text with a time part, makes parse throw
     * DateTimeParseException.
     */
    @FromJson
    fun fromJson(value: String): LocalDate {
        return LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @ToJson
    fun toJson(value: LocalDate): String = value.format(DateTimeFormatter.ISO_LOCAL_DATE)
}
