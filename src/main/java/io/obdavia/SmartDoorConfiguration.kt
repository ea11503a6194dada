package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * Configuration of the smart lock.
 */
data class SmartDoorConfiguration(
    @SerializedName("nuki_id")
    private val nukiId: Int,
    @SerializedName("name")
    private val name: String,
    @SerializedName("latitude")
    private val latitude: Float,
    @SerializedName("longitude")
    private val longitude: Float,
    @SerializedName("auto_unlatch")
    private val autoUnlatch: Int,
    @SerializedName("pairing_enabled")
    private val pairingEnabled: Int,
    @SerializedName("button_enabled")
    private val buttonEnabled: Int,
    @SerializedName("led_enabled")
    private val ledEnabled: Int,
    @SerializedName("led_brightness")
    private val ledBrightness: Int,
    @SerializedName("has_fob")
    private val hasFob: Int,
    @SerializedName("fob_action_1")
    private val fobAction1: Int,
    @SerializedName("fob_action_2")
    private val fobAction2: Int,
    @SerializedName("fob_action_3")
    private val fobAction3: Int,
    @SerializedName("advertising_mode")
    private val advertisingMode: Int,
    @SerializedName("has_keypad")
    private val hasKeypad: Int,
    @SerializedName("firmware_version")
    private val firmwareVersion: String,
    @SerializedName("hardware_revision")
    private val hardwareRevision: String,
    @SerializedName("home_kit_status")
    private val homeKitStatus: Int,
    @SerializedName("timezone_id")
    private val timezoneId: Int,
    @SerializedName("has_keypad2")
    private val hasKeypad2: Int
) : DeviceConfiguration()
