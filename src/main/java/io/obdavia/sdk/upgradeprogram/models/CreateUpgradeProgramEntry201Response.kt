package io.obdavia.sdk.upgradeprogram.models

import io.obdavia.DC1

import java.math.BigDecimal

/**
 * Successful response model after joining the upgrade program.
 *
 * @property status Status code of the response.
 * @property data Details of the newly created upgrade program entry.
 */
data class CreateUpgradeProgramEntry201Response(

    @param:DC1(name = "status")
    val status: BigDecimal? = null,

    @param:DC1(name = "data")
    val data: UpgradeProgramEntryGetData? = null,
)
