/*
 * One device entry in a DeviceRequest list: a device id, a device type as plain text, and a
 * HardwareType read from its JSON name.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

data class DeviceRequestDevices (

    @Json(name = "deviceId") val deviceId: kotlin.String? = null,
    @Json(name = "deviceType") val deviceType: kotlin.String? = null,
    @Json(name = "hardwareType") val hardwareType: HardwareType? = null

)
