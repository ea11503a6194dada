package io.obdavia

import kotlinx.coroutines.runBlocking

/**
 * Report views of an [Authorization]: its product type name and the auto unlock delay it is set
 * to.
 */
object AuthorizationExtensions {

    /**
     * The product type name of the device ([ProductType.getName]): a door, an opener or a smart
     * lock, by the device kind the services use for it; null for any other kind.
     */
    @JvmStatic
    fun typeName(authorization: Authorization): String? =
        when (Authorization2.create(authorization)) {
            is Authorization2.TimedBaseAuthorization -> ProductType.DOOR.getName()
            is Authorization2.LockAuthorization -> ProductType.OPENER.getName()
            is Authorization2.ModernAuthorization -> ProductType.SMART_LOCK.getName()
            else -> null
        }

    /**
     * The auto unlock delay the device's RSSI threshold stands for ([DelayType.getDelayType]); null
     * when the threshold matches no delay option of this device kind.
     */
    @JvmStatic
    fun rssiSelection(authorization: Authorization): RssiSelection? =
        when (runBlocking { DelayType.getDelayType(authorization) }) {
            DelayType.DelayOption.NO_DELAY -> RssiSelection.NONE
            DelayType.DelayOption.SLIGHT_DELAY -> RssiSelection.SLIGHT
            DelayType.DelayOption.STRONG_DELAY -> RssiSelection.HEAVY
            DelayType.DelayOption.UNKNOWN -> null
        }
}
