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
)
