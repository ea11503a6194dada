package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

import java.math.BigDecimal

/**
 * Successful response model after joining the upgrade program.
 *
 * @property status Status code of the response.
 * @property data Details of the newly created upgrade program entry.
 */
data class CreateUpgradeProgramEntry201Response(

    @param:Json(name = "status")
    val status: BigDecimal? = null,

    @param:Json(name = "data")
    val data: UpgradeProgramEntryGetData? = null,
)
