package io.obdavia

/**
 * All fields start empty or zero; version defaults to "0.0.0".
 */
class FirmwareInfoResponse(transactionId: Int) : OperationData(transactionId) {
    var count: Int = 0

    var flags: Short = 0

    var data: ByteArray = ByteArray(0)

    var version: String = "0.0.0"

    private var payload: ByteArray = ByteArray(0)

    /** The door sensor the firmware goes to. */
    var nukiId: Int = 0
}
