package io.obdavia

/**
 * Carries only the transaction id through to BridgeCommand.
 */
class TransactionRequest(transactionId: Int) : BridgeCommand(transactionId)
