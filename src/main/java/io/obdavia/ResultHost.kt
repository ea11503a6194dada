package io.obdavia

/**
 * Host of a time-limited access screen: told whether any weekday is chosen, which decides if its
 * action may be taken.
 */
interface ResultHost {
    fun setActionEnabled(activate: Boolean)

    fun onDatesChanged(anyDateEnabled: Boolean) = setActionEnabled(anyDateEnabled)
}
