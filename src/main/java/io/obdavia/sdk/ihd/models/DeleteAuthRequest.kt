package io.obdavia.sdk.ihd.models

import io.obdavia.JsonName

/**
 * updateDate is an OffsetDateTime, so it is read and written through OffsetDateTimeAdapter when
 * that adapter is registered.
 */
data class DeleteAuthRequest(

    @JsonName(name = "deviceId")
    val deviceId: kotlin.Int,

    @JsonName(name = "deviceType")
    val deviceType: kotlin.Int,

    @JsonName(name = "authId")
    val authId: kotlin.Int,

    @JsonName(name = "updateDate")
    val updateDate: java.time.OffsetDateTime

)
