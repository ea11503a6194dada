package io.obdavia

/** Where and how auto unlock detects arrival: the geofence, the home Wi-Fi and the signal level. */
data class AutoUnlockDetails(
    val latitude: Float?,
    val longitude: Float?,
    val homeWifiName: String?,
    val installationId: String?,
    val geofenceRadius: Int,
    val geofenceTimeout: Int,
    val wifiEnabled: Boolean,
    val bluetoothEnabled: Boolean,
    val minRssi: Int,
)
