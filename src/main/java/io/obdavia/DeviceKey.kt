package io.obdavia

/**
 * What a connection and its operation queue are kept under: the device's nukiId, its MAC address
 * while no nukiId is known for it, or the general key of operations that address no device.
 */
sealed class DeviceKey {

    data class NukiIdKey(val nukiId: Int) : DeviceKey()

    data class MacAddressKey(val macAddress: String) : DeviceKey()

    object GeneralKey : DeviceKey() {
        override fun toString(): String = "GeneralKey"
    }
}
