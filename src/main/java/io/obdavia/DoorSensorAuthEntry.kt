package io.obdavia

/**
 * The authorization entry a door sensor stores for its smart lock: the lock's id and name, the
 * sensor's id, the public key it pairs with and the lock's device type.
 */
class DoorSensorAuthEntry(
    val lockId: Int,
    val name: String,
    val doorSensorId: Int,
    val publicKey: ByteArray,
    val deviceType: Byte,
) {
    /** The id the smart lock gave the sensor's entry on its side; 0 until the lock has answered. */
    var authId: Int = 0

    /** The key the smart lock shares with the sensor for this entry; null until the lock has answered. */
    var sharedKey: ByteArray? = null
}
