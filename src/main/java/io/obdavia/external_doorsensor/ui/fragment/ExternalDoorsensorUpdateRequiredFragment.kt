/*
 * Shows a Compose screen, hosted in a view-based fragment, telling the user the door sensor needs
 * a firmware update. The fragment reads the door sensor authorization from the activity-scoped
 * host view model and hands it to this screen's own view model for both the back button and the
 * reboot action. That view model's state supplies the text resources and a finish flag that closes
 * the activity. The update button navigates to the update destination with an origin argument.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import io.obdavia.AppTheme
import androidx.activity.OnBackPressedCallback
import io.obdavia.BaseFragment
import io.obdavia.ComposeLayoutBinding
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorViewModel
import io.obdavia.ExternalDoorsensorUpdateRequiredContent
import io.obdavia.ResourceIds
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorsensorUpdateRequiredViewModel

class ExternalDoorsensorUpdateRequiredFragment : BaseFragment() {
    private val hostViewModel: DoorSensorViewModel by activityViewModels()
    val viewModel: ExternalDoorsensorUpdateRequiredViewModel by viewModels()


    private var _binding: ComposeLayoutBinding? = null
    /**
     * Works only after onCreateView has set _binding; reading it earlier throws.
     */
    val binding get() = _binding!!


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ComposeLayoutBinding.inflate(inflater, container, false)

        // The !! throws if the host has not yet posted an authorization, so it must be set before
        // this view is created; the one value is captured by both reboot callbacks.
        val doorSensorAuthorization: DoorSensorAuthorization = hostViewModel.doorSensorAuthorizationLiveData.value!!
        val composeView = binding.composeView
        // Registered with viewLifecycleOwner, so it is removed with the view; back requests a
        // reboot instead of popping the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.rebootDoorsensor(doorSensorAuthorization)
            }
        })


        // Disposes the composition when the fragment's view lifecycle is destroyed, not merely
        // when the view detaches.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            val state by viewModel.state.collectAsState()
            // Comparing to true treats a null finish as not finished; the check runs during
            // composition, on each recomposition.
            if (state.finish == true) {
                requireActivity().finish()
            }

            AppTheme {
                ExternalDoorsensorUpdateRequiredContent(
                    navigateToUpdateDoorsensor = {
                        composeView.findNavController()
                            .navigate(
                                ResourceIds.actionUpdateDoorsensor,
                                bundleOf("origin" to "UPGRADE_FIRMWARE")
                            )
                    },
                    onRebootDoorsensor = { viewModel.rebootDoorsensor(doorSensorAuthorization) },
                    titleRes = state.titleRes,
                    descriptionRes = state.descriptionRes,
                    buttonRes = state.buttonRes
                )
            }
        }
        return binding.root
    }
}
