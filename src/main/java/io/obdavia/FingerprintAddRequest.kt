/*
 * Command carrying a fingerprint id, keypad code id, name and security PIN.
 */
package io.obdavia

class FingerprintAddRequest(
    transactionId: Int,
    val fingerprintId: ByteArray,
    val keypadCodeId: Short,
    val name: String,
    val securityPin: Int
) : FixedTypeCommand(transactionId)
