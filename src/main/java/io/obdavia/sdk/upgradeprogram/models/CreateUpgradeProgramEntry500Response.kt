package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

import java.math.BigDecimal

/**
 * Response model for server-side errors during program enrollment.
 *
 * @property status Status code of the response.
 * @property message Error message.
 */
data class CreateUpgradeProgramEntry500Response(

    @param:Json(name = "status")
    val status: BigDecimal? = null,

    @param:Json(name = "message")
    val message: kotlin.String? = null,

)
