/*
 * Request body holding one upgrade program name and a list of devices; either may be null.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

data class DeviceRequest (

    @Json(name = "programName") val programName: ProgramName? = null,
    @Json(name = "devices") val devices: kotlin.collections.List<DeviceRequestDevices>? = null

)
