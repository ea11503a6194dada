/*
 * Wraps the done-button callback; invoking it just calls the lambda.
 */
package io.obdavia

class DoneButtonAction(private val action: () -> kotlin.Unit) : () -> kotlin.Unit {
    override fun invoke() {
        action()
    }

}
