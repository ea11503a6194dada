package io.obdavia.sdk.phoenix_subscriptions.models

import io.obdavia.FieldName

/**
 * Both fields are optional and default to null.
 */
@Suppress("UNUSED")
data class ActivateSubscriptionRequestBodyUnitDevice(

    @FieldName(name = "deviceId") val deviceId: kotlin.Int? = null,

    @FieldName(name = "hardwareType") val hardwareType: HardwareType? = null

)
