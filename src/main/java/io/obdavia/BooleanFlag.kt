package io.obdavia

/**
 * The variant of a paired keypad 2 as the lock reports it (0 is no keypad 2, see DeviceInfo3.isKeypad2).
 * The wire values of the variants are our own scheme; the device stand-in uses the same.
 */
enum class BooleanFlag(val byteValue: Byte) {
    UNKNOWN(0),
    KEYPAD_2(1),
    KEYPAD_2_PRO(2),
    KEYPAD_2_NFC(3);

    companion object {
        @JvmStatic
        fun from(value: Int): BooleanFlag = entries.firstOrNull { it.byteValue.toInt() == value } ?: UNKNOWN

        @JvmStatic
        fun from(value: Byte): BooleanFlag = from(value.toInt())
    }
}
