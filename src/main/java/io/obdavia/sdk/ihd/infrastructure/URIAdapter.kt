/*
 * Moshi adapter converting URIs to and from JSON strings.
 */
package io.obdavia.sdk.ihd.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.net.URI

class URIAdapter {
    /**
     * URI.create throws IllegalArgumentException for text that is not a valid URI.
     */
    @FromJson
    fun fromJson(s: String): URI = URI.create(s)
    @ToJson
    fun toJson(uri: URI): String = uri.toString()
}
