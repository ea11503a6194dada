package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * Property names may change freely, but each SerializedName string is the serialized key, so changing one
 * stops that field from reading. Flags such as pairing_enabled and has_fob are held as Int, not
 * Boolean.
 */
public data class OpenerConfiguration(
    @SerializedName("nuki_id") public val nukiId: Int,
    @SerializedName("name") public val name: String,
    @SerializedName("latitude") public val latitude: Float,
    @SerializedName("longitude") public val longitude: Float,
    @SerializedName("capabilities") public val capabilities: Int,
    @SerializedName("pairing_enabled") public val pairingEnabled: Int,
    @SerializedName("button_enabled") public val buttonEnabled: Int,
    @SerializedName("led_enabled") public val ledEnabled: Int,
    @SerializedName("timezone_offset") public val timezoneOffset: Int,
    @SerializedName("dst_mode") public val dstMode: Int,
    @SerializedName("has_fob") public val hasFob: Int,
    @SerializedName("fob_action_1") public val fobAction1: Int,
    @SerializedName("fob_action_2") public val fobAction2: Int,
    @SerializedName("fob_action_3") public val fobAction3: Int,
    @SerializedName("operating_mode") public val operatingMode: Int,
    @SerializedName("advertising_mode") public val advertisingMode: Int,
    @SerializedName("has_keypad") public val hasKeypad: Int,
    @SerializedName("firmware_version") public val firmwareVersion: String,
    @SerializedName("hardware_revision") public val hardwareRevision: String,
    @SerializedName("timezone_id") public val timezoneId: Int,
    @SerializedName("has_keypad2") public val hasKeypad2: Int
) : DeviceConfiguration()
