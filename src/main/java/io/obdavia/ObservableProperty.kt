/*
 * Holds one value and serves it as a read-write delegate; every write first asks shouldChange,
 * which may veto it, and only accepted writes store the new value.
 */
package io.obdavia

abstract class ObservableProperty<V>(initialValue: V) : ReadWriteDelegate<Any?, V> {
    var value: V = initialValue

    override fun getValue(thisRef: Any?, property: ResourceHolderSource<*>): V = value
    override fun setValue(thisRef: Any?, property: ResourceHolderSource<*>, newValue: V) {
        val oldValue = this.value
        if (!shouldChange(property, oldValue, newValue)) return
        this.value = newValue
        // Runs after the store, so afterChange sees the new value already in value.
        afterChange(property, oldValue, newValue)
    }

    open fun shouldChange(property: ResourceHolderSource<*>, oldValue: V, newValue: V) = true
    open fun afterChange(property: ResourceHolderSource<*>, oldValue: V, newValue: V) = Unit

    override fun toString() = "ObservableProperty(value=$value)"
}
