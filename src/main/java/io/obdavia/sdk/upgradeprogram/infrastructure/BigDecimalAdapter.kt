package io.obdavia.sdk.upgradeprogram.infrastructure

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

import java.math.BigDecimal

/**
 * Adapter for BigDecimal objects.
 *
 * This class handles conversion of [java.math.BigDecimal] objects between Java objects and their JSON representation,
 * preserving the exact decimal value.
 */
class BigDecimalAdapter() {
    /**
     * Converts a JSON string to a BigDecimal object.
     *
     * @param value The JSON string containing the decimal value.
     * @return The reconstructed BigDecimal instance with exact precision.
     */
    @FromJson
    fun fromJson(value: String): BigDecimal = BigDecimal(value)
    /**
     * Converts a BigDecimal object to its JSON representation.
     *
     * @param value The BigDecimal to be converted.
     * @return String representation without scientific notation.
     */
    @ToJson
    fun toJson(value: BigDecimal): String = value.toPlainString()
}
