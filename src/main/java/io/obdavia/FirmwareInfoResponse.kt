package io.obdavia

/**
 * All fields start empty or zero; firmwareVersion defaults to "0.0.0".
 */
class FirmwareInfoResponse(transactionId: Int) : SecureCommand(transactionId) {
    var count: Int = 0

    var flags: Short = 0

    var data: ByteArray = ByteArray(0)

    /** The firmware's version name (the version getter is the sealing auth id's, SecureCommand.getVersion). */
    var firmwareVersion: String = "0.0.0"
}
