/*
 * A source exposes its holder, and a holder, being a ResourceProvider, hands back a source.
 */
package io.obdavia

interface ResourceHolderSource<V> : ReflectiveCallable<V> {

    val holder: ResourceHolder<V>

    fun interface ResourceProvider<V> {

        fun getResource(): ResourceHolderSource<V>
    }

    interface ResourceHolder<V> : ResourceProvider<V>, ResultCallback2<V>
}
