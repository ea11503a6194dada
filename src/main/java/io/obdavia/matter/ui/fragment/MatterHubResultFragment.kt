/*
 * Shows the result of a hub pairing check as a Compose screen. When the view is created, the
 * fragment asks its own hub result view model to check pairing for the device id held by the
 * activity-scoped configuration view model. It then renders that view model's state. The success
 * and secondary actions set RESULT_OK and post CLOSE_FLOW to the shared navigation events. The
 * primary action posts NAVIGATE_HUB_RETRY and leaves the activity result untouched.
 */
package io.obdavia.matter.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.renderHubResultScreen
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.matter.viewmodel.MatterHubResultViewModel

class MatterHubResultFragment : BaseFragment() {
    /**
     * Scoped to the activity, so it shares the device id and navigation events with the rest of
     * the flow. The hub result model lives only as long as this fragment.
     */
    private val configViewModel: MatterConfigurationActivityViewModel by activityViewModels()
    private val hubResultViewModel: MatterHubResultViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs in onCreateView, so the check repeats each time the view is recreated, while the
        // fragment-scoped view model and its state persist.
        hubResultViewModel.checkHubPairing(configViewModel.deviceId)
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Each new state value recomposes the screen with the latest pairing result.
                    val uiState by hubResultViewModel.state.collectAsState()
                    // The secondary and success actions do the same thing. Only the primary action
                    // starts a retry instead of closing the flow.
                    renderHubResultScreen(
                        hubResult = uiState,
                        secondaryAction = {
                            requireActivity().setResult(Activity.RESULT_OK)
                            configViewModel.navigationEvents.postEvent(MatterConfigurationActivityViewModel.NavigationTarget.CLOSE_FLOW)
                        },
                        onSuccessAction = {
                            requireActivity().setResult(Activity.RESULT_OK)
                            configViewModel.navigationEvents.postEvent(MatterConfigurationActivityViewModel.NavigationTarget.CLOSE_FLOW)
                        },
                        primaryAction = {
                            configViewModel.navigationEvents.postEvent(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_HUB_RETRY)
                        },
                    )
                }
            }
        }
    }

}
