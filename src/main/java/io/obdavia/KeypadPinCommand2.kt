package io.obdavia

/**
 * Command carrying a keypad code and a security PIN.
 *
 * @property keypadCode The keypad code.
 * @property securityPin The security PIN.
 */
class KeypadPinCommand2(
    transactionId: Int,
    val keypadCode: Int,
    val securityPin: Int
) : FixedTypeCommand(transactionId)
