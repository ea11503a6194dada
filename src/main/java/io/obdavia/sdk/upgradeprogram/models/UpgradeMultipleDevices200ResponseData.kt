/*
 * One item of UpgradeMultipleDevices200Response. It carries device identifiers and the device
 * type, a HardwareType and a ProgramName, order and bundle references, a creation time kept as raw
 * text, and an error string. Every field is nullable with a null default, so code reading it must
 * check each value before use.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

data class UpgradeMultipleDevices200ResponseData (

    @Json(name = "id") val id: kotlin.String? = null,
    @Json(name = "deviceId") val deviceId: kotlin.String? = null,
    @Json(name = "deviceType") val deviceType: kotlin.String? = null,
    @Json(name = "hardwareType") val hardwareType: HardwareType? = null,
    @Json(name = "orderId") val orderId: kotlin.String? = null,
    @Json(name = "orderItemId") val orderItemId: kotlin.String? = null,
    @Json(name = "programName") val programName: ProgramName? = null,
    @Json(name = "bundleId") val bundleId: kotlin.String? = null,
    @Json(name = "um") val um: kotlin.String? = null,
    @Json(name = "umc") val umc: kotlin.String? = null,
    @Json(name = "ignoreForCount") val ignoreForCount: kotlin.Boolean? = null,
    @Json(name = "dateCreated") val dateCreated: kotlin.String? = null,
    @Json(name = "error") val error: kotlin.String? = null

)
