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
}
