/*
 * A Transaction carrying a mutable sequence number, starting at zero, and a nullable payload.
 */
package io.obdavia

class TransactionState(transactionId: Int) : Transaction(transactionId) {
    var sequenceNumber: Int = 0
    var payload: OperationData? = null
}
