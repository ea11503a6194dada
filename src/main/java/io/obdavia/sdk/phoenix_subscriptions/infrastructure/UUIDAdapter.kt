/*
 * Moshi adapter that maps UUID to and from its hyphenated text form.
 */
package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.UUID

@Suppress("UNUSED")
class UUIDAdapter {
    @FromJson
    fun fromJson(s: String): UUID {
        // Malformed text makes fromString throw IllegalArgumentException.
        return UUID.fromString(s)
    }

    @ToJson
    fun toJson(uuid: UUID): String {
        return uuid.toString()
    }
}
