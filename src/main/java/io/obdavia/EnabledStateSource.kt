/*
 * Exposes whether something is enabled as an observable Boolean state.
 */
package io.obdavia

interface EnabledStateSource {
    fun getEnabledFlow(): State<Boolean>
}
