/*
 * Maps a warranty from JSON and derives display text for its date and price, along with status
 * checks.
 */
package io.obdavia.guarantee_plus.model

import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Warranty(
    @Json(name = "status") val status: String,
    @Json(name = "days") val daysRemaining: Int,
    @Json(name = "price") val price: String,
    @Json(name = "currency") val currency: String,
    @Json(name = "valid_until") val validUntil: Date?,
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy and starts
     * false.
     */
    var selected = false

    val humanReadableValidUntil: String
        get() {
            validUntil?.let {
                val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                return dateFormat.format(it)
            }
            // A null validUntil gives an empty string.
            return ""
        }

    val priceWithCurrency: String
        get() {
            return "$currency $price"
        }

    val isActive: Boolean
        get() = status == GuaranteePlusInfo.STATUS_ACTIVE

    /**
     * Status "inactive" with 0 days remaining is not purchasable.
     */
    val isPurchasable: Boolean
        get() = status == GuaranteePlusInfo.STATUS_INACTIVE && daysRemaining > 0
}
