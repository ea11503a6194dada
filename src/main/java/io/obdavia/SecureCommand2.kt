package io.obdavia

class SecureCommand2 (transactionId: Int) : OperationData(transactionId) {

    override fun getMode(): String = "secure"


    var mode: Byte = 0
        set(value) {
            field = value
        }

    /** The shared key the commands are encrypted with. */
    var payload: ByteArray = ByteArray(0)

    /** The authorization id the shared key belongs to. */
    var authorizationId: Int = 0
}
