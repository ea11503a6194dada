package io.obdavia

class DataTransferRequest(transactionId: Int) : SecureCommand(transactionId) {
    var values: ShortArray? = null
    var mode: Byte = 0
    /**
     * Defaults to -1 and values to null until they are set.
     */
    var status: Byte = -1
    /** The app's id, sent as the client id of the firmware check. */
    var appDeviceToken: String = ""
}
