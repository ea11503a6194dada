/*
 * Reads values one at a time, either as primitives, strings or null markers, or through nested
 * structures and inline decoders that each return a further decoder.
 */
package io.obdavia

interface Decoder {
    /**
     * Hands this decoder to the deserializer, which builds the result by calling the primitive
     * decode methods.
     */
    fun <T> decodeSerializableValue(
        deserializer: ValueDeserializer<out T>
    ): T {
        return deserializer.deserialize(this)
    }

    fun decodeBoolean(): Boolean
    fun decodeByte(): Byte
    fun decodeShort(): Short
    fun decodeInt(): Int
    fun decodeLong(): Long
    fun decodeFloat(): Float
    fun decodeDouble(): Double
    fun decodeChar(): Char
    fun decodeString(): String
    fun decodeInline(descriptor: StructureDescriptor): Decoder

    fun decodeNotNullMark(): Boolean

    fun decodeNull(): Nothing?

    fun beginStructure(descriptor: StructureDescriptor): StructureDecoder
}
