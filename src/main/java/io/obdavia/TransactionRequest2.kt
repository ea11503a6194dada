package io.obdavia

/**
 * Only passes transactionId through to OperationData.
 */
class TransactionRequest2(transactionId: Int) : OperationData(transactionId)
