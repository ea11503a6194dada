/*
 * Click action for the test button; invoking it runs the lambda.
 */
package io.obdavia

class TestButtonAction(private val action: () -> kotlin.Unit) : () -> kotlin.Unit {
    override fun invoke() {
        action()
    }

}
