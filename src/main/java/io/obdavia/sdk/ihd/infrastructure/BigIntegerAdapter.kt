package io.obdavia.sdk.ihd.infrastructure

import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

import java.math.BigInteger

class BigIntegerAdapter {
    @FromJsonAnnotation
    fun fromJson(value: String): BigInteger = BigInteger(value)
    @MethodAnnotation
    fun toJson(value: BigInteger): String = value.toString()
}
