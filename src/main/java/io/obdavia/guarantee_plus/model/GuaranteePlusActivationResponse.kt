package io.obdavia.guarantee_plus.model

import com.squareup.moshi.Json

/**
 * Response body mapped field by field through its JSON names.
 */
data class GuaranteePlusActivationResponse(
    @field:Json(name = "code") val code: Int,
    @field:Json(name = "message") val message: String,
)
