package io.obdavia

/**
 * A smart lock found by a scan: its id, device type and BLE address, whether its firmware is
 * initialized, whether it is a Gemini, and the name it advertised where the scanner read one.
 */
data class DeviceInfo4(
    @get:JvmName("getId") val appId: Int,
    val deviceType: Int,
    val bleAddress: String,
    val hasValidFirmware: Boolean,
    val isGemini: Boolean = false,
    val name: String? = null,
)
