/*
 * Response carrying a security PIN alongside the transaction id kept by TypedResponseBase.
 */
package io.obdavia

internal class SecurityPinCommand(transactionId: Int, securityPin: Int) : TypedResponseBase(transactionId) {
    val securityPin = securityPin
}
