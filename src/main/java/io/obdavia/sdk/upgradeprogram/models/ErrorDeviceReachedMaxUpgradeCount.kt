/*
 * Error payload pairing a device id with an error message; both fields may be null.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

data class ErrorDeviceReachedMaxUpgradeCount (

    @Json(name = "deviceId") val deviceId: kotlin.String? = null,
    @Json(name = "error") val error: kotlin.String? = null

)
