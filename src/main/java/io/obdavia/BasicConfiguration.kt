package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * The general part of a smart lock's configuration in its data report, as the data collector
 * reads it from the device's config. Flags are stored as 0/1 under their JSON names.
 */
data class BasicConfiguration(
    @field:SerializedName("nuki_id") val nukiId: Int,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("latitude") val latitude: Float,
    @field:SerializedName("longitude") val longitude: Float,
    @field:SerializedName("auto_unlatch") val autoUnlatch: Int,
    @field:SerializedName("pairing_enabled") val pairingEnabled: Int,
    @field:SerializedName("button_enabled") val buttonEnabled: Int,
    @field:SerializedName("led_enabled") val ledEnabled: Int,
    @field:SerializedName("led_brightness") val ledBrightness: Int,
    @field:SerializedName("timezone_offset") val timezoneOffset: Int,
    @field:SerializedName("dst_mode") val dstMode: Int,
    @field:SerializedName("has_fob") val hasFob: Int,
    @field:SerializedName("fob_action_1") val fobAction1: Int,
    @field:SerializedName("fob_action_2") val fobAction2: Int,
    @field:SerializedName("fob_action_3") val fobAction3: Int,
    @field:SerializedName("single_lock") val singleLock: Int,
    @field:SerializedName("advertising_mode") val advertisingMode: Int,
    @field:SerializedName("has_keypad") val hasKeypad: Int,
    @field:SerializedName("firmware_version") val firmwareVersion: String,
    @field:SerializedName("hardware_revision") val hardwareRevision: String,
    @field:SerializedName("homekit_status") val homekitStatus: Int,
    @field:SerializedName("timezone_id") val timezoneId: Int,
    @field:SerializedName("device_type") val deviceType: Int,
    @field:SerializedName("product_variant") val productVariant: Int,
    @field:SerializedName("keypad_type") val keypadType: Int,
    @field:SerializedName("matter_status") val matterStatus: Int,
)
