/*
 * Serializes a single Byte with kotlinx.serialization by passing it straight through the encoder's
 * and decoder's byte primitives.
 */
package io.obdavia

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ByteSerializer : KSerializer<Byte> {

    override fun serialize(encoder: Encoder, value: Byte) {
        encoder.encodeByte(value)
    }

    override fun deserialize(decoder: Decoder): Byte {
        return decoder.decodeByte()
    }

    /**
     * Reuses the built-in Byte serializer's descriptor, so formats treat this as the standard
     * primitive byte.
     */
    override val descriptor: SerialDescriptor = Byte.serializer().descriptor
}
