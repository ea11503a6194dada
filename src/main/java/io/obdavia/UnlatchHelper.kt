package io.obdavia

import android.content.Context
import android.os.Bundle
import android.view.View
import io.obdavia.ui.view.ProgressButton

/**
 * Holds the door handle (knob state) choice of a screen: finds the knob, lever and lift-up handle
 * buttons and the done button in [view], sends their clicks to [listener], marks the chosen one
 * and restores the choice saved under "selection".
 */
class UnlatchHelper(
    private val context: Context?,
    view: View?,
    listener: View.OnClickListener,
    savedInstanceState: Bundle?,
    private val liftUpHandleSupported: Boolean,
) {
    val doneButton: ProgressButton = view!!.findViewById(R.id.button)
    val knobButton: View = view!!.findViewById(R.id.knob_button)
    val leverButton: View = view!!.findViewById(R.id.lever_button)
    val liftUpHandleButton: View = view!!.findViewById(R.id.lift_up_handle_button)

    var knobState: KnobState = KnobState.UNKNOWN
        private set

    init {
        doneButton.setOnClickListener(listener)
        knobButton.setOnClickListener(listener)
        leverButton.setOnClickListener(listener)
        liftUpHandleButton.setOnClickListener(listener)
        liftUpHandleButton.visibility = if (liftUpHandleSupported) View.VISIBLE else View.GONE

        val saved = savedInstanceState?.getSerializable("selection") as? KnobState
        selectKnobState(saved ?: KnobState.UNKNOWN)
    }

    /** Marks the button of [state] as chosen and the others as not. */
    fun selectKnobState(state: KnobState) {
        knobState = state
        knobButton.isSelected = state == KnobState.KNOB
        leverButton.isSelected = state == KnobState.LEVER
        liftUpHandleButton.isSelected = state == KnobState.LIFT_UP_HANDLE_KNOB || state == KnobState.LIFT_UP_HANDLE_LEVER
    }

    /** Shows the current choice again when the screen becomes visible. */
    fun onVisible() {
        doneButton.showButton()
        selectKnobState(knobState)
    }

    fun showLoading() {
        doneButton.showProgress()
    }

    fun hideLoading() {
        doneButton.showButton()
    }
}
