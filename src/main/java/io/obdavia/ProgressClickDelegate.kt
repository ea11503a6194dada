/*
 * Wraps a click callback as a function object that forwards each call.
 */
package io.obdavia

class ProgressClickDelegate(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
