/*
 * Wraps a lambda so that a button click runs it unchanged.
 */
package io.obdavia

class ButtonClickAction(
    private val action: () -> kotlin.Unit
) : () -> kotlin.Unit {

    override fun invoke() {
        action()
    }
}
