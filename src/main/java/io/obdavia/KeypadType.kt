package io.obdavia

/** Which keypad a lock has paired, as its settings screens tell them apart. */
enum class KeypadType {
    UNKNOWN,
    NO_KEYPAD,
    KEYPAD_1,
    KEYPAD_2,
    KEYPAD_2_PRO,
    KEYPAD_2_NFC,
}
