package io.obdavia.sdk.attestation.models

import io.obdavia.JsonName

/**
 * Error response model
 *
 * @param errorCode Error code
 * @param errorMessage Error message
 */
public data class Error(
    @JsonName(name = "errorCode") public val errorCode: String? = null,
    @JsonName(name = "errorMessage") public val errorMessage: String? = null
)
