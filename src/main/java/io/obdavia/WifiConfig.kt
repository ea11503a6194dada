package io.obdavia

/**
 * JSON keys come from the annotations, not from the property names.
 */
data class WifiConfig(
    @field:JsonName("ssid") val ssid: String,
    @field:JsonName("type") val type: Int,
    @field:JsonName("passphrase") val passphrase: String,
)
