/*
 * Forwards every action integer from the ActionListener callback to the view model's
 * updateScanTimeout, along with the context given at construction.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import android.content.Context
import io.obdavia.ActionListener

class ModeActionListener(private val model : AutoUnlockExpertSettingsSelectionViewModel, private val context : Context) : ActionListener {
    override fun onAction(action: Int) {
        model.updateScanTimeout(action, context)
    }
}
