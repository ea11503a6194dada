/*
 * Carries fingerprint, keypad code, name and PIN data, passing transactionId to SecureCommand.
 */
package io.obdavia

class FingerprintCommand2(
    val fingerprintId: ByteArray,
    val keypadCodeId: Short,
    val name: String,
    val securityPin: Int,
    transactionId: Int,
) : SecureCommand(transactionId)
