/*
 * Supplies, on each call, a new ReflectedProperty.SwitchingProvider wrapping the property it was
 * built with.
 */
package io.obdavia

public class Builder(
    private val outer: ReflectedProperty<*>,
) : Function0<ReflectedProperty.SwitchingProvider<*>> {
    override operator fun invoke(
    ): ReflectedProperty.SwitchingProvider<*> = ReflectedProperty.SwitchingProvider(
        outer
    )
}
