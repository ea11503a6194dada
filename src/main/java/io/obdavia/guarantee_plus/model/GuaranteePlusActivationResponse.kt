package io.obdavia.guarantee_plus.model

import io.obdavia.ConfigKey

/**
 * Response body mapped field by field through ConfigKey names.
 */
data class GuaranteePlusActivationResponse(
    @field:ConfigKey("code") val code: Int,
    @field:ConfigKey("message") val message: String,
)
