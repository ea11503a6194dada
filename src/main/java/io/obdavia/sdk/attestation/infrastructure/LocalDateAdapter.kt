package io.obdavia.sdk.attestation.infrastructure

import io.obdavia.FromJson
import io.obdavia.ToJson

import java.time.LocalDate
import java.time.format.DateTimeFormatter

public class LocalDateAdapter {
    @FromJson
    fun fromJson(value: String): LocalDate {
        // Only yyyy-MM-dd is accepted. Anything else throws DateTimeParseException.
        return LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @ToJson
    fun toJson(value: LocalDate): String = value.format(DateTimeFormatter.ISO_LOCAL_DATE)
}
