/*
 * Routes the buttons of a beacon-found dialog to the view model, using the action and context
 * given at construction; the neutral button does nothing.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import io.obdavia.DialogListener
import kotlinx.coroutines.launch

class BeaconFoundDialogCallback(private val model : AutoUnlockExpertSettingsSelectionViewModel, private val action : Int, private val context : Context) : DialogListener {
    override fun onNegativeClick() {
        // Launched in viewModelScope on ioDispatcher, so the click returns at once and the choice
        // regeneration is cancelled together with the view model.
        model.viewModelScope.launch(model.ioDispatcher) {
            BeaconFoundNegativeCoroutine(model, context).invoke()
        }
    }

    override fun onPositiveClick() {
        // Called directly on the click thread, passing the stored action.
        model.updateBeaconFoundActionOk(action, context)
    }

    override fun onNeutralClick() {
        // Do nothing.
    }
}
