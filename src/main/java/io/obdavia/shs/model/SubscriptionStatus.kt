package io.obdavia.shs.model

import com.squareup.moshi.Json

/**
 * A device's smart hosting subscription as the shop reports it: its status ("inactive", "trial",
 * "active", "payment-pending", …), the price and currency of a purchase the days left of a trial and the day it ends.
 */
data class SubscriptionStatus(
    @field:Json(name = "status") val status: String,
    @field:Json(name = "currency") val currency: String = "EUR",
    @field:Json(name = "price") val price: Double = 0.0,
    @field:Json(name = "trialDays") val trialDays: Int = 0,
    @field:Json(name = "trialEndDate") val trialEndDate: String? = null,
)
