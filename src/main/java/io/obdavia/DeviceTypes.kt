package io.obdavia

/** Traits of the device types (numbers as in BridgeAuthKinds) and of a device's connection state. */
class DeviceTypes private constructor() {
    companion object {
        /** The box is powered and always in reach of the server; it needs no background service. */
        @JvmStatic
        fun isAlwaysConnected(deviceType: Int) = deviceType == BridgeAuthKinds.BOX

        /** Accessories that work through another device rather than on their own. */
        @JvmStatic
        fun isSecondaryDevice(deviceType: Int) = deviceType == BridgeAuthKinds.DOOR_SENSOR

        /** Smart locks from 3.0 on take a 6-digit security PIN; older devices take 4 digits. */
        @JvmStatic
        fun hasLongPin(deviceType: Int) = deviceType == BridgeAuthKinds.SMARTLOCK_3 ||
            deviceType == BridgeAuthKinds.SMARTLOCK_HANDLE || deviceType == BridgeAuthKinds.SMARTLOCK_REGIONAL

        /** Connection state 1: connected over Bluetooth. */
        @JvmStatic
        fun isPrimaryVariant(state: Int) = state == 1

        /** Connection state 2: reached remotely (bridge or Wi-Fi). */
        @JvmStatic
        fun isSecondaryVariant(state: Int) = state == 2
    }
}
