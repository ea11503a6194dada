/*
 * Converts BigInteger to and from decimal JSON text for Moshi, so values beyond the Long range
 * keep every digit.
 */
package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigInteger

@Suppress("UNUSED")
class BigIntegerAdapter {
    @FromJson
    fun fromJson(value: String): BigInteger {
        return BigInteger(value)
    }

    @ToJson
    fun toJson(value: BigInteger): String {
        return value.toString()
    }
}
