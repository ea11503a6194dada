package io.obdavia

/**
 * Sorts the device types a bridge or the app knows into kinds: 0 smart lock 1.0/2.0, 1 box,
 * 2 opener, 3 smart door, 4 smart lock 3.0, 5 regional smart lock, 6 handle lock, 15 door sensor. The smart lock types
 * that the app talks to over Bluetooth are 0, 4 and 5 (CommandPacket, KeyturnerIndicationRegistry): 5 pairs over the
 * shared pairing service and is commanded as the keyturner; the door sensor's requests are type 15. Callers reach the
 * one checker as BridgeAuthKinds.checker (and the other names below).
 */
class BridgeAuthKinds private constructor() {

    open class BridgeAuthKindChecker {
        fun isKeyturner(deviceType: Int) = deviceType == KEYTURNER || deviceType == SMARTLOCK_3 ||
            deviceType == SMARTLOCK_HANDLE || deviceType == SMARTLOCK_REGIONAL
        fun isSmartLock(deviceType: Int) = isKeyturner(deviceType)
        fun isBox(deviceType: Int) = deviceType == BOX
        fun isOpener(deviceType: Int) = deviceType == OPENER
        fun isDoor(deviceType: Int) = deviceType == DOOR
        fun isDoorSensor(deviceType: Int) = deviceType == DOOR_SENSOR

        // Kinds as the bridge's page sorts its entries (its lists filter types 0 and 4, 2, 3): A smart lock, B smart door,
        // D opener, E smart lock 1.0/2.0 and 3.0.
        fun isKindA(deviceType: Int) = isKeyturner(deviceType)
        fun isKindB(deviceType: Int) = isDoor(deviceType)
        fun isKindD(deviceType: Int) = isOpener(deviceType)
        fun isKindE(deviceType: Int) = deviceType == KEYTURNER || deviceType == SMARTLOCK_3

        /** Devices that a keypad can be paired with. */
        fun isSupported(deviceType: Int) = isKeyturner(deviceType) || isOpener(deviceType) || isDoor(deviceType)

        /** Devices whose state 0x06 is a running timer (lock'n'go, continuous mode, delayed lock). */
        fun isTimerKind(deviceType: Int) = isKeyturner(deviceType)
        fun isCountdownKind(deviceType: Int) = isOpener(deviceType)
        fun isDelayedLockKind(deviceType: Int) = isDoor(deviceType)
        fun isFallbackTextKind(deviceType: Int) = isKeyturner(deviceType)

        /** Bridge pairing routes: smart locks first, openers second. */
        fun isFirstKind(deviceType: Int) = isKeyturner(deviceType)
        fun isSecondKind(deviceType: Int) = isOpener(deviceType)

        /** Devices without a button of their own get no default button authorization. */
        fun hasNoButton(deviceType: Int) = isBox(deviceType) || isDoorSensor(deviceType)

        // The kinds Authorization2.create sorts authorizations by.
        fun isModernLock(deviceType: Int) = deviceType == KEYTURNER
        fun isConfigurable(deviceType: Int) = isBox(deviceType)
        fun isModernHandleLock(deviceType: Int) = deviceType == SMARTLOCK_3 || deviceType == SMARTLOCK_HANDLE
        fun isRegionalLock(deviceType: Int) = deviceType == SMARTLOCK_REGIONAL
        fun isLockDevice(deviceType: Int) = isOpener(deviceType)
        fun isTimedDevice(deviceType: Int) = isDoor(deviceType)

        // Permission bits of an authorization level.
        fun checkPermission1(permissions: Int) = permissions and 0x01 != 0
        fun checkPermission2(permissions: Int) = permissions and 0x02 != 0
        fun checkPermission3(permissions: Int) = permissions and 0x04 != 0
        fun checkPermission4(permissions: Int) = permissions and 0x08 != 0
    }

    companion object checker : BridgeAuthKindChecker() {
        const val KEYTURNER = 0
        const val BOX = 1
        const val OPENER = 2
        const val DOOR = 3
        const val SMARTLOCK_3 = 4
        const val DOOR_SENSOR = 15
        const val SMARTLOCK_HANDLE = 6
        const val SMARTLOCK_REGIONAL = 5

        @JvmField val CHECKER: BridgeAuthKindChecker = this
        @JvmField val INSTANCE: BridgeAuthKindChecker = this
        @JvmField val kinds: BridgeAuthKindChecker = this
        @JvmField val Companion: BridgeAuthKindChecker = this
    }
}
