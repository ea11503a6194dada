/*
 * A secure command carrying a transaction id and a mutable request id.
 */
package io.obdavia

class TransactionRequest3(transactionId: Int) : SecureCommand(transactionId) {

	var requestId: Int = 0
}
