/*
 * Moshi model for an error payload, whose two fields are nullable and default to null.
 */
package io.obdavia.sdk.ihd.models

import com.squareup.moshi.Json

data class Error(

    @Json(name = "errorCode")
    val errorCode: kotlin.String? = null,

    @Json(name = "errorMessage")
    val errorMessage: kotlin.String? = null

)
