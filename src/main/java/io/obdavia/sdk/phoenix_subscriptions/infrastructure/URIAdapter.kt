/*
 * Moshi adapter that maps URI to and from its string form.
 */
package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.net.URI

@Suppress("UNUSED")
class URIAdapter {
    @FromJson
    fun fromJson(s: String): URI {
        // URI.create throws IllegalArgumentException on malformed syntax.
        return URI.create(s)
    }

    @ToJson
    fun toJson(uri: URI): String {
        return uri.toString()
    }
}
