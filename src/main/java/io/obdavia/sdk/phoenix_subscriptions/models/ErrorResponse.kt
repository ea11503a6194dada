/*
 * Error body with a BigDecimal status and a text message, and each field that is absent stays
 * null.
 */
package io.obdavia.sdk.phoenix_subscriptions.models

import com.squareup.moshi.Json

import java.math.BigDecimal

@Suppress("UNUSED")
data class ErrorResponse(

    @Json(name = "status") val status: BigDecimal? = null,

    @Json(name = "message") val message: kotlin.String? = null

)
