/*
 * Adds writing to a property with one receiver. set goes through the setter's call, and the
 * setter's invoke routes back to set. The setter object is built once, on first request, and
 * shared by every later caller.
 */
package io.obdavia

internal class MutablePropertyImpl<T, V> : Property1Impl<T, V>, MutableProperty1<T, V> {
    constructor(container: DeclarationContainer, name: String, signature: String, boundReceiver: Any?) : super(
        container = container,
        name = name,
        signature = signature,
        boundReceiver = boundReceiver
    )

    constructor(container: DeclarationContainer, descriptor: PropertyDescription) : super(
        container = container,
        descriptor = descriptor
    )

    override fun set(receiver: T, value: V) {
        setter().call(receiver, value)
    }

    /**
     * If threads race, PUBLICATION mode may build several Setter objects, but every caller ends up
     * with the first one stored.
     */
    private val lazySetter = lazy(LazyThreadSafetyMode.PUBLICATION) { Setter(property = this) }

    class Setter<T, V>(override val property: MutablePropertyImpl<T, V>) :
        PropertyImplBase.SetterBase<V>(), MutableProperty1.Setter<T, V> {

        override operator fun invoke(receiver: T, value: V) {
            property.set(receiver, value)
        }
    }

    override fun setter(): Setter<T, V> = lazySetter.value
}
