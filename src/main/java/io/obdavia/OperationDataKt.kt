/*
 * Reduces an operation's data to a DeviceKey: a positive size from Sizable data wins, then a
 * non-empty message, else GeneralKey. The other functions expose these pieces on their own.
 */
package io.obdavia

fun Operation.getOperationResult() = this.data.toOperationResult()

/** The same key for callers that pass the operation. */
@JvmName("getOperationResultOf")
fun getOperationResult(operation: Operation) = operation.getOperationResult()

fun OperationData.getOperationMessage() = message ?: ""

fun Operation.getOperationCode() = this.data.getErrorCode()

/**
 * -1 marks data that is not Sizable; toOperationResult treats it like size 0.
 */
fun OperationData.getErrorCode(): Int {
    (this as? Sizable)?.let {
        return it.size()
    } ?: run {}
    return -1
}

fun OperationData.toOperationResult(): DeviceKey {
    val errorCode = getErrorCode()
    val operationMessage = getOperationMessage()
    return when {
        (errorCode > 0) -> DeviceKey.NukiIdKey(errorCode)
        (operationMessage.length > 0) -> DeviceKey.MacAddressKey(operationMessage)
        else -> DeviceKey.GeneralKey
    }
}
