package io.obdavia.sdk.upgradeprogram.infrastructure

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

import java.net.URI

/**
 * Adapter for URI objects to facilitate JSON serialization and deserialization.
 *
 * This class handles the conversion between [java.net.URI] objects and their string
 * representation in JSON format.
 */
class URIAdapter() {
    /**
     * Converts a JSON string to a URI object.
     *
     * @param s The JSON string representation of the URI.
     * @return The parsed [URI] instance.
     */
    @FromJson
    fun fromJson(s: String): URI = URI.create(s)
    /**
     * Converts a URI object to its JSON string representation.
     *
     * @param uri The URI instance to be converted.
     * @return The string representation of the URI.
     */
    @ToJson
    fun toJson(uri: URI): String = uri.toString()
}
