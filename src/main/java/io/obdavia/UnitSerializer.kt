/*
 * Serializer for Unit that hands the descriptor, decoding and encoding to an ObjectSerializer
 * named kotlin.Unit. deserialize and serialize forward to the public decodeUnit and encodeUnit,
 * which callers can also use directly.
 */
package io.obdavia

public object UnitSerializer : Serializer<Unit> {
    private val serializer: ObjectSerializer<Unit> = ObjectSerializer("kotlin.Unit", Unit)

    override val descriptor: StructureDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder) = decodeUnit(decoder)

    override fun serialize(encoder: ValueEncoder, value: Unit) = encodeUnit(encoder, value)

    public fun decodeUnit(decoder: Decoder) {
        serializer.deserialize(decoder)
    }

    public fun encodeUnit(encoder: ValueEncoder, value: Unit) {
        serializer.serialize(encoder, value)
    }
}
