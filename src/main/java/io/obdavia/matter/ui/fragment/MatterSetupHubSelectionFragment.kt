/*
 * Hosts the hub-picking step of Matter setup as a Compose screen inside a view-binding layout. The
 * activity-scoped view model supplies the hub list and Matter state, and each Matter state event
 * is passed on to the fragment-scoped initial view model. That view model's progress, message and
 * error streams then drive a progress indicator, dialogs and navigation. The Compose state fields
 * are written by these observers and by the screen's callbacks, and the screen recomposes when
 * they change. When progress reports done, the chosen hub is stored on the activity view model and
 * the scan step is requested.
 */
package io.obdavia.matter.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import io.obdavia.AnalyticsLogger
import io.obdavia.DialogBuilder
import io.obdavia.ErrorDialogData
import io.obdavia.HiltMatterSetupHubSelectionFragment
import io.obdavia.Hub
import io.obdavia.MatterSetupHubSelectionBinding
import io.obdavia.OneTimeEvent
import io.obdavia.ProgressState
import io.obdavia.ProgressStatus
import androidx.compose.material3.Surface
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.matter.viewmodel.MatterSetupInitialViewModel
import androidx.compose.runtime.mutableStateOf
import javax.inject.Inject

@AndroidEntryPoint
class MatterSetupHubSelectionFragment : HiltMatterSetupHubSelectionFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses rely on being called
     * inside that window.
     */
    private var binding: MatterSetupHubSelectionBinding? = null

    /**
     * Shared with the host activity; it supplies the hub list and navigation events, and receives
     * the selected device.
     */
    private val activityViewModel: MatterConfigurationActivityViewModel by activityViewModels()

    @Inject
    lateinit var viewModelFactory: AnalyticsLogger

    private val initialViewModel: MatterSetupInitialViewModel by viewModels()

    /**
     * Copied once in onViewCreated and not observed, so later changes to devices are not shown
     * until the view is recreated.
     */
    private var hubs: List<Hub> = emptyList()
    private val progressVisible = mutableStateOf(false)
    /**
     * Stays null until the user taps a hub.
     */
    private val selectedHub = mutableStateOf<Hub?>(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MatterSetupHubSelectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so binding
        // is never touched after it is cleared.
        activityViewModel.matterStateLiveData.observe(viewLifecycleOwner) { event ->
            initialViewModel.onMatterStateChanged(event)
        }
        initialViewModel.stateLiveData.observe(viewLifecycleOwner, ::handleProgressDialog)
        initialViewModel.messageLiveData.observe(viewLifecycleOwner, ::handleErrorDialog)
        initialViewModel.errorLiveData.observe(viewLifecycleOwner, ::handleNavigationAction)

        hubs = activityViewModel.devices
        binding!!.composeView.setContent {
            Surface {
                HubSelectionScreen(
                    hubs = hubs,
                    selectedHub = selectedHub.value,
                    progressVisible = progressVisible.value,
                    onHubSelected = { selectedHub.value = it },
                    onNextClick = { initialViewModel.retryAfterError() },
                    onSkipClick = {
                        requireActivity().setResult(Activity.RESULT_OK)
                        activityViewModel.navigationEvents.postEvent(
                            MatterConfigurationActivityViewModel.NavigationTarget.CLOSE_FLOW,
                        )
                    }
                )
            }
        }
    }

    private fun handleErrorDialog(event: OneTimeEvent<ErrorDialogData>) {
        // A null content returns without showing anything.
        val dialogData = event.content ?: return
        // Hides the progress indicator so it is not left showing behind the dialog.
        progressVisible.value = false
        val counts = dialogData.analyticsEvent
        DialogBuilder(requireContext())
            .setPrimaryCount(counts?.primaryCount)
            .setSecondaryCount(counts?.secondaryCount)
            .apply {
                // Each optional field is applied only when non-null; each button dismisses the
                // dialog before running its action.
                dialogData.message?.let { setMessage(it) }
                dialogData.title?.let { setTitle(it) }
                dialogData.positiveButtonText?.let { text ->
                    setPositiveButton(text) { dialog, _ ->
                        dialog.dismiss()
                        dialogData.positiveAction()
                    }
                }
                dialogData.negativeButtonText?.let { text ->
                    setNegativeButton(text) { dialog, _ ->
                        dialog.dismiss()
                        dialogData.negativeAction()
                    }
                }
            }
            .show()
    }

    private fun handleNavigationAction(event: OneTimeEvent<MatterSetupInitialViewModel.ErrorState>) {
        // Only MATTER_CODE_MISSING leads to navigation; every other error state is ignored here.
        when (event.content ?: return) {
            MatterSetupInitialViewModel.ErrorState.MATTER_CODE_MISSING -> activityViewModel.navigationEvents.postEvent(
                MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_MATTER_CODE_MISSING,
            )

            else -> {
                // no-op
            }
        }
    }

    private fun handleProgressDialog(event: OneTimeEvent<ProgressState>) {
        when ((event.content ?: return).status) {
            is ProgressStatus.ProgressStep -> progressVisible.value = true
            is ProgressStatus.DoneStep -> {
                progressVisible.value = false
                // A single hub is chosen whether or not it was tapped; with three hubs and no tap,
                // selectedDevice is set to null.
                activityViewModel.selectedDevice = if (hubs.size == 1) {
                    hubs.single()
                } else {
                    selectedHub.value
                }
                activityViewModel.navigationEvents.postEvent(
                    MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_HUB_SELECTION_SCAN,
                )
            }

            else -> progressVisible.value = false
        }
    }
}
