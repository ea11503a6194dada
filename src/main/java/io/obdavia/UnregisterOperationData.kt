package io.obdavia

/**
 * Unregisters a device from the push channel (the server no longer relays its events to this
 * app), as SocketService does when the server refuses the device.
 */
class UnregisterOperationData(
    transactionId: Int,
    val nukiId: Int,
    private val type: Int,
) : OperationData(transactionId) {

    override fun getDeviceType(): Int = type

    /** The unregistering's priority among the queued operations (1: ahead of ordinary ones). */
    fun setFlag(flag: Int) {
        priority = flag
    }
}
