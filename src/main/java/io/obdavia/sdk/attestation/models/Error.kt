package io.obdavia.sdk.attestation.models

import com.squareup.moshi.Json

/**
 * Error response model
 *
 * @param errorCode Error code
 * @param errorMessage Error message
 */
public data class Error(
    @Json(name = "errorCode") public val errorCode: String? = null,
    @Json(name = "errorMessage") public val errorMessage: String? = null
)
