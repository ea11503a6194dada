/*
 * Converts a byte to a KeypadType and a KeypadType back to its byte; a null KeypadType gives null.
 */
package io.obdavia

class ByteConverter {
    fun fromByte(byte: Byte): KeypadType {
        return KeypadType.from(byte)
    }

    fun toByte(booleanFlag: KeypadType?): Byte? {
        return booleanFlag?.byteValue
    }
}
