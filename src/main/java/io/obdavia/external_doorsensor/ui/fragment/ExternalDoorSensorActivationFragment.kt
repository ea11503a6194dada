/*
 * Runs the activation screen of the external door sensor flow and sends the user onward by closing
 * the activity, opening the web shop or moving to the next screen. It shares an activity-scoped
 * view model, whose dialog flag picks which of two buttons is visible. Close and buy both log an
 * analytics event for the selected sensor first. Next picks its destination from the stored
 * authorizations.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.AnimRes
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseFragment
import io.obdavia.DoorSensorViewModel
import io.obdavia.ExternalDoorSensorActivationBinding
import io.obdavia.HelpLauncher
import io.obdavia.LabelRes
import io.obdavia.AuthorizationStore
import io.obdavia.ResourceIds9
import io.obdavia.TextChangeListener

class ExternalDoorSensorActivationFragment : BaseFragment() {

    private lateinit var binding: ExternalDoorSensorActivationBinding
    /**
     * Scoped to the activity, so the dialog flag and selected sensor id are shared with other
     * fragments in the same activity.
     */
    private val viewModel by activityViewModels<DoorSensorViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false leaves attaching the root to the fragment manager.
        binding = ExternalDoorSensorActivationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to the view lifecycle so updates stop once the view is destroyed; INVISIBLE keeps
        // each button's layout space while the other shows.
        viewModel.showDialogLiveData.observe(viewLifecycleOwner) { showDialog ->
            if (showDialog) {
                binding.closeButton.visibility = View.VISIBLE
                binding.buyButton.visibility = View.INVISIBLE
            } else {
                binding.closeButton.visibility = View.INVISIBLE
                binding.buyButton.visibility = View.VISIBLE
            }
        }
        binding.closeButton.setOnClickListener {
            // With no selected id, logging is skipped but the activity still finishes.
            viewModel.selectedSensorIdLiveData.value?.let {
                Analytics.logEvent(it, AnalyticsEvent2.ADD_DOOR_SENSOR, true)
            }
            activity?.finish()
            // Called right after finish so these animations replace the default exit transition.
            activity?.overridePendingTransition(AnimRes.finishEnter, AnimRes.finishExit)
        }
        binding.buyButton.setOnClickListener {
            viewModel.selectedSensorIdLiveData.value?.let {
                Analytics.logEvent(it, AnalyticsEvent2.ADD_DOOR_SENSOR, true)
            }
            HelpLauncher().launch(requireActivity(), viewModel.buildWebShopUrl(getString(LabelRes.shopUrlParameter)))
        }
        binding.nextButton.setOnClickListener {
            // A true result jumps straight to the success screen; otherwise configureFlow prepares
            // the initial setup flow and returns the destination id to navigate to.
            val destination = if (isSetupRequired()) {
                ResourceIds9.addSensorSuccess
            } else {
                viewModel.configureFlow(DoorSensorViewModel.PairingFlowPurpose.INITIAL_SETUP)
            }
            findNavController().navigate(destination)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? TextChangeListener)?.onTextChanged2(getString(LabelRes.activationHeader))
    }

    // True only if no device is a door sensor and none has a lock, modern or timed base authorization.
    private fun isSetupRequired(): Boolean {
        val devices = AuthorizationStore.getAll(false)
        // Any door sensor ends the check at once, before the second scan over the same list.
        if (devices.any { Authorization2.create(it) is Authorization2.DoorSensorAuthorization }) return false
        return devices.none { device ->
            when (Authorization2.create(device)) {
                is Authorization2.LockAuthorization,
                is Authorization2.ModernAuthorization,
                is Authorization2.TimedBaseAuthorization -> true
                else -> false
            }
        }
    }
}
