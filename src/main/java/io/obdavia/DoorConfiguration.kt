package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * The configuration part of a door's data report: its config and settings, its firmware status,
 * and the keypad configuration when a keypad is paired and answered (null otherwise).
 */
data class DoorConfiguration(
    @field:SerializedName("config") val config: DoorConfig,
    @field:SerializedName("settings") val settings: DoorSettings,
    @field:SerializedName("security_keypad") val keypadConfig: KeypadConfig?,
    @field:SerializedName("device_info") val deviceInfo: FirmwareStatus,
) : DeviceConfiguration()
