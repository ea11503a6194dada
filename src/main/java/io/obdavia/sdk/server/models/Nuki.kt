package io.obdavia.sdk.server.models

import io.obdavia.JsonName

/**
 * Fields without a question mark are required and non-null; homekitSetupCode, capabilities,
 * matterPasscode, productVariant, region and mountingVariant may be null but have no default, so
 * they must still be passed.
 */
data class Nuki(
        @JsonName(name = "nukiId") val nukiId: Int,
        @JsonName(name = "masterMaintenancePin") val masterMaintenancePin: Int,
        @JsonName(name = "firmwareUpdateKey") val firmwareUpdateKey: String,
        @JsonName(name = "hardwareRevision") val hardwareRevision: String,
        @JsonName(name = "firmwareVersion") val firmwareVersion: String,
        @JsonName(name = "deviceType") val deviceType: Int,
        @JsonName(name = "homekitSetupCode") val homekitSetupCode: String?,
        @JsonName(name = "capabilities") val capabilities: Int?,
        @JsonName(name = "matterPasscode") val matterPasscode: String?,
        @JsonName(name = "productVariant") val productVariant: Int?,
        @JsonName(name = "region") val region: Int?,
        @JsonName(name = "mountingVariant") val mountingVariant: Int?
)
