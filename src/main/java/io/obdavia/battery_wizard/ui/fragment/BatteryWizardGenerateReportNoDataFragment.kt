/*
 * The battery wizard's page for too little statistics data, which the activity opens on
 * ErrorNotEnoughData: the base class inflates the given layout, and onViewCreated fills its title,
 * text and button.
 */
package io.obdavia.battery_wizard.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.obdavia.HiltBatteryReportNoDataFragment
import io.obdavia.R

/**
 * No battery data: shows its title and text; the button closes the flow.
 */
class BatteryWizardGenerateReportNoDataFragment : HiltBatteryReportNoDataFragment(R.layout.fragment_battery_wizard_generate_report_no_data) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.battery_wizard_generate_report_no_data_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.battery_wizard_generate_report_no_data_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.close)
            // Finishing the activity ends the whole wizard, not just this page.
            setOnClickListener { requireActivity().finish() }
        }
    }
}
