package io.obdavia

/**
 * Supplies a boolean on each call to get().
 */
interface BooleanProvider {
    fun get(): Boolean
}
