package io.obdavia.sdk.upgradeprogram.infrastructure

import io.obdavia.HX3
import io.obdavia.Zb1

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
    @Zb1
    fun fromJson(s: String): URI = URI.create(s)
    /**
     * Converts a URI object to its JSON string representation.
     *
     * @param uri The URI instance to be converted.
     * @return The string representation of the URI.
     */
    @HX3
    fun toJson(uri: URI): String = uri.toString()
}
