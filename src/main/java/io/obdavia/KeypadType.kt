package io.obdavia

/**
 * Which keypad a lock has paired, as its settings screens tell them apart. The keypad 2 variants carry the
 * variant a keypad 2 reports (0 is no keypad 2, see DeviceInfo3.isKeypad2); the wire values are our own
 * scheme (the device stand-in uses the same), 4 and 5 are never reported by a keypad.
 */
enum class KeypadType(val byteValue: Byte) {
    UNKNOWN(0),
    NO_KEYPAD(4),
    KEYPAD_1(5),
    KEYPAD_2(1),
    KEYPAD_2_PRO(2),
    KEYPAD_2_NFC(3);

    val value: Int
        get() = byteValue.toInt()

    companion object {
        @JvmStatic
        fun from(value: Int): KeypadType = entries.firstOrNull { it.byteValue.toInt() == value } ?: UNKNOWN

        @JvmStatic
        fun from(value: Byte): KeypadType = from(value.toInt())
    }
}
