/*
 * Property with two receivers and a value, set through an Accessor built lazily on first use.
 * Calling the property hands the arguments to the accessor's call, and the accessor's invoke hands
 * them back to the property. PUBLICATION lets racing threads each build an accessor, but only one
 * is kept.
 */
package io.obdavia

class MutableProperty<D : Any, E : Any, V>(
    container: DeclarationContainer,
    descriptor: PropertyDescriptor,
) : PropertyBase<D, E, V>(container, descriptor), BiProperty<D, E, V>, ExpandableState {
    private val lazyAccessor = lazy(LazyThreadSafetyMode.PUBLICATION) { Accessor<D, E, V>(this) }

    override val scope: Accessor<D, E, V>
        get() = lazyAccessor.value

    operator fun invoke(receiver1: D, receiver2: E, value: V) {
        scope.call(receiver1, receiver2, value)
    }

    class Accessor<D : Any, E : Any, V>(override val property: MutableProperty<D, E, V>) : MutablePropertyBase.Setter<V>(), ExpandableState.Scope, Function3<D, E, V, Unit> {
        override val holder get() = property

        override fun invoke(receiver1: D, receiver2: E, value: V) {
            property(receiver1, receiver2, value)
        }
    }
}
