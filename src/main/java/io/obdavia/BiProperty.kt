/*
 * Models a value read from two receivers at once, with its getter exposed as a two-argument
 * resource holder.
 */
package io.obdavia

interface BiProperty<in D, in E, out V> : ResourceHolderSource<V>, kotlin.Function2<D, E, V> {
    override val holder: Getter<D, E, V>

    fun get(receiver1: D, receiver2: E): V

    interface Getter<in D, in E, out V> : ResourceHolderSource.ResourceHolder<V>, kotlin.Function2<D, E, V>
}
