package io.obdavia

/**
 * Only passes transactionId through to BridgeCommand.
 */
class TransactionRequest2(transactionId: Int) : BridgeCommand(transactionId)
