/*
 * Drives the first step of setting up a Garmin watch. Tapping the progress button starts a scan
 * through the fragment-scoped service view model. The device list that comes back either selects
 * its first device and moves to the next screen, or restores the button and shows an error toast.
 * The activity-scoped device view model supplies the service binder that the service view model
 * needs, and its list of known devices decides which screen follows. The binding is set in
 * onCreateView and must exist before onActivityCreated wires the observers and the click listener.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garmin.android.connectiq.IQDevice
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import io.obdavia.DevicesViewModel
import io.obdavia.GuidelineLayoutBinding
import androidx.navigation.Navigation
import io.obdavia.OneTimeEvent
import io.obdavia.R
import io.obdavia.ServiceViewModel
import io.obdavia.wearable.service.GarminService

class GarminConnectStartSetupFragment : BaseFragment() {
    private val deviceViewModel by activityViewModels<DevicesViewModel>()
    val serviceViewModel by viewModels<ServiceViewModel>()

    lateinit var binding: GuidelineLayoutBinding

    private fun onRelevantDevicesReceived(event: OneTimeEvent<List<IQDevice>>) {
        // When this returns null, the whole block is skipped, so neither the button nor the
        // navigation changes.
        event.getContentIfNotHandled()?.let {
            if (it.isNotEmpty()) {
                binding.progressButton.showDone()
                // When several devices are returned, only the first in the list is selected.
                serviceViewModel.deviceSelection.current().setDevice(it[0])
                openNextStep()
            } else {
                binding.progressButton.showButton()
                Toast.makeText(context, getString(R.string.no_devices_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onSetupButtonClicked() {
        binding.progressButton.showProgress()
        serviceViewModel.startScan()
    }

    private fun onServiceBinderAvailable(binder: GarminService.GarminServiceBinder) {
        serviceViewModel.attachBinder(binder)
    }

    private fun openNextStep() {
        // With exactly one known device, navigation goes straight to linking. With zero or several
        // devices, it goes to the picker.
        if (deviceViewModel.devices.size == 1) {
            val bundle = Bundle()
            // The "nuki_ids" argument carries the nukiId of the single device as a string.
            bundle.putString("nuki_ids", deviceViewModel.devices[0].nukiId.toString())
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.KeyturnerLinkingFragment, bundle)
        } else {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.KeyturnerPickerFragment)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Both observers follow the view lifecycle, so they stop delivering when the view is
        // destroyed.
        deviceViewModel.serviceBinder.observe(viewLifecycleOwner, ::onServiceBinderAvailable)
        serviceViewModel.relevantDevices.observe(viewLifecycleOwner, ::onRelevantDevicesReceived)
        binding.progressButton.setOnClickListener { onSetupButtonClicked() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GuidelineLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }
}
