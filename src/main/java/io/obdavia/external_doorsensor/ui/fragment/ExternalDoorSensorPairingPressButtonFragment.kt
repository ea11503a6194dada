/*
 * Shows the press-the-button hint, filling the shared title, text and button views from this
 * screen's strings; its OK button goes one step back. requireViewById throws if the layout lacks
 * any of the three ids.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.obdavia.BaseFragment
import io.obdavia.R

/**
 * Press the button: shows its title and text; the button goes back to the previous step.
 */
class ExternalDoorSensorPairingPressButtonFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_external_door_sensor_pairing_press_button, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.external_door_sensor_pairing_press_button_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.external_door_sensor_pairing_press_button_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.ok)
            // Goes through the dispatcher, so any registered back callback, such as the navigation
            // stack's, handles it the same as the system back key.
            setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
    }
}
