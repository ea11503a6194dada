/*
 * Shows the end of recalibration in the shared title, text and button views. The done button
 * closes the activity instead of going back a step. requireViewById throws if the layout lacks any
 * of those ids.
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
 * Recalibration finished: shows its title and text; the button closes the flow.
 */
class ExternalDoorSensorRecalibrationFinishedFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_external_door_sensor_recalibration_finished, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.external_door_sensor_recalibration_finished_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.external_door_sensor_recalibration_finished_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.done)
            // Ends the whole activity, so none of the recalibration steps stay on the back stack.
            setOnClickListener { requireActivity().finish() }
        }
    }
}
