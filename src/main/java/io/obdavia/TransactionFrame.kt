package io.obdavia

/**
 * flagByte and sequence both start at zero until the caller sets them.
 */
public class TransactionFrame(transactionId: Int) : TypedResponseBase(transactionId) {
    public var flagByte: Byte = 0
    public var sequence: Int = 0
}
