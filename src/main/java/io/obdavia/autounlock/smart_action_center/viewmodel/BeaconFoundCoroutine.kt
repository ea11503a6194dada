/*
 * When invoked from a coroutine, rebuilds the device-found choice list with
 * generateDeviceFoundChoices and publishes it by assigning mutableChoices.value.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import android.content.Context

class BeaconFoundCoroutine(private val model : AutoUnlockExpertSettingsSelectionViewModel, private val context : Context) {

    suspend operator fun invoke() {
        model.mutableChoices.value = model.generateDeviceFoundChoices(context)
    }
}
