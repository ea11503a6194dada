package io.obdavia

/** The Thread state a lock reports: its Thread link, the SSE link over Thread, commissioning and Wi-Fi. */
data class LockSettings(
    val threadStatus: LockMode,
    val threadSseStatus: ButtonMode,
    val isCommissioningModeActive: Boolean,
    val isWifiDisabledBecauseOfThread: Boolean,
) {
    /** Thread connection status, by the byte the lock sends. */
    enum class LockMode(val byte: Byte) {
        DISABLED(0x00), NOT_REACHABLE(0x01), CONNECTING(0x02), CONNECTED(0x03)
    }

    /** SSE status over Thread, by the byte the lock sends. */
    enum class ButtonMode(val byte: Byte) {
        DISABLED(0x00), NOT_REACHABLE(0x01), CONNECTING(0x02), CONNECTED(0x03)
    }
}
