/*
 * Moshi model for one Nuki device record, sent in AddSmartlockRequest.data; each JSON key matches
 * its Kotlin property name.
 */
package io.obdavia.sdk.server.models

import com.squareup.moshi.Json

/**
 * The first six fields are non-null with no defaults; the last six accept null but have no
 * defaults, so callers must still pass them.
 */
data class Nuki(
        @Json(name = "nukiId") val nukiId: Int,
        @Json(name = "masterMaintenancePin") val masterMaintenancePin: Int,
        @Json(name = "firmwareUpdateKey") val firmwareUpdateKey: String,
        @Json(name = "hardwareRevision") val hardwareRevision: String,
        @Json(name = "firmwareVersion") val firmwareVersion: String,
        @Json(name = "deviceType") val deviceType: Int,
        @Json(name = "homekitSetupCode") val homekitSetupCode: String?,
        @Json(name = "capabilities") val capabilities: Int?,
        @Json(name = "matterPasscode") val matterPasscode: String?,
        @Json(name = "productVariant") val productVariant: Int?,
        @Json(name = "region") val region: Int?,
        @Json(name = "mountingVariant") val mountingVariant: Int?
)
