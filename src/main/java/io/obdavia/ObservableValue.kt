/*
 * Joins ObservableSource with ExpandableState; its scope is a Subscription, also callable with V.
 */
package io.obdavia

internal interface ObservableValue<V> : ObservableSource<V>, ExpandableState<V> {

    override val scope: Subscription<V>

    interface Subscription<V> : ExpandableState.Scope<V>, Function1<V, Unit>
}
