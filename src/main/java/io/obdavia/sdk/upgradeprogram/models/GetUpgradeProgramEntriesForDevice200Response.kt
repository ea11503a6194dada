/*
 * Response wrapper with a numeric status and a list of UpgradeProgramEntryGetData records, either
 * of which may be absent.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

data class GetUpgradeProgramEntriesForDevice200Response (

    @Json(name = "status") val status: java.math.BigDecimal? = null,
    @Json(name = "data") val data: kotlin.collections.List<UpgradeProgramEntryGetData>? = null

)
