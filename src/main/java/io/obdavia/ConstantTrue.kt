/*
 * Holds a flag query that returns true on every call.
 */
package io.obdavia

object ConstantTrue {
    fun isEnabled(): Boolean = true
}
