package io.obdavia

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Property names may change freely, but each JsonKey string is the serialized key, so changing one
 * stops that field from reading. Flags such as pairing_enabled and has_fob are held as Int, not
 * Boolean.
 */
public data class OpenerConfiguration(
    @JsonKey("nuki_id") public val nukiId: Int,
    @JsonKey("name") public val name: String,
    @JsonKey("latitude") public val latitude: Float,
    @JsonKey("longitude") public val longitude: Float,
    @JsonKey("capabilities") public val capabilities: Int,
    @JsonKey("pairing_enabled") public val pairingEnabled: Int,
    @JsonKey("button_enabled") public val buttonEnabled: Int,
    @JsonKey("led_enabled") public val ledEnabled: Int,
    @JsonKey("timezone_offset") public val timezoneOffset: Int,
    @JsonKey("dst_mode") public val dstMode: Int,
    @JsonKey("has_fob") public val hasFob: Int,
    @JsonKey("fob_action_1") public val fobAction1: Int,
    @JsonKey("fob_action_2") public val fobAction2: Int,
    @JsonKey("fob_action_3") public val fobAction3: Int,
    @JsonKey("operating_mode") public val operatingMode: Int,
    @JsonKey("advertising_mode") public val advertisingMode: Int,
    @JsonKey("has_keypad") public val hasKeypad: Int,
    @JsonKey("firmware_version") public val firmwareVersion: String,
    @JsonKey("hardware_revision") public val hardwareRevision: String,
    @JsonKey("timezone_id") public val timezoneId: Int,
    @JsonKey("has_keypad2") public val hasKeypad2: Int
) : DeviceConfiguration()
