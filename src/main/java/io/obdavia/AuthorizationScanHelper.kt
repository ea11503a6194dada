package io.obdavia

/**
 * Notes on stored authorizations that a scan has seen their device: a device that is not itself
 * an authorization (a bridge) stands for the devices paired with it, its children.
 */
object AuthorizationScanHelper {

    /** The stored authorizations of the devices paired with the bridge of the given id. */
    @JvmStatic
    fun getChildAuthorizations(nukiId: Int): List<Authorization> =
        AuthorizationStore.getAll(false).filter { it.getBridgeId() == nukiId }

    /** A child's bridge was seen: the child counts as seen now. */
    @JvmStatic
    fun fillFromScanResult(auth: Authorization, event: BleDeviceBase) {
        auth.setLastSeen(true)
        auth.setLastSeenTime(System.currentTimeMillis())
    }

    /** The device itself was seen: it counts as seen now. */
    @JvmStatic
    fun updateFromScanResult(auth: Authorization, event: BleDeviceBase) {
        fillFromScanResult(auth, event)
    }
}
