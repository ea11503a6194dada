package io.obdavia.sdk.upgradeprogram.infrastructure

import io.obdavia.DL
import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

/**
 * Adapter for ByteArray to facilitate JSON serialization and deserialization.
 *
 * This class handles the conversion between Java/Kotlin [ByteArray]
 * objects and their string representation in JSON, using the character encoding [DL.b].
 */
class ByteArrayAdapter() {
    /**
     * Converts a JSON string to a ByteArray.
     *
     * @param data The JSON string representation.
     * @return The encoded ByteArray using [DL.b].
     */
    @FromJson
    fun fromJson(data: String): ByteArray = data.toByteArray(DL.b)
    /**
     * Converts a ByteArray to its JSON string representation.
     *
     * @param data The ByteArray to be converted.
     * @return The decoded JSON string using [DL.b].
     */
    @ToJson
    fun toJson(data: ByteArray): String = String(data, DL.b)
}
