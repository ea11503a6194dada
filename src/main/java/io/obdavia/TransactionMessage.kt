/*
 * Gives SecureCommand a concrete type and passes the transaction id straight to its constructor.
 */
package io.obdavia

class TransactionMessage(transactionId: Int): SecureCommand(transactionId)
