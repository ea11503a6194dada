package io.obdavia

class ByteConverter {
    fun fromByte(byte: Byte): BooleanFlag {
        return BooleanFlag.from(byte)
    }

    /**
     * A null flag maps to null instead of a default byte.
     */
    fun toByte(booleanFlag: BooleanFlag?): Byte? {
        return booleanFlag?.byteValue
    }
}
