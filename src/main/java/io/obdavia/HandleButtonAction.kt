/*
 * Click action for the handle instruction button; invoking it calls the wrapped lambda.
 */
package io.obdavia

class HandleButtonAction(
    private val action: () -> kotlin.Unit
) : () -> kotlin.Unit {

    override fun invoke() {
        action()
    }
}
