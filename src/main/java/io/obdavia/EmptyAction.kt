/*
 * A no-op click action, used where a button must do nothing.
 */
package io.obdavia

object EmptyAction : () -> kotlin.Unit {
    override fun invoke() {
        // Do Nothing
    }
}
