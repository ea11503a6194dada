/*
 * Click action for the handle screen; invoke forwards to the lambda.
 */
package io.obdavia

class LiftHandleAction(
    private val action: () -> kotlin.Unit
) : () -> kotlin.Unit {

    override fun invoke() {
        action()
    }
}
