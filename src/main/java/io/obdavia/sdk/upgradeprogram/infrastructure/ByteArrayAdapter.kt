package io.obdavia.sdk.upgradeprogram.infrastructure

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

/**
 * Adapter for ByteArray to facilitate JSON serialization and deserialization.
 *
 * This class handles the conversion between Java/Kotlin [ByteArray]
 * objects and their string representation in JSON, using the character encoding [Charsets.UTF_8].
 */
class ByteArrayAdapter() {
    /**
     * Converts a JSON string to a ByteArray.
     *
     * @param data The JSON string representation.
     * @return The encoded ByteArray using [Charsets.UTF_8].
     */
    @FromJson
    fun fromJson(data: String): ByteArray = data.toByteArray(Charsets.UTF_8)
    /**
     * Converts a ByteArray to its JSON string representation.
     *
     * @param data The ByteArray to be converted.
     * @return The decoded JSON string using [Charsets.UTF_8].
     */
    @ToJson
    fun toJson(data: ByteArray): String = String(data, Charsets.UTF_8)
}
