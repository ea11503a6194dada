/*
 * A BooleanProvider whose get always returns true and holds no state.
 */
package io.obdavia

internal object AlwaysTrueProvider : BooleanProvider {
    override fun get(): Boolean {
        return true
    }
}
