/*
 * Serializes Int with kotlinx.serialization by passing the value straight to the encoder and
 * reading it straight back from the decoder.
 */
package io.obdavia

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object IntSerializer : KSerializer<Int> {
    /**
     * Reusing the built-in Int descriptor gives formats the same serial name and primitive kind as
     * the default Int serializer.
     */
    override val descriptor: SerialDescriptor =
        Int.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeInt(value)
    }

    override fun deserialize(decoder: Decoder): Int {
        return decoder.decodeInt()
    }
}
