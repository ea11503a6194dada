/*
 * Shows the paired screen: the layout comes from the constructor, so only the shared title, text
 * and button are filled here. Done closes the whole flow.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.obdavia.HiltExternalDoorSensorPairingFragment
import io.obdavia.R

/**
 * Door sensor paired: shows its title and text; the button closes the flow.
 */
class ExternalDoorSensorPairingSuccessfulFragment : HiltExternalDoorSensorPairingFragment(R.layout.fragment_external_door_sensor_pairing_successful) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.external_door_sensor_pairing_successful_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.external_door_sensor_pairing_successful_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.done)
            // finish() ends the activity that holds the flow instead of returning to an earlier
            // step.
            setOnClickListener { requireActivity().finish() }
        }
    }
}
