package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

import java.math.BigInteger

@Suppress("UNUSED")
class BigIntegerAdapter {
    @FromJsonAnnotation
    fun fromJson(value: String): BigInteger {
        // Throws NumberFormatException on non-integer text such as "1.5" or an empty string.
        return BigInteger(value)
    }

    @MethodAnnotation
    fun toJson(value: BigInteger): String {
        // Plain base-10 digits, with a leading minus for negatives.
        return value.toString()
    }
}
