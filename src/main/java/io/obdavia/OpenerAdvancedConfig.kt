/*
 * A Gson-mapped configuration record for an opener. Each property is an Int that is read from and
 * written to the snake_case JSON key named in its SerializedName, so a property can be renamed
 * freely while changing an annotation string changes the wire format.
 */
package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * Every setting, the on/off ones included, is an Int, so the JSON must hold numbers rather than
 * booleans. Being a data class, equals, hashCode and copy cover all twenty-one properties.
 */
data class OpenerAdvancedConfig(
    @SerializedName("intercom_id") val intercomId: Int,
    @SerializedName("bus_mode_switch") val busModeSwitch: Int,
    @SerializedName("short_circuit_duration") val shortCircuitDuration: Int,
    @SerializedName("electric_strike_delay") val electricStrikeDelay: Int,
    @SerializedName("random_electric_strike_delay") val randomElectricStrikeDelay: Int,
    @SerializedName("electric_strike_duration") val electricStrikeDuration: Int,
    @SerializedName("disable_rto_after_ring") val disableRtoAfterRing: Int,
    @SerializedName("rto_timeout") val rtoTimeout: Int,
    @SerializedName("doorbell_suppression") val doorbellSuppression: Int,
    @SerializedName("doorbell_suppression_duration") val doorbellSuppressionDuration: Int,
    @SerializedName("sound_ring") val soundRing: Int,
    @SerializedName("sound_open") val soundOpen: Int,
    @SerializedName("sound_rto") val soundRto: Int,
    @SerializedName("sound_cm") val soundCm: Int,
    @SerializedName("sound_confirmation") val soundConfirmation: Int,
    @SerializedName("sound_level") val soundLevel: Int,
    @SerializedName("single_button_press_action") val singleButtonPressAction: Int,
    @SerializedName("double_button_press_action") val doubleButtonPressAction: Int,
    @SerializedName("battery_type") val batteryType: Int,
    @SerializedName("automatic_battery_type_detection") val automaticBatteryTypeDetection: Int,
    @SerializedName("auto_update_enabled") val autoUpdateEnabled: Int
) : DeviceConfiguration()
