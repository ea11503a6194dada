package io.obdavia

/**
 * The door sensor firmware status request: the transaction id and the door sensor asked.
 */
class TransactionRequest(transactionId: Int) : OperationData(transactionId) {
    /** The door sensor whose firmware status is read. */
    var nukiId: Int = 0
}
