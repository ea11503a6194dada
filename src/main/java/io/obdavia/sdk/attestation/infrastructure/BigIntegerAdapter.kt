/*
 * Moshi adapter that reads and writes BigInteger as base-10 JSON strings.
 */
package io.obdavia.sdk.attestation.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigInteger

public class BigIntegerAdapter {
    /**
     * Text that is not a whole number, such as "1.5", makes the constructor throw
     * NumberFormatException.
     */
    @FromJson
    fun fromJson(value: String): BigInteger {
        return BigInteger(value)
    }

    @ToJson
    fun toJson(value: BigInteger): String = value.toString()
}
