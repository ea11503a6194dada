package io.obdavia.sdk.phoenix_subscriptions.models

import io.obdavia.FieldName

/**
 * Both fields are optional and default to null.
 */
@Suppress("UNUSED")
data class ActivateSubscriptionResponseBodyData(

    @FieldName(name = "contractId") val contractId: java.util.UUID? = null,

    @FieldName(name = "deviceId") val deviceId: kotlin.Int? = null

)
