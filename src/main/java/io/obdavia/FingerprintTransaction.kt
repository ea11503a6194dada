/*
 * Holds a fingerprint ID, name and security PIN on a typed response, and only the class itself can
 * reassign these properties.
 */
package io.obdavia

class FingerprintTransaction(
    transactionId: Int,
    fingerprintId: ByteArray,
    name: String,
    securityPin: Int
) : TypedResponseBase(transactionId) {
    var fingerprintId: ByteArray = fingerprintId
        private set
    var name: String = name
        private set
    var securityPin: Int = securityPin
        private set
}
