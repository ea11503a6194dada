/*
 * Wraps polymorphic lookups so that a missing deserializer for a class name, or a missing
 * serializer for a value's runtime class, goes to a not-registered error helper along with the
 * base class.
 */
package io.obdavia

internal fun <T : Any> PolymorphicSerializerBase<T>.findDeserializerOrThrow(
    decoder: StructureDecoder,
    klassName: String?
): ValueDeserializer<out T> {
    return findDeserializer(decoder, klassName) ?: throwSubtypeNotRegistered(klassName, baseClass)
}

internal fun <T : Any> PolymorphicSerializerBase<T>.findSerializerOrThrow(
    encoder: ValueEncoder,
    value: T
): ValueSerializer<T> {
    return findSerializer(encoder, value) ?: throwClassNotRegistered(value::class, baseClass)
}
