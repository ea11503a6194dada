/*
 * An action declared as an extension on ScopedReceiver, so each implementation runs with that
 * receiver in scope.
 */
package io.obdavia

@InjectedViewModel
interface ScopedAction {
    fun ScopedReceiver.apply()

}
