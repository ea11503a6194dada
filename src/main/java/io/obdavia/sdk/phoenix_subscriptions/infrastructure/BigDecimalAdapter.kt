package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import io.obdavia.FromJsonAnnotation
import io.obdavia.MethodAnnotation

import java.math.BigDecimal

@Suppress("UNUSED")
class BigDecimalAdapter {
    @FromJsonAnnotation
    fun fromJson(value: String): BigDecimal {
        // Throws NumberFormatException on text that is not a decimal number.
        return BigDecimal(value)
    }

    @MethodAnnotation
    fun toJson(value: BigDecimal): String {
        // toPlainString avoids exponent notation, so 1E+3 is written as "1000" rather than "1E+3".
        return value.toPlainString()
    }
}
