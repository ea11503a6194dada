package io.obdavia.sdk.phoenix_subscriptions.models

import io.obdavia.FieldName

import java.math.BigDecimal

/**
 * status is carried as a BigDecimal, not an integer.
 */
@Suppress("UNUSED")
data class ActivateSubscriptionResponseBody(

    @FieldName(name = "status") val status: BigDecimal? = null,

    @FieldName(name = "data") val `data`: ActivateSubscriptionResponseBodyData? = null

)
