package io.obdavia

/** A device and the security PIN to reach it with (the firmware update is started from these). */
data class DeviceCredentials(
    val nukiId: Int,
    val pin: SessionKey
)
