/*
 * SecureCommand with mutable progress fields, all starting at zero or false.
 */
package io.obdavia

class TransactionPacket(
    transactionId: Int,
) : SecureCommand(
    transactionId,
) {
    var done = false
    var length = 0
    var count = 0
    var type: Byte = 0
    var status: Short = 0
}
