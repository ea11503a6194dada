package io.obdavia.smartlock.wifi.model

/**
 * A Wi-Fi network for the smart lock to join: its SSID, its security type code (0 = open), whether
 * it is hidden, and the passphrase once known.
 */
data class SmartlockWifiNetwork(
    val ssid: String,
    val type: Byte,
    val hidden: Boolean = false,
    val password: String? = null,
) {
    /** The name shown for the network, its SSID. */
    val name: String
        get() = ssid
}
