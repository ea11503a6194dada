package io.obdavia

/**
 * The data of DoorSensorFirmwareDownloadOperation: which door sensor's firmware to download from the
 * server (firmwareId, the sensor's id), in which version and in how many packages.
 */
class DoorSensorFirmwareDownloadData(
    transactionId: Int,
    val firmwareId: Int,
    val firmwareVersion: String,
    val packageCount: Int
) : OperationData(transactionId), Sizable {
    /** The socket's key of the operation, under which the server's reply (naming the sensor) finds it. */
    override fun size() = firmwareId
}
