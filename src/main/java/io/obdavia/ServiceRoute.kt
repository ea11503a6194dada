package io.obdavia

/** Which device service handles an authorization's device, by its device type; null for none. */
sealed class ServiceRoute {
    object Keyturner : ServiceRoute()
    object Opener : ServiceRoute()
    object Door : ServiceRoute()
    object Box : ServiceRoute()

    companion object {
        @JvmStatic
        fun of(auth: Authorization): ServiceRoute? {
            val type = auth.getDeviceType()
            return when {
                BridgeAuthKinds.isOpener(type) -> Opener
                BridgeAuthKinds.isDoor(type) -> Door
                BridgeAuthKinds.isBox(type) -> Box
                BridgeAuthKinds.isKeyturner(type) -> Keyturner
                else -> null
            }
        }
    }
}
