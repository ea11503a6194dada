/*
 * Serializes structured values through one encoder whose element calls each check
 * shouldEncodeElement2 and then hand off to a plain value write that subclasses implement. Control
 * runs from an element call, through the filter, to one of nine abstract primitive writes or to
 * encodeSerializableValue. Starting a structure or an inline value returns this same instance, so
 * nested content reaches the same filter and writes. Subclasses supply only the primitive writes
 * and, if needed, the filter.
 */
package io.obdavia

/**
 * Base encoder that forwards each element to the matching value encoding method
 * when [shouldEncodeElement2] accepts it; by default every element is encoded.
 */
internal abstract class ElementFilteringEncoder : ElementEncoder, ValueEncoder {
    /**
     * Called once before each element is written, with the index taken relative to the given
     * descriptor. Returning false skips that element's write altogether.
     */
    open fun shouldEncodeElement2(
        descriptor: StructureDescriptor,
        index: Int
    ): Boolean = true

    /**
     * This is the only element method not marked final, so subclasses may change how whole
     * serializable elements are handled.
     */
    override fun <T> encodeSerializableElement(
        descriptor: StructureDescriptor,
        index: Int,
        serializer: ValueSerializer<T>,
        value: T
    ) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeSerializableValue(serializer, value)
        }
    }

    final override fun encodeShortElement(descriptor: StructureDescriptor, index: Int, value: Short) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeShort(value)
        }
    }

    final override fun encodeIntElement(descriptor: StructureDescriptor, index: Int, value: Int) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeInt(value)
        }
    }

    /**
     * A rejected element still yields an encoder, NullEncoder, so callers always get a non-null
     * target. An accepted one passes the element's own descriptor to encodeInline.
     */
    final override fun encodeInlineElement(descriptor: StructureDescriptor, index: Int): ValueEncoder =
        if (shouldEncodeElement2(descriptor, index)) encodeInline(descriptor.getElementDescriptor(index))
        else NullEncoder

    final override fun encodeDoubleElement(descriptor: StructureDescriptor, index: Int, value: Double) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeDouble(value)
        }
    }

    final override fun encodeFloatElement(descriptor: StructureDescriptor, index: Int, value: Float) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeFloat(value)
        }
    }

    final override fun encodeLongElement(descriptor: StructureDescriptor, index: Int, value: Long) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeLong(value)
        }
    }

    final override fun encodeCharElement(descriptor: StructureDescriptor, index: Int, value: Char) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeChar(value)
        }
    }

    final override fun encodeByteElement(descriptor: StructureDescriptor, index: Int, value: Byte) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeByte(value)
        }
    }

    final override fun encodeStringElement(descriptor: StructureDescriptor, index: Int, value: String) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeString(value)
        }
    }

    final override fun encodeBooleanElement(descriptor: StructureDescriptor, index: Int, value: Boolean) {
        if (shouldEncodeElement2(descriptor, index)) {
            encodeBoolean(value)
        }
    }

    /**
     * Returning this keeps no per-structure state, so indices seen by the filter inside a nested
     * structure refer to that structure's descriptor.
     */
    override fun beginStructure(descriptor: StructureDescriptor): ElementEncoder = this

    override fun encodeInline(descriptor: StructureDescriptor): ValueEncoder = this

    /**
     * Left empty because beginStructure opened nothing that needs closing.
     */
    override fun endStructure(descriptor: StructureDescriptor) {
    }

    /**
     * These abstract writes are the only place primitive values reach the output.
     */
    abstract override fun encodeShort(value: Short)

    abstract override fun encodeInt(value: Int)

    abstract override fun encodeDouble(value: Double)

    abstract override fun encodeFloat(value: Float)

    abstract override fun encodeLong(value: Long)

    abstract override fun encodeChar(value: Char)

    abstract override fun encodeByte(value: Byte)

    abstract override fun encodeString(value: String)

    abstract override fun encodeBoolean(value: Boolean)
}
