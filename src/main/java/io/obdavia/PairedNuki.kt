package io.obdavia

/**
 * A row of the WearableDeviceMapping table: a device paired with a watch, the token the watch
 * authenticates with and whether the device list was synced to the watch. An id of 0 lets the
 * database assign one on insert.
 */
data class PairedNuki(
    val id: Int = 0,
    val wearableId: String,
    val nukiId: Int,
    val token: String? = null,
    val syncedOnWatch: Boolean = false,
)
