package io.obdavia

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The paired keypad's configuration in an opener's data report: LED, sound, timeout and battery
 * type as the keypad reported them.
 */
data class KeypadConfig(
    @JsonKey("led_enabled") val ledEnabled: Int,
    @JsonKey("led_brightness") val ledBrightness: Int,
    @JsonKey("sound_enabled") val soundEnabled: Int,
    @JsonKey("sound_volume") val soundVolume: Int,
    @JsonKey("timeout") val timeout: Int?,
    @JsonKey("battery_type") val batteryType: Int?
)
