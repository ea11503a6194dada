/*
 * Runs the screen that starts wearable setup. A button click shows progress and asks the
 * fragment-scoped service view model to start the service. The activity-scoped devices view model
 * supplies a binder, which is attached. The precondition result then either resets the button with
 * an error toast, or saves the first device and navigates. The binding is inflated in onCreateView
 * and must exist before the later lifecycle callbacks touch it.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.BaseActivity
import io.obdavia.DeviceList
import io.obdavia.DevicesViewModel
import io.obdavia.FeatureFlags
import io.obdavia.GuidelineLayoutBinding
import androidx.navigation.Navigation
import io.obdavia.BaseFragment
import io.obdavia.OneTimeEvent
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.WearServiceViewModel
import io.obdavia.wearable.service.HarmonyWearService

class HarmonyWearStartSetupFragment : BaseFragment() {

    lateinit var binding: GuidelineLayoutBinding
    /**
     * Shared with the activity, so its device list and binder come from outside this fragment; the
     * service view model below lives only as long as this fragment.
     */
    private val devicesViewModel by activityViewModels<DevicesViewModel>()
    val wearServiceViewModel by viewModels<WearServiceViewModel>()

    private fun navigateAfterSetup() {
        // Exactly one device goes to the single-device screen with its id as a string under
        // "nuki_ids"; zero or two or more devices go to device selection.
        if(devicesViewModel.devices.size == 1) {
            val args : Bundle = Bundle()
            args.putString("nuki_ids", devicesViewModel.devices[0].nukiId.toString())
            Navigation.findNavController(requireActivity(), ResourceIds9.navHostFragment)
                .navigate(ResourceIds9.action_single_device, args)
        }
        else {
            Navigation.findNavController(requireActivity(), ResourceIds9.navHostFragment)
                .navigate(ResourceIds9.action_device_selection)
        }
    }

    private fun onSetupButtonClick(view : View) {
        binding.progressButton.showProgress()
        wearServiceViewModel.startService()
    }

    private fun onServiceAvailable(binder : HarmonyWearService.LocalBinder) {
        wearServiceViewModel.attachService(binder)
    }

    fun onRelevantPreconditionsReceived(setupResult: OneTimeEvent<DeviceList>) {
        val result = setupResult.getContentIfNotHandled()
        // A null result, an empty device list or an unfulfilled result all take the error path.
        if(result == null || result.getDevices().isEmpty() || !result.isFulfilled()) {
            // Show error when the precondition did not complete fully.
            showPreconditionError(result)
        } else {
            // Setup succeeded! Update button and navigate to next fragment.
            binding.progressButton.showDone()
            // Only the first device is saved, through the binder attached earlier in
            // onServiceAvailable.
            wearServiceViewModel.getServiceBinder().getService().savePairedDevice(result.getDevices()[0])
            navigateAfterSetup()
        }
    }

    fun showPreconditionError(setupResult: DeviceList?) {
        binding.progressButton.showButton()
        // A null result only restores the button and shows no toast.
        if (setupResult != null) {
            // Checks run in order, so a disabled feature flag wins over an empty device list.
            val errorMessage = when {
                !FeatureFlags.isEnabled() -> getString(ResourceIds14.error_unavailable)
                setupResult.getDevices().isNullOrEmpty() -> getString(ResourceIds14.error_no_device_found)
                else -> getString(ResourceIds14.error_preconditions_failed)
            }

            Toast.makeText(
                context, errorMessage, Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onActivityCreated(savedInstanceState : Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        devicesViewModel.wearServiceBinder.observe(viewLifecycleOwner, ::onServiceAvailable)
        wearServiceViewModel.getRelevantPreconditions().observe(viewLifecycleOwner, ::onRelevantPreconditionsReceived)
        binding.progressButton.setOnClickListener(::onSetupButtonClick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GuidelineLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.detailView.setText(ResourceIds14.setup_detail)
        binding.titleView.setText(ResourceIds14.setup_title)
        // The subtitle is made visible here before its text is set.
        binding.subtitleView.visibility = View.VISIBLE
        binding.subtitleView.setText(ResourceIds14.setup_subtitle)
    }
}
