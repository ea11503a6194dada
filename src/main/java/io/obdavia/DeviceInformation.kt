package io.obdavia

/** The backed-up device's identity: its id, type, the app's authorization on it and its firmware. */
data class DeviceInformation(
    val nukiId: Int,
    val deviceType: Byte,
    val authType: Byte,
    val authorizationId: Int,
    val firmwareVersion: Int,
)
