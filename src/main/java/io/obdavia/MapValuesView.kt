/*
 * Exposes a builder's values as a collection whose size, lookup, clearing and iteration all go
 * straight to that builder, while adding is refused.
 */
package io.obdavia

/**
 * Mutable view of the values held by a [HashMapBuilder].
 */
internal class MapValuesView<K, V>(
    private val builder: HashMapBuilder<K, V>
) : BaseMutableCollection<V>(), MutableCollection<V> {
    
    override val size: Int
        get() = builder.size
    
    /**
     * A bare value carries no key to store it under, so adds throw.
     */
    override fun add(element: V): Boolean = 
        throw UnsupportedOperationException()
    
    override fun clear() = builder.clear()
    
    override fun contains(element: V): Boolean = builder.containsValue(element)
    
    override fun iterator(): MutableIterator<V> = MapValuesIterator(builder)
}
