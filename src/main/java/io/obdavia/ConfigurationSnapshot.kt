package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * The configuration part of an opener's data report: its general and advanced configuration, the
 * paired keypad's configuration (null when it has none or it could not be read) and the keypad
 * status the collector's base reports (written as it is into the report's JSON).
 */
data class ConfigurationSnapshot(
    @SerializedName("opener_general") val openerGeneral: OpenerConfiguration,
    @SerializedName("opener_advanced") val openerAdvanced: OpenerAdvancedConfig,
    @SerializedName("security_keypad") val securityKeypad: KeypadConfig?,
    @SerializedName("keypad_status") val keypadStatus: Any?
) : DeviceConfiguration()
