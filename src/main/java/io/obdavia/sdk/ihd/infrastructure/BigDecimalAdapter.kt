/*
 * Moshi adapter converting between JSON strings and BigDecimal values.
 */
package io.obdavia.sdk.ihd.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigDecimal

class BigDecimalAdapter {
    @FromJson
    fun fromJson(value: String): BigDecimal = BigDecimal(value)
    /**
     * Writes plain digits, so 1E+3 becomes 1000 and never uses scientific notation.
     */
    @ToJson
    fun toJson(value: BigDecimal): String = value.toPlainString()
}
