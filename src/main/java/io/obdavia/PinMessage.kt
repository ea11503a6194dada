/*
 * A response carrying a security PIN; it passes transactionId to TypedResponseBase.
 */
package io.obdavia

class PinMessage(
    transactionId: Int,
    val securityPin: Int,
    ) : TypedResponseBase(transactionId)
