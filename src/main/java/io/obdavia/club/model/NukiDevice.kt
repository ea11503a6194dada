package io.obdavia.club.model

/**
 * One device in a club registration: its nuki id and its device type.
 */
data class NukiDevice(
    val nukiId: Int,
    val deviceType: String
)
