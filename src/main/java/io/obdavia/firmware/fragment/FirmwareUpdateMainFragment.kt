/*
 * Runs the firmware update screen: it shows a Compose UI and links a view model owned by this
 * fragment with one shared across the activity. onCreateView connects them. The shared PIN is
 * copied into the local model, firmware data is copied back to the shared model, and each
 * authorization value starts an update check. The local model replies through two event streams.
 * One can ask for an admin PIN in a dialog. The other picks a navigation target or finishes the
 * activity. The binding exists only between onCreateView and onDestroyView.
 */
package io.obdavia.firmware.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.ActivitySharedViewModel
import io.obdavia.DialogBuilder
import io.obdavia.firmware.fragment.FirmwareUpdateContent
import io.obdavia.FirmwareUpdateMainBinding
import io.obdavia.OneTimeEvent
import io.obdavia.R
import androidx.compose.material3.Surface
import io.obdavia.UiEvent
import io.obdavia.SecurityCodeDialog
import io.obdavia.PinHelper
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel.UpdateStep
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FirmwareUpdateMainFragment : FirmwareUpdateMainFragmentBase() {

    private val logger: Logger = TaggedLogger.getLogger(FirmwareUpdateMainFragment::class.java, "ui")

    private val sharedViewModel by activityViewModels<ActivitySharedViewModel>()

    private val viewModel: FirmwareUpdateMainViewModel by viewModels()

    private var _binding: FirmwareUpdateMainBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!

    private fun handleNavigationAction(event: OneTimeEvent<UpdateStep>) {
        // Only a non-null result from consume() is handled, and steps not listed below are
        // ignored.
        event.consume()?.let { action ->
            if (logger.isDebugEnabled) logger.debug("navigation action = $action")
            when (action) {
                UpdateStep.TRANSFER_COMPLETE_LEGACY -> navController.navigate(R.id.action_go_to_success_screen)

                UpdateStep.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD_LEGACY -> {
                    val arguments = FirmwareUpdateDownloadFragment.createArguments(true)
                    navController.navigate(R.id.action_go_to_download_screen, arguments)
                }

                UpdateStep.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD -> {
                    // A missing authorization or PIN falls back to 0, so navigation still happens.
                    // This branch and TRANSFER_COMPLETE differ only in runningAlready, which is
                    // false here and true there.
                    val nukiId = sharedViewModel.authorizationLiveData.value?.nukiId ?: 0
                    val adminPin = sharedViewModel.securityPin.value ?: 0
                    val bundle = Bundle()
                    bundle.putInt("nukiId", nukiId)
                    bundle.putInt("securityPin", adminPin)
                    bundle.putBoolean("installOnly", false)
                    bundle.putBoolean("runningAlready", false)
                    // These two branches look up the controller through NavHostFragment, while the
                    // legacy branches use navController.
                    NavHostFragment.findNavController(this).navigate(R.id.firmwareUpdateActivity, bundle)
                }

                UpdateStep.TRANSFER_COMPLETE -> {
                    val nukiId = sharedViewModel.authorizationLiveData.value?.nukiId ?: 0
                    val adminPin = sharedViewModel.securityPin.value ?: 0
                    val bundle = Bundle()
                    bundle.putInt("nukiId", nukiId)
                    bundle.putInt("securityPin", adminPin)
                    bundle.putBoolean("installOnly", false)
                    bundle.putBoolean("runningAlready", true)
                    NavHostFragment.findNavController(this).navigate(R.id.firmwareUpdateActivity, bundle)
                }

                // FINISH closes the whole hosting activity, not just this screen.
                UpdateStep.FINISH -> requireActivity().finish()

                else -> Unit
            }
        }
    }

    private fun handleWrongPin(event: UiEvent) {
        // Other UiEvent types reach this observer but are ignored.
        if (event is UiEvent.RequestAdminPin) {
            SecurityCodeDialog.PinDialogBuilder(requireContext())
                .setRequireCode(true)
                .setCodeLength(PinHelper.pinLength(event.authorization))
                .setConfirmListener { pin -> event.onPinEntered(pin) }
                .create()
                .show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FirmwareUpdateMainBinding.inflate(inflater, container, false)

        // Read from the intent that launched the activity; it is false when the extra is absent.
        val forceUpdate = requireActivity().intent.getBooleanExtra("forceUpdate", false)

        sharedViewModel.securityPin.observe(viewLifecycleOwner) { pin -> viewModel.adminPin = pin }
        viewModel.firmwareData.observe(viewLifecycleOwner) { data ->
            sharedViewModel.setFirmware(data.content)
        }
        // Scenario and origin are copied once each time the view is created, not observed.
        viewModel.setNecessaryFlow(sharedViewModel.isWelcomeScenario)
        viewModel.setUpdateSource(sharedViewModel.origin)
        viewModel.navigationEvents.observe(viewLifecycleOwner, ::handleWrongPin)
        viewModel.stepEvents.observe(viewLifecycleOwner, ::handleNavigationAction)

        // Read once here and captured by the lambda below, so later changes to flag don't reach
        // update checks.
        val allowBeta = sharedViewModel.flag.value ?: false
        // LiveData delivers its current value on observe, so a check runs on every view creation
        // once authorization is set, and again for each new authorization.
        sharedViewModel.authorizationLiveData.observe(viewLifecycleOwner) { authorization ->
            val nukiId = authorization.nukiId
            viewModel.checkForUpdate(nukiId, forceUpdate, allowBeta)
        }

        with(binding.composeView) {
            // Ties the composition's disposal to the view tree's lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { Surface { FirmwareUpdateContent(viewModel) } }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no view references while its view is destroyed.
        _binding = null
    }
}
