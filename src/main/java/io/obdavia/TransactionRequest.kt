package io.obdavia

/**
 * The door sensor firmware status request: the transaction id and the door sensor asked.
 */
class TransactionRequest(transactionId: Int) : SecureCommand(transactionId)
