/*
 * Reads a value from a receiver, is also callable as a function, and offers a mutable form.
 */
package io.obdavia

interface PropertyAccessor<T, V> : ReadableProperty<V>, Function1<T, V> {

    fun get(receiver: T): V

    fun toMutable(): MutablePropertyAccessor<T, V>

    interface MutablePropertyAccessor<T, V> : ReadableProperty.Getter<V>, Function1<T, V>
}
