package io.obdavia.sdk.upgradeprogram.models

import io.obdavia.JsonName

/**
 * Only deviceId and programName are non-null; the other fields have no defaults, so each must be
 * passed, even as null.
 */
data class UpgradeProgramEntryCreateData(
    @JsonName("deviceId")
    val deviceId: String,
    @JsonName("programName")
    val programName: ProgramName,
    @JsonName("deviceType")
    val deviceType: String?,
    @JsonName("hardwareType")
    val hardwareType: HardwareType?,
    @JsonName("orderId")
    val orderId: String?,
    @JsonName("orderItemId")
    val orderItemId: String?,
    @JsonName("bundleId")
    val bundleId: String?,
    @JsonName("um")
    val um: String?,
    @JsonName("umc")
    val umc: String?
)
