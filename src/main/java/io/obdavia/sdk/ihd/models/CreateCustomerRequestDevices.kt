package io.obdavia.sdk.ihd.models

import io.obdavia.JsonName

/**
 * Every field except allowedUntilTime is required; a missing allowedUntilTime deserializes to null
 * with no default. authSecret is a plain String, so toString of this data class includes it.
 */
data class CreateCustomerRequestDevices(

    @JsonName(name = "deviceId")
    val deviceId: kotlin.Int,

    @JsonName(name = "deviceType")
    val deviceType: kotlin.Int,

    @JsonName(name = "displayName")
    val displayName: kotlin.String,

    @JsonName(name = "info")
    val info: kotlin.String,

    @JsonName(name = "authId")
    val authId: kotlin.Int,

    @JsonName(name = "authUuid")
    val authUuid: kotlin.String,

    @JsonName(name = "authSecret")
    val authSecret: kotlin.String,

    @JsonName(name = "enabled")
    val enabled: kotlin.Boolean,

    @JsonName(name = "remoteAllowed")
    val remoteAllowed: kotlin.Boolean,

    @JsonName(name = "allowedFromDate")
    val allowedFromDate: java.time.OffsetDateTime,

    @JsonName(name = "allowedWeekDays")
    val allowedWeekDays: kotlin.Int,

    @JsonName(name = "allowedFromTime")
    val allowedFromTime: kotlin.Int,

    @JsonName(name = "creationDate")
    val creationDate: java.time.OffsetDateTime,

    @JsonName(name = "allowedUntilTime")
    val allowedUntilTime: kotlin.Int?

)
