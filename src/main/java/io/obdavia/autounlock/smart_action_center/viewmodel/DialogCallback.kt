/*
 * Dialog listener that acts only on the positive button, which opens a BatteryOptimizationDialog
 * with the stored context; the negative and neutral buttons do nothing.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import android.content.Context
import io.obdavia.BatteryOptimizationDialog
import io.obdavia.DialogListener

class DialogCallback(private val context : Context) : DialogListener {
    override fun onNegativeClick() {
        // Do nothing.
    }

    override fun onPositiveClick() {
        BatteryOptimizationDialog(context).show()
    }

    override fun onNeutralClick() {
        // Do nothing.
    }
}
