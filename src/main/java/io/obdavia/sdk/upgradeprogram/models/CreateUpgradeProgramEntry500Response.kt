package io.obdavia.sdk.upgradeprogram.models

import io.obdavia.DC1

import java.math.BigDecimal

/**
 * Response model for server-side errors during program enrollment.
 *
 * @property status Status code of the response.
 * @property message Error message.
 */
data class CreateUpgradeProgramEntry500Response(

    @param:DC1(name = "status")
    val status: BigDecimal? = null,

    @param:DC1(name = "message")
    val message: kotlin.String? = null,

)
