package io.obdavia

/**
 * Carries only the transaction id through to OperationData.
 */
class TransactionRequest(transactionId: Int) : OperationData(transactionId)
