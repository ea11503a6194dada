/*
 * Moshi adapter for UUID. fromString throws IllegalArgumentException on malformed text, and
 * toString writes the lower-case hyphenated form.
 */
package io.obdavia.sdk.attestation.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.UUID

public class UUIDAdapter  {
    @FromJson
    fun fromJson(s: String): UUID {
        return UUID.fromString(s)
    }

    @ToJson
    fun toJson(uuid: UUID): String = uuid.toString()
}
