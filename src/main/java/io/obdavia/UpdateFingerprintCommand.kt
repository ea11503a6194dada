/*
 * Holds a fingerprintId, keypadCodeId, name and securityPin together with a transactionId.
 */
package io.obdavia

class UpdateFingerprintCommand(
    transactionId: Int,
    val fingerprintId: ByteArray,
    val keypadCodeId: Short,
    val name: String,
    val securityPin: Int
) : TypedResponseBase(transactionId)
