/*
 * Response wrapper with a numeric status and a list of UpgradeMultipleDevices200ResponseData
 * items, both nullable.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

data class UpgradeMultipleDevices200Response (

    @Json(name = "status") val status: java.math.BigDecimal? = null,
    @Json(name = "data") val data: kotlin.collections.List<UpgradeMultipleDevices200ResponseData>? = null

)
