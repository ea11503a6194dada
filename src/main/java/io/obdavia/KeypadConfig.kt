package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * The paired keypad's configuration in an opener's data report: LED, sound, timeout and battery
 * type as the keypad reported them.
 */
data class KeypadConfig(
    @SerializedName("led_enabled") val ledEnabled: Int,
    @SerializedName("led_brightness") val ledBrightness: Int,
    @SerializedName("sound_enabled") val soundEnabled: Int,
    @SerializedName("sound_volume") val soundVolume: Int,
    @SerializedName("timeout") val timeout: Int?,
    @SerializedName("battery_type") val batteryType: Int?
)
