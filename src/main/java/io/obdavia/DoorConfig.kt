package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * The general part of a door's configuration in its data report, as the data collector reads it
 * from the door's config. Flags are stored as 0/1 under their JSON names.
 */
data class DoorConfig(
    @field:SerializedName("nuki_id") val nukiId: Int,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("latitude") val latitude: Float,
    @field:SerializedName("longitude") val longitude: Float,
    @field:SerializedName("handle_type") val handleType: Int,
    @field:SerializedName("auto_unlatch") val autoUnlatch: Int,
    @field:SerializedName("pairing_enabled") val pairingEnabled: Int,
    @field:SerializedName("button_enabled") val buttonEnabled: Int,
    @field:SerializedName("led_brightness") val ledBrightness: Int,
    @field:SerializedName("led_enabled") val ledEnabled: Int,
    @field:SerializedName("fob_action_1") val fobAction1: Int,
    @field:SerializedName("fob_action_2") val fobAction2: Int,
    @field:SerializedName("fob_action_3") val fobAction3: Int,
    @field:SerializedName("timezone_offset") val timezoneOffset: Int,
    @field:SerializedName("single_lock") val singleLock: Int,
    @field:SerializedName("firmware_version") val firmwareVersion: String,
    @field:SerializedName("hardware_revision") val hardwareRevision: String,
    @field:SerializedName("advertising_mode") val advertisingMode: Int,
    @field:SerializedName("timezone_id") val timezoneId: Int,
    @field:SerializedName("keypad_type") val keypadType: Int,
)
