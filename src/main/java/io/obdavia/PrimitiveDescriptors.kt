/*
 * Wraps a name and a stub GeneratedSerializer in Uv1 and returns the result as a SerialDescriptor.
 */
package io.obdavia

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
fun <T> createPrimitiveDescriptor(name: String, primitiveSerializer: KSerializer<T>): SerialDescriptor {

    return Uv1(name, object : GeneratedSerializer<T> {

        // Serialize, deserialize and descriptor all throw. Only childSerializers returns a value.
        override fun serialize(encoder: Encoder, value: T) {
            throw IllegalStateException("unsupported")
        }

        override fun deserialize(decoder: Decoder): T {
            throw IllegalStateException("unsupported")
        }

        override val descriptor: SerialDescriptor
            get() = throw IllegalStateException("unsupported")

        // Reports the given primitive serializer as the single child.
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(primitiveSerializer)
    })
}
