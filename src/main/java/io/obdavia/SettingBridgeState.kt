/*
 * Optional display values for a bridge connection row, all defaulting to null.
 */
package io.obdavia

data class SettingBridgeState(
    val connectionStateColor: Int? = null,
    val connectionStateText: String? = null,
    val noInternetString: String? = null,
    val furtherInfoString: String? = null,
)
