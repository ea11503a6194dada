package io.obdavia.sdk.upgradeprogram.infrastructure

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

import java.math.BigInteger

/**
 * Adapter for BigInteger objects to support large integer values in JSON.
 *
 * This class handles conversion of [java.math.BigInteger] objects between Java objects and their JSON representation,
 * allowing for arbitrary precision integers beyond the range of [Long].
 */
class BigIntegerAdapter() {
    /**
     * Converts a JSON string to a BigInteger object.
     *
     * @param value The JSON string containing the integer value.
     * @return The reconstructed BigInteger instance.
     */
    @FromJson
    fun fromJson(value: String): BigInteger = BigInteger(value)
    /**
     * Converts a BigInteger object to its JSON representation.
     *
     * @param value The BigInteger to be converted.
     * @return String representation of the big integer.
     */
    @ToJson
    fun toJson(value: BigInteger): String = value.toString()
}
