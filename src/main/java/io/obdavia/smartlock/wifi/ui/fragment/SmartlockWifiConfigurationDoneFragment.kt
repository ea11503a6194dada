/*
 * Shows the title and text for a completed Wi-Fi configuration, with a single button that closes
 * the screen.
 */
package io.obdavia.smartlock.wifi.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.obdavia.HiltSmartlockWifiConfigurationDoneFragment
import io.obdavia.R

/**
 * Wi-Fi configured: shows its title and text; the button closes the flow.
 */
class SmartlockWifiConfigurationDoneFragment : HiltSmartlockWifiConfigurationDoneFragment(R.layout.fragment_smartlock_wifi_configuration_done) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks these ids.
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.smartlock_wifi_configuration_done_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.smartlock_wifi_configuration_done_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.done)
            // Finishes the whole hosting activity, so every screen of the Wi-Fi flow closes
            // together, not just this one.
            setOnClickListener { requireActivity().finish() }
        }
    }
}
