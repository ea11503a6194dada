/*
 * Response wrapper with a numeric status and one UpgradeProgramEntryGetData record, both nullable.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

data class UpdateUpgradeProgramEntry200Response (

    @Json(name = "status") val status: java.math.BigDecimal? = null,
    @Json(name = "data") val data: UpgradeProgramEntryGetData? = null

)
