/*
 * Holds an entry read back from JSON. It adds id, ignoreForCount and dateCreated to the creation
 * fields, and every property is nullable.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves its property null.
 */
data class UpgradeProgramEntryGetData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("deviceType")
    val deviceType: String? = null,
    @SerializedName("hardwareType")
    val hardwareType: HardwareType? = null,
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("orderItemId")
    val orderItemId: String? = null,
    @SerializedName("programName")
    val programName: ProgramName? = null,
    @SerializedName("bundleId")
    val bundleId: String? = null,
    @SerializedName("um")
    val um: String? = null,
    @SerializedName("umc")
    val umc: String? = null,
    @SerializedName("ignoreForCount")
    val ignoreForCount: Boolean? = null,
    @SerializedName("dateCreated")
    val dateCreated: String? = null
)
