/*
 * Activation result data holding a contract UUID and the integer device id.
 */
package io.obdavia.sdk.phoenix_subscriptions.models

import com.squareup.moshi.Json

@Suppress("UNUSED")
data class ActivateSubscriptionResponseBodyData(

    @Json(name = "contractId") val contractId: java.util.UUID? = null,

    @Json(name = "deviceId") val deviceId: kotlin.Int? = null

)
