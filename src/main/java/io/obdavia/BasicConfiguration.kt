package io.obdavia

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The general part of a smart lock's configuration in its data report, as the data collector
 * reads it from the device's config. Flags are stored as 0/1 under their JSON names.
 */
data class BasicConfiguration(
    @field:JsonKey("nuki_id") val nukiId: Int,
    @field:JsonKey("name") val name: String,
    @field:JsonKey("latitude") val latitude: Float,
    @field:JsonKey("longitude") val longitude: Float,
    @field:JsonKey("auto_unlatch") val autoUnlatch: Int,
    @field:JsonKey("pairing_enabled") val pairingEnabled: Int,
    @field:JsonKey("button_enabled") val buttonEnabled: Int,
    @field:JsonKey("led_enabled") val ledEnabled: Int,
    @field:JsonKey("led_brightness") val ledBrightness: Int,
    @field:JsonKey("timezone_offset") val timezoneOffset: Int,
    @field:JsonKey("dst_mode") val dstMode: Int,
    @field:JsonKey("has_fob") val hasFob: Int,
    @field:JsonKey("fob_action_1") val fobAction1: Int,
    @field:JsonKey("fob_action_2") val fobAction2: Int,
    @field:JsonKey("fob_action_3") val fobAction3: Int,
    @field:JsonKey("single_lock") val singleLock: Int,
    @field:JsonKey("advertising_mode") val advertisingMode: Int,
    @field:JsonKey("has_keypad") val hasKeypad: Int,
    @field:JsonKey("firmware_version") val firmwareVersion: String,
    @field:JsonKey("hardware_revision") val hardwareRevision: String,
    @field:JsonKey("homekit_status") val homekitStatus: Int,
    @field:JsonKey("timezone_id") val timezoneId: Int,
    @field:JsonKey("device_type") val deviceType: Int,
    @field:JsonKey("product_variant") val productVariant: Int,
    @field:JsonKey("keypad_type") val keypadType: Int,
    @field:JsonKey("matter_status") val matterStatus: Int,
)
