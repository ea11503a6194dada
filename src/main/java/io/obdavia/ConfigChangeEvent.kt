package io.obdavia

/**
 * The state of the lock that the screens of the Matter flow work on: its authorization, the security PIN
 * given for the flow and the Matter status last read from it.
 */
data class ConfigChangeEvent(
    val authorization: Authorization,
    val pin: Int,
    val matterStatus: MatterStatus? = null,
    /** The Matter pairings the lock reported, each with whether it succeeded. */
    val matterPairingEvents: List<MatterPairing> = emptyList(),
) {
    val device: Authorization get() = authorization

    val deviceId: Int get() = authorization.nukiId

    fun config(): ConfigChangeEvent = this
}

/** One Matter pairing as the lock reports it. */
data class MatterPairing(val isSuccessful: Boolean)
