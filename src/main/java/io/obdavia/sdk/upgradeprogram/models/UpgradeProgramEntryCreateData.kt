/*
 * Carries the fields for creating an entry that links a device to a program, with typed
 * programName and hardwareType.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.google.gson.annotations.SerializedName

/**
 * deviceId and programName are non-null, so both must be supplied. The seven nullable fields have
 * no defaults, so each must be passed, even as null.
 */
data class UpgradeProgramEntryCreateData(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("programName")
    val programName: ProgramName,
    @SerializedName("deviceType")
    val deviceType: String?,
    @SerializedName("hardwareType")
    val hardwareType: HardwareType?,
    @SerializedName("orderId")
    val orderId: String?,
    @SerializedName("orderItemId")
    val orderItemId: String?,
    @SerializedName("bundleId")
    val bundleId: String?,
    @SerializedName("um")
    val um: String?,
    @SerializedName("umc")
    val umc: String?
)
