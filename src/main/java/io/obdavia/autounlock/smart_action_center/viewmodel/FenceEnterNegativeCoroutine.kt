/*
 * Run after a fence-enter dialog is declined; it regenerates the geofence-enter choices and
 * assigns them to mutableChoices.value.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import android.content.Context

class FenceEnterNegativeCoroutine(private val model : AutoUnlockExpertSettingsSelectionViewModel, private val context : Context) {

    suspend operator fun invoke() {
        model.mutableChoices.value = model.generateGeofenceEnterChoices(context)
    }
}
