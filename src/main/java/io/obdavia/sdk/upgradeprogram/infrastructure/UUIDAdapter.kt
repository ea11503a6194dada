package io.obdavia.sdk.upgradeprogram.infrastructure

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

import java.util.UUID

/**
 * Adapter for UUID objects.
 *
 * This class handles the transformation between [java.util.UUID] objects
 * and their standard string representation in JSON format.
 */
class UUIDAdapter() {
    /**
     * Converts a JSON string to a UUID object.
     *
     * @param s The JSON string representation of the UUID.
     * @return The parsed [UUID] instance.
     */
    @FromJson
    fun fromJson(s: String): UUID = UUID.fromString(s)
    /**
     * Converts a UUID object to its JSON string representation.
     *
     * @param uuid The UUID instance to be converted.
     * @return The string representation of the UUID.
     */
    @ToJson
    fun toJson(uuid: UUID): String = uuid.toString()
}
