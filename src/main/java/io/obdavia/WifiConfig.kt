/*
 * Gson reads and writes the three fields under the keys ssid, type and passphrase.
 */
package io.obdavia

import com.google.gson.annotations.SerializedName

data class WifiConfig(
    @field:SerializedName("ssid") val ssid: String,
    @field:SerializedName("type") val type: Int,
    @field:SerializedName("passphrase") val passphrase: String,
)
