package io.obdavia.sdk.ihd.models

import io.obdavia.JsonName

/**
 * Both fields default to null so an error body with either field absent still deserializes.
 */
data class Error(

    @JsonName(name = "errorCode")
    val errorCode: kotlin.String? = null,

    @JsonName(name = "errorMessage")
    val errorMessage: kotlin.String? = null

)
