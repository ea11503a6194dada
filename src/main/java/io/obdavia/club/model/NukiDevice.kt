package io.obdavia.club.model

/**
 * One device in a club registration: whether its pairing is still pending and its device type.
 */
data class NukiDevice(
    val pending: Boolean,
    val deviceType: String
)
