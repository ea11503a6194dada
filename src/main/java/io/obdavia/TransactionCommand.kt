/*
 * SecureCommand subclass whose constructor only passes a transaction id to the superclass.
 */
package io.obdavia

internal class TransactionCommand : SecureCommand {
    public constructor(transactionId: Int) : super(transactionId)
}
