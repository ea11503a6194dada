package io.obdavia

/**
 * What a keypad is given when it is paired with a device: the device's id and name, the
 * authorization the device created for the keypad (id and shared key), the keypad's type and the
 * feature flags the keypad's firmware can carry.
 */
class KeypadPairing(
    var nukiId: Int,
    var nukiName: String?,
    var authId: Int,
    var sharedKey: ByteArray?,
    var keypadType: Int
) {
    var advancedFeatures: Boolean = false

    /** Null when the keypad's model or firmware cannot carry the flag. */
    var matterEnabled: Boolean? = null
}
