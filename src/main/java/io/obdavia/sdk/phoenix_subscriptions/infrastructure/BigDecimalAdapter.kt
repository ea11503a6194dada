/*
 * Converts BigDecimal to and from JSON text for Moshi, so decimal values keep their exact digits.
 */
package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigDecimal

@Suppress("UNUSED")
class BigDecimalAdapter {
    @FromJson
    fun fromJson(value: String): BigDecimal {
        return BigDecimal(value)
    }

    @ToJson
    fun toJson(value: BigDecimal): String {
        // The plain form avoids exponents, so 1E+3 is written as "1000".
        return value.toPlainString()
    }
}
