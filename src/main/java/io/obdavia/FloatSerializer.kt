/*
 * Serializes Float values for kotlinx.serialization under a primitive FLOAT descriptor named
 * kotlin.Float, handing each value straight to the encoder's encodeFloat and reading it back with
 * decodeFloat.
 */
package io.obdavia

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

object FloatSerializer : KSerializer<Float> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Float", PrimitiveKind.FLOAT)

  override fun serialize(encoder: Encoder, value: Float) {
    encoder.encodeFloat(value)
  }

  override fun deserialize(decoder: Decoder): Float {
    return decoder.decodeFloat()
  }
}
