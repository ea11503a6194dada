/*
 * Keeps a two-level map from descriptor to typed key to value. put creates each inner map on first
 * use, get casts the stored value back to the key's type, and getOrPut combines them so the
 * default is computed only when no value is stored.
 */
package io.obdavia

/**
 * Caches values per descriptor and key.
 */
class DescriptorStore {
    @JvmField
    val values: MutableMap<StructureDescriptor, MutableMap<Key<*>, Any>> =
        MapFactory.create(16)

    /**
     * Declares no fields and is not a data class, so keys match by identity.
     */
    class Key<T>

    @Suppress("UNCHECKED_CAST")
    public operator fun <T : Any> get(descriptor: StructureDescriptor, key: Key<T>): T? {
        return values[descriptor]?.get(key) as T?
    }

    public fun <T : Any> getOrPut(descriptor: StructureDescriptor, key: Key<T>, defaultValue: () -> T): T {
        var value = get<T>(descriptor = descriptor, key = key)
        // T is non-null, so null here means nothing is stored yet.
        if (value == null) {
            value = defaultValue()
            put(descriptor = descriptor, key = key, value = value)
        }
        return value
    }

    public fun <T : Any> put(descriptor: StructureDescriptor, key: Key<T>, value: T) {
        values.getOrPut(key = descriptor) { MapFactory.create(2) } [key] = value
    }
}
