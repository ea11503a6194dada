/*
 * Serializer for kotlin.Nothing that reports NothingDescriptor as its shape but refuses to encode
 * or decode anything.
 */
package io.obdavia

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object NothingSerializer : KSerializer<Nothing> {
    override val descriptor: SerialDescriptor = NothingDescriptor

    /**
     * It never returns normally: no Nothing value can exist, so both methods always throw
     * SerializationException.
     */
    override fun serialize(encoder: Encoder, value: Nothing): Unit = throw SerializationException("'kotlin.Nothing' cannot be serialized")

    override fun deserialize(decoder: Decoder): Nothing = throw SerializationException("'kotlin.Nothing' does not have instances")
}
