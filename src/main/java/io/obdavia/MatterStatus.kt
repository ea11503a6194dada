package io.obdavia

/** The Matter state a lock reports: how it is connected to a Matter controller and whether it accepts commissioning. */
data class MatterStatus(
    val connectionState: ConnectionState,
    val isCommissioningModeEnabled: Boolean,
) {
    enum class ConnectionState { DISABLED, NOT_REACHABLE, CONNECTING, CONNECTED }
}
