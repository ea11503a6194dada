package io.obdavia

/** The device's Wi-Fi network and settings as backed up. */
data class WifiConfigBackup(
    val ssid: String,
    val securityType: Byte,
    val password: String,
    val wifiEnabled: Boolean,
    val wifiExpertSettings: Short,
)
