package io.obdavia

/**
 * The state of the lock that the screens of the Matter flow work on: its authorization, the security PIN
 * given for the flow and the Matter status last read from it.
 */
data class ConfigChangeEvent(
    val authorization: Authorization,
    val pin: Int,
    val matterStatus: MatterStatus? = null,
) {
    val device: Authorization get() = authorization

    val deviceId: Int get() = authorization.nukiId

    fun config(): ConfigChangeEvent = this
}
