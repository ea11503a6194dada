package io.obdavia

/**
 * The app's authorization on a paired external door sensor: the sensor's id and address, the public
 * key it answered with and its firmware version (updated after a firmware install).
 */
data class DoorSensorAuthorization(
    val doorSensorId: Int,
    val macAddress: String,
    val publicKey: ByteArray,
    var firmwareVersion: ShortArray,
)
