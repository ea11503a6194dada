package io.obdavia

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The configuration part of a door's data report: its config and settings, its firmware status,
 * and the keypad configuration when a keypad is paired and answered (null otherwise).
 */
data class DoorConfiguration(
    @field:JsonKey("config") val config: DoorConfig,
    @field:JsonKey("settings") val settings: DoorSettings,
    @field:JsonKey("security_keypad") val keypadConfig: KeypadConfig?,
    @field:JsonKey("device_info") val deviceInfo: FirmwareStatus,
) : DeviceConfiguration()
