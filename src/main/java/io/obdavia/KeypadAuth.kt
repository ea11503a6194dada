/*
 * Carries a keypad code and a security PIN as a SecureCommand with a transaction id.
 */
package io.obdavia

class KeypadAuth(
    val keypadCode: Int,
    val securityPin: Int,
    transactionId: Int,
) : SecureCommand(transactionId)
