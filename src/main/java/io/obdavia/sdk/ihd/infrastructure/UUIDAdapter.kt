/*
 * Moshi adapter converting UUIDs to and from their hyphenated string form.
 */
package io.obdavia.sdk.ihd.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.UUID

class UUIDAdapter {
    /**
     * UUID.fromString throws IllegalArgumentException on malformed text.
     */
    @FromJson
    fun fromJson(s: String): UUID = UUID.fromString(s)
    @ToJson
    fun toJson(uuid: UUID): String = uuid.toString()
}
