/*
 * Callback interface with one notification method that takes no arguments and returns nothing.
 */
package io.obdavia

interface ChangeListener2 {
    fun notifyChanged()
}
