/*
 * A secure command with a transaction id and an initially empty byte payload.
 */
package io.obdavia

class DoorSensorFirmwareUpdateData(transactionId: Int): SecureCommand(transactionId) {

    var data = ByteArray(0)
}
