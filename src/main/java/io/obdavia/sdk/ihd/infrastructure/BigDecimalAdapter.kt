package io.obdavia.sdk.ihd.infrastructure

import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

import java.math.BigDecimal

class BigDecimalAdapter {
    @FromJsonAnnotation
    fun fromJson(value: String): BigDecimal = BigDecimal(value)
    /**
     * toPlainString avoids exponent notation, so a value like 1E+3 is written as "1000" and
     * round-trips as text.
     */
    @MethodAnnotation
    fun toJson(value: BigDecimal): String = value.toPlainString()
}
