/*
 * Moshi adapter reading and writing BigInteger as a decimal JSON string.
 */
package io.obdavia.sdk.ihd.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigInteger

class BigIntegerAdapter {
    /**
     * Throws NumberFormatException on non-numeric input.
     */
    @FromJson
    fun fromJson(value: String): BigInteger = BigInteger(value)
    @ToJson
    fun toJson(value: BigInteger): String = value.toString()
}
