/*
 * Moshi adapter for URI. URI.create throws IllegalArgumentException on text that breaks URI
 * syntax, such as text containing a space.
 */
package io.obdavia.sdk.attestation.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.net.URI

public class URIAdapter {
    @FromJson
    fun fromJson(s: String): URI {
        return URI.create(s)
    }

    @ToJson
    fun toJson(uri: URI): String = uri.toString()
}
