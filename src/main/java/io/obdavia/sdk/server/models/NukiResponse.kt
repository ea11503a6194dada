package io.obdavia.sdk.server.models

import io.obdavia.JsonName

/**
 * Both fields default to null, so a response may carry an errorCode without a nukiId, or neither.
 */
data class NukiResponse(
    @JsonName(name = "nukiId") val nukiId: Int? = null,
    @JsonName(name = "errorCode") val errorCode: Int? = null
)
