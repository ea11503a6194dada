/*
 * Device part of the activation payload, holding an integer deviceId and a HardwareType from the
 * upgradeprogram models package.
 */
package io.obdavia.sdk.phoenix_subscriptions.models

import com.squareup.moshi.Json
import io.obdavia.sdk.upgradeprogram.models.HardwareType

@Suppress("UNUSED")
data class ActivateSubscriptionRequestBodyUnitDevice(

    @Json(name = "deviceId") val deviceId: kotlin.Int? = null,

    @Json(name = "hardwareType") val hardwareType: HardwareType? = null

)
