/*
 * Moshi adapter that reads and writes LocalDate as ISO yyyy-MM-dd text, with no time or zone.
 */
package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Suppress("UNUSED")
class LocalDateAdapter {
    @FromJson
    fun fromJson(value: String): LocalDate {
        // Text in any other pattern makes parse throw DateTimeParseException.
        return LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @ToJson
    fun toJson(value: LocalDate): String {
        return DateTimeFormatter.ISO_LOCAL_DATE.format(value)
    }
}
