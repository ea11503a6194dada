package io.obdavia

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * Configuration of the smart lock.
 */
data class SmartDoorConfiguration(
    @SerializedKey("nuki_id")
    private val nukiId: Int,
    @SerializedKey("name")
    private val name: String,
    @SerializedKey("latitude")
    private val latitude: Float,
    @SerializedKey("longitude")
    private val longitude: Float,
    @SerializedKey("auto_unlatch")
    private val autoUnlatch: Int,
    @SerializedKey("pairing_enabled")
    private val pairingEnabled: Int,
    @SerializedKey("button_enabled")
    private val buttonEnabled: Int,
    @SerializedKey("led_enabled")
    private val ledEnabled: Int,
    @SerializedKey("led_brightness")
    private val ledBrightness: Int,
    @SerializedKey("has_fob")
    private val hasFob: Int,
    @SerializedKey("fob_action_1")
    private val fobAction1: Int,
    @SerializedKey("fob_action_2")
    private val fobAction2: Int,
    @SerializedKey("fob_action_3")
    private val fobAction3: Int,
    @SerializedKey("advertising_mode")
    private val advertisingMode: Int,
    @SerializedKey("has_keypad")
    private val hasKeypad: Int,
    @SerializedKey("firmware_version")
    private val firmwareVersion: String,
    @SerializedKey("hardware_revision")
    private val hardwareRevision: String,
    @SerializedKey("home_kit_status")
    private val homeKitStatus: Int,
    @SerializedKey("timezone_id")
    private val timezoneId: Int,
    @SerializedKey("has_keypad2")
    private val hasKeypad2: Int
) : DeviceConfiguration()
