package io.obdavia.sdk.upgradeprogram.models

import io.obdavia.JsonName

/**
 * Every field is nullable with a null default, so a partial record still parses. dateCreated stays
 * a raw string, unparsed.
 */
data class UpgradeProgramEntryGetData(
    @JsonName("id")
    val id: String? = null,
    @JsonName("deviceId")
    val deviceId: String? = null,
    @JsonName("deviceType")
    val deviceType: String? = null,
    @JsonName("hardwareType")
    val hardwareType: HardwareType? = null,
    @JsonName("orderId")
    val orderId: String? = null,
    @JsonName("orderItemId")
    val orderItemId: String? = null,
    @JsonName("programName")
    val programName: ProgramName? = null,
    @JsonName("bundleId")
    val bundleId: String? = null,
    @JsonName("um")
    val um: String? = null,
    @JsonName("umc")
    val umc: String? = null,
    @JsonName("ignoreForCount")
    val ignoreForCount: Boolean? = null,
    @JsonName("dateCreated")
    val dateCreated: String? = null
)
