/*
 * Moshi model for one device entry, holding identifiers, authentication fields, enable and remote
 * flags, access-window settings and timestamps.
 */
package io.obdavia.sdk.ihd.models

import com.squareup.moshi.Json

/**
 * allowedFromDate and creationDate are OffsetDateTime values, so they go through
 * OffsetDateTimeAdapter when it is registered. allowedUntilTime is the only nullable property, but
 * it has no default, so callers must still pass it, even if only as null.
 */
data class CreateCustomerRequestDevices(

    @Json(name = "deviceId")
    val deviceId: kotlin.Int,

    @Json(name = "deviceType")
    val deviceType: kotlin.Int,

    @Json(name = "displayName")
    val displayName: kotlin.String,

    @Json(name = "info")
    val info: kotlin.String,

    @Json(name = "authId")
    val authId: kotlin.Int,

    @Json(name = "authUuid")
    val authUuid: kotlin.String,

    @Json(name = "authSecret")
    val authSecret: kotlin.String,

    @Json(name = "enabled")
    val enabled: kotlin.Boolean,

    @Json(name = "remoteAllowed")
    val remoteAllowed: kotlin.Boolean,

    @Json(name = "allowedFromDate")
    val allowedFromDate: java.time.OffsetDateTime,

    @Json(name = "allowedWeekDays")
    val allowedWeekDays: kotlin.Int,

    @Json(name = "allowedFromTime")
    val allowedFromTime: kotlin.Int,

    @Json(name = "creationDate")
    val creationDate: java.time.OffsetDateTime,

    @Json(name = "allowedUntilTime")
    val allowedUntilTime: kotlin.Int?

)
