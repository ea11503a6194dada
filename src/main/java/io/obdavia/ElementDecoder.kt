package io.obdavia

/**
 * Reads the elements of a structure described by an [ElementDescriptor].
 */
public interface ElementDecoder {

    public val serializersModule: SerializerRegistry

    /**
     * Called once all elements of the structure have been read.
     */
    public fun endStructure(descriptor: ElementDescriptor)

    /**
     * Whether the elements can be read in order without asking for each index.
     */
    public fun decodeSequentially(): Boolean = false

    /**
     * Number of elements in the structure, or -1 when it is not known up front.
     */
    public fun decodeCollectionSize(descriptor: ElementDescriptor): Int = -1

    /**
     * Returns the index of the next element to read; callers keep calling until the structure
     * reports it has no more elements.
     */
    public fun decodeElementIndex(descriptor: ElementDescriptor): Int

    public fun decodeBooleanElement(descriptor: ElementDescriptor, index: Int): Boolean
    public fun decodeByteElement(descriptor: ElementDescriptor, index: Int): Byte
    public fun decodeShortElement(descriptor: ElementDescriptor, index: Int): Short
    public fun decodeIntElement(descriptor: ElementDescriptor, index: Int): Int
    public fun decodeLongElement(descriptor: ElementDescriptor, index: Int): Long
    public fun decodeFloatElement(descriptor: ElementDescriptor, index: Int): Float
    public fun decodeDoubleElement(descriptor: ElementDescriptor, index: Int): Double
    public fun decodeCharElement(descriptor: ElementDescriptor, index: Int): Char
    public fun decodeStringElement(descriptor: ElementDescriptor, index: Int): String

    /**
     * Returns a decoder for an inline element at index, read through ValueDecoder rather than as a
     * whole structure.
     */
    public fun decodeInlineElement(descriptor: ElementDescriptor, index: Int): ValueDecoder

    /**
     * Reads the element at [index] with the given [deserializer].
     */
    public fun <T> decodeSerializableElement(
        descriptor: ElementDescriptor,
        index: Int,
        deserializer: ValueDeserializer<out T>,
        previousValue: T? = null,
    ): T
}
