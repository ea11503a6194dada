package io.obdavia

internal class SecureCommand2 (transactionId: Int) : BridgeCommand(transactionId) {

    override val typeName: String
        get() = "secure"


    var mode: Byte = 0
        set(value) {
            field = value
        }
}
