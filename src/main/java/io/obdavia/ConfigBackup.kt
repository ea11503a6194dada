package io.obdavia

/**
 * The device's config as backed up: each switch is stored as a byte (1 on, 0 off); timezoneId is
 * null when the device reported none.
 */
data class ConfigBackup(
    val name: String,
    val latitude: Float,
    val longitude: Float,
    val operatingMode: Int,
    val autoUnlatch: Byte,
    val pairingEnabled: Byte,
    val buttonEnabled: Byte,
    val ledEnabled: Byte,
    val ledBrightness: Byte,
    val timezoneOffset: Short,
    val dstMode: Byte,
    val fobSingleClickAction: Byte,
    val fobDoubleClickAction: Byte,
    val fobTripleClickAction: Byte,
    val singleLock: Byte,
    val advertisingMode: Byte,
    val timezoneId: Short?,
)
