package io.obdavia.club.model

/**
 * The body posted to the club registration page: the user's devices and the phone it is sent from.
 */
data class ClubRegData(
    val devices: List<NukiDevice>,
    val device: Device
)
