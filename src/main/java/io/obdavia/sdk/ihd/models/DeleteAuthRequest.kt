/*
 * Moshi model identifying an auth entry by deviceId, deviceType and authId, with an updateDate
 * timestamp that carries an offset.
 */
package io.obdavia.sdk.ihd.models

import com.squareup.moshi.Json

data class DeleteAuthRequest(

    @Json(name = "deviceId")
    val deviceId: kotlin.Int,

    @Json(name = "deviceType")
    val deviceType: kotlin.Int,

    @Json(name = "authId")
    val authId: kotlin.Int,

    @Json(name = "updateDate")
    val updateDate: java.time.OffsetDateTime

)
