package io.obdavia

class SecureCommand2 (transactionId: Int) : OperationData(transactionId) {

    override val typeName: String
        get() = "secure"


    var mode: Byte = 0
        set(value) {
            field = value
        }
}
