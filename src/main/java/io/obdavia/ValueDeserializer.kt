package io.obdavia

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * Describes how the objects of class [T] are deserialized.
 */
public interface ValueDeserializer<out T> {

    /**
     * Deserializes data from an input [decoder] to the object.
     */
    public fun deserialize(decoder: Decoder): T

    /**
     * Descriptor of the serializable [T] objects.
     */
    public val descriptor: SerialDescriptor
}
