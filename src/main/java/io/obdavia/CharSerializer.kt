package io.obdavia

/**
 * Represents a custom serializer for [Char] values.
 */
object CharSerializer : ValueSerializer<Char> {
    /**
     * The descriptor that represents the serialized form of a `Char`.
     */
    override val descriptor: TypeDescriptor =
        PrimitiveTypeDescriptor(
            "kotlin.Char",
            PrimitiveTypeKind.CHAR
        )

    /**
     * Serializes a character value using a [ValueEncoder].
     *
     * @param encoder the encoder to handle the serialization process.
     * @param value the character value to be serialized.
     */
    override fun serialize(
        encoder: ValueEncoder,
        value: Char
    ) {
        // Writes the character through the encoder's own char primitive, matching the CHAR kind in
        // the descriptor.
        encoder.encodeChar(value)
    }

    /**
     * Deserializes a character value from the given decoder.
     *
     * @param decoder the decoder from which the character value will be deserialized.
     * @return the deserialized character value.
     */
    override fun deserialize(decoder: ValueDecoder): Char =
        decoder.decodeChar()
}
