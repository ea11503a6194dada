package io.obdavia

/**
 * Which remote access offer a device gets: the Smart Lock Go (the EU regional lock) has no
 * built-in Wi-Fi and is offered Go remote access; other devices get no upselling.
 */
object DeviceCapabilities {
    enum class Capability {
        GO_REMOTE_ACCESS,
        NONE
    }

    @JvmStatic
    fun capabilityOf(authorization: Authorization2): Capability =
        if (authorization is Authorization2.RegionalAuthorizationEu) Capability.GO_REMOTE_ACCESS else Capability.NONE

    /** Whether one of the paired devices gets the Go remote access offer. */
    @JvmStatic
    fun supportsFeature(): Boolean =
        AuthorizationStore.getAll(false).any { capabilityOf(Authorization2.create(it)) == Capability.GO_REMOTE_ACCESS }
}
