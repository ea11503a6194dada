/*
 * Base state whose scope is also a callback for Unit results.
 */
package io.obdavia

interface ExpandableState<V> : BaseState<V> {

    interface Scope<V> : BaseState.BaseScope<V>, ResultCallback1<Unit>

    val scope: Scope<V>
}
