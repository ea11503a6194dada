package io.obdavia

class SecureCommand2 (transactionId: Int) : OperationData(transactionId) {

    override fun getMode(): String = "secure"


    var mode: Byte = 0
        set(value) {
            field = value
        }
}
