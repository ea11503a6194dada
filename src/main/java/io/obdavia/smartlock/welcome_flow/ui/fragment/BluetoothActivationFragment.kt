/*
 * Asks the user to turn on Bluetooth and moves the flow on once the shared view model reports it
 * active. A tap only sets unitEvents to true; navigation happens later, when getBluetoothActivated
 * emits true.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.BluetoothActivationBinding
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

internal class BluetoothActivationFragment : SmartLockBaseFragment() {

    private lateinit var binding: BluetoothActivationBinding

    /**
     * A false value is ignored, so the screen stays put until activation is reported.
     */
    private fun onBluetoothActivated(activated: Boolean) {
        if (activated) {
            viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.BLUETOOTH_ACTIVATED)
        }
    }

    private fun onActivateClick(view: View) {
        viewModel.unitEvents.setValue(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = BluetoothActivationBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            // Observed with the view lifecycle owner, so updates stop when the view is destroyed
            // and are observed again when a new view is created.
            getBluetoothActivated().observe(viewLifecycleOwner, ::onBluetoothActivated)
        }
        binding.activateButton.setOnClickListener(::onActivateClick)
    }
}
