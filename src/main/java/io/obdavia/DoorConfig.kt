package io.obdavia

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The general part of a door's configuration in its data report, as the data collector reads it
 * from the door's config. Flags are stored as 0/1 under their JSON names.
 */
data class DoorConfig(
    @field:JsonKey("nuki_id") val nukiId: Int,
    @field:JsonKey("name") val name: String,
    @field:JsonKey("latitude") val latitude: Float,
    @field:JsonKey("longitude") val longitude: Float,
    @field:JsonKey("handle_type") val handleType: Int,
    @field:JsonKey("auto_unlatch") val autoUnlatch: Int,
    @field:JsonKey("pairing_enabled") val pairingEnabled: Int,
    @field:JsonKey("button_enabled") val buttonEnabled: Int,
    @field:JsonKey("led_brightness") val ledBrightness: Int,
    @field:JsonKey("led_enabled") val ledEnabled: Int,
    @field:JsonKey("fob_action_1") val fobAction1: Int,
    @field:JsonKey("fob_action_2") val fobAction2: Int,
    @field:JsonKey("fob_action_3") val fobAction3: Int,
    @field:JsonKey("timezone_offset") val timezoneOffset: Int,
    @field:JsonKey("single_lock") val singleLock: Int,
    @field:JsonKey("firmware_version") val firmwareVersion: String,
    @field:JsonKey("hardware_revision") val hardwareRevision: String,
    @field:JsonKey("advertising_mode") val advertisingMode: Int,
    @field:JsonKey("timezone_id") val timezoneId: Int,
    @field:JsonKey("keypad_type") val keypadType: Int,
)
