/*
 * Shows the screen that confirms MQTT was configured, and turns a press of its continue button
 * into a NAVIGATE_TO_MQTT_STATE event on the setup view model, which is shared with the host
 * activity.
 */
package io.obdavia.mqtt.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.BaseFragment
import io.obdavia.MqttConfigureSuccessBinding
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel.NavigationDestination

class MQTTConfigureSuccessFragment : BaseFragment(), View.OnClickListener {
    /**
     * Scoped to the activity, so this instance is the same one the other setup fragments post
     * navigation events to.
     */
    private val viewModel: MQTTSetupActivityViewModel by activityViewModels()

    lateinit var binding: MqttConfigureSuccessBinding

    override fun onClick(view: View) {
        when (view) {
            // setValue must run on the main thread, and click callbacks are delivered there.
            binding.continueButton -> viewModel.navigationEvents.setValue(
                NavigationDestination.NAVIGATE_TO_MQTT_STATE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must be assigned here, before any click can arrive, because onClick compares
        // against its views.
        binding = MqttConfigureSuccessBinding.inflate(layoutInflater, container, false)
        binding.continueButton.setOnClickListener(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
