package io.obdavia

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

/**
 * A store for the contextually dependent serializers.
 * Contextual serializers are serializers that capture the static type class but delegate
 * their serialization behavior to some other serializer dynamically retrieved
 * from the context.
 */
public abstract class SerializersModule {

    /**
     * Returns a contextual serializer associated with [kClass]
     * for the given [typeArgumentsSerializers].
     */
    public abstract fun <T : Any> getContextual(
        kClass: ReflectedType<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?

    /**
     * Returns a polymorphic serializer to serialize [value], an instance of [baseClass] or one of its subclasses.
     */
    @Suppress("UNUSED_PARAMETER")
    @ExperimentalSerializationApi
    public abstract fun <T : Any> getPolymorphicEncoder(baseClass: ReflectedType<in T>, value: T): SerializationStrategy<T>?

    /**
     * Returns a polymorphic deserializer for instances of [baseClass] or its subclasses associated with [serializedClassName].
     */
    @Suppress("UNUSED_PARAMETER")
    @ExperimentalSerializationApi
    public abstract fun <T : Any> getPolymorphicDecoder(baseClass: ReflectedType<in T>, serializedClassName: String?): ValueDeserializer<T>?
}
