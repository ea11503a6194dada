/*
 * Declares the value-level encoder contract. Primitives and null are written directly, while
 * structures, collections and inline values return a further encoder that handles their contents.
 */
package io.obdavia

import kotlinx.serialization.SerializationStrategy

interface ValueEncoder {
    fun getModule(): SerializersModule

    // Primitives
    fun encodeNull()

    fun encodeString(value: String)

    fun encodeInt(value: Int)

    fun encodeLong(value: Long)

    fun encodeByte(value: Byte)

    fun encodeShort(value: Short)

    fun encodeFloat(value: Float)

    fun encodeDouble(value: Double)

    fun encodeBoolean(value: Boolean)

    fun encodeChar(value: Char)

    // Structured types
    fun beginStructure(descriptor: StructureDescriptor): ElementEncoder

    /**
     * By default collectionSize is ignored and a collection is opened like any other structure;
     * implementations can override this to use the size.
     */
    fun beginCollection(
        descriptor: StructureDescriptor,
        collectionSize: Int,
    ): ElementEncoder = beginStructure(descriptor)

    fun encodeInline(descriptor: StructureDescriptor): ValueEncoder

    fun <T> encodeSerializableValue(
        serializer: SerializationStrategy<T>,
        value: T,
    ) {
        // By default this passes this encoder to the serializer, which then writes the value
        // through it.
        serializer.serialize(this, value)
    }
}
