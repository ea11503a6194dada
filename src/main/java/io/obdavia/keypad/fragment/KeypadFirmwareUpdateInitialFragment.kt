/*
 * Runs the first screen of a keypad firmware update. It shows Compose content driven by
 * FirmwareUpdateInitialViewModel and turns that view model's step events into navigation.
 * Authorization and firmware from the screen's view model are copied into the shared activity view
 * model. A version check starts only if the activity view model already holds an authorization.
 * The "origin" navigation argument decides whether the current version is checked and where
 * cancelling leads.
 */
package io.obdavia.keypad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import io.obdavia.Event2
import io.obdavia.FirmwareUpdateArgs
import io.obdavia.keypad.fragment.FirmwareUpdateContent
import io.obdavia.AppTheme as FirmwareUpdateTheme
import io.obdavia.KeypadFirmwareUpdateInitialBinding
import io.obdavia.R
import io.obdavia.keypad.viewmodel.FirmwareUpdateInitialViewModel
import io.obdavia.keypad.viewmodel.FirmwareUpdateInitialViewModel.UpdateStep
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadFirmwareUpdateInitialFragment : KeypadFirmwareUpdateInitialFragmentBase() {
    companion object {
        private val LOG: Logger = TaggedLogger.getLogger(KeypadFirmwareUpdateInitialFragment::class.java, "ui")
    }

    private var binding: KeypadFirmwareUpdateInitialBinding? = null

    private val viewModel: FirmwareUpdateInitialViewModel by viewModels()

    private val args: FirmwareUpdateArgs by navArgs()

    /**
     * Throws if read before onCreateView assigns binding.
     */
    private val db get() = binding!!

    override fun getTitle(): String =
        getString(R.string.firmware_update)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = KeypadFirmwareUpdateInitialBinding.inflate(inflater, container, false)
        return db.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed rather than
        // the fragment.
        viewModel.internalUpdateStepEvents.observe(viewLifecycleOwner, ::handleNavigationEvent)
        viewModel.internalKeypadAuthorization.observe(viewLifecycleOwner) {
            activityViewModel.setKeypadAuth(it)
        }
        viewModel.internalFirmware.observe(viewLifecycleOwner) {
            // Null firmware is skipped, so this observer never clears the activity's firmware.
            if (it != null) {
                activityViewModel.setFirmware(it)
            }
        }

        // Without a stored authorization no check starts, so no step event arrives from this call.
        activityViewModel.keypadAuthLiveData.value?.let {
            // The current version is checked unless origin is "UPGRADE_FIRMWARE"; the update
            // version is checked only during setup or checklist.
            viewModel.checkFirmwareVersion(
                authorization = it,
                checkUpdateVersion = activityViewModel.isSetupOrChecklist,
                checkCurrentVersion = args.origin != "UPGRADE_FIRMWARE",
            )
        }

        with(db.composeView) {
            // Disposes the composition with the view tree's lifecycle, matching the binding's
            // lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                FirmwareUpdateTheme {
                    FirmwareUpdateContent(
                        viewModel = viewModel,
                    )
                }
            }
        }
    }

    private fun handleNavigationEvent(event: Event2<UpdateStep>?) {
        event ?: return
        // A null step reaches the else branch and causes no navigation.
        val step = event.contentIfNotHandled
        if (LOG.isDebugEnabled) {
            LOG.debug("handleChangeNavigationState, state = $step")
        }

        when (step) {
            // Goes through the override below, which may only clear authorization instead of
            // leaving.
            UpdateStep.FINISH -> navigateBack()
            UpdateStep.START_TRANSFER -> {
                // The origin is forwarded so the transfer screen sees the same argument.
                navController.navigate(
                    resId = R.id.action_ui_keypad_fw_update_transfer,
                    args = bundleOf("origin" to args.origin)
                )
            }
            UpdateStep.START_PAIRING -> {
                navController.navigate(R.id.action_ui_keypad_fw_update_pairing)
            }
            UpdateStep.CANCEL_FW_CHECK -> {
                // Calling super skips the override's authorization clearing; any other origin
                // continues to pairing.
                if (args.origin == "UPGRADE_FIRMWARE") {
                    super.navigateBack()
                } else {
                    navController.navigate(R.id.action_ui_keypad_fw_update_pairing)
                }
            }
            else -> Unit
        }
    }

    override fun navigateBack() {
        // Outside setup or checklist, an authorized keypad is deauthorized and the screen stays. A
        // later call then finds no authorization and goes back.
        if (!activityViewModel.isSetupOrChecklist &&
            activityViewModel.keypadAuthLiveData.value != null &&
            activityViewModel.keypadAuthLiveData.value!!.isAuthorized
        ) {
            activityViewModel.clearKeypadAuthorization()
            return
        }
        super.navigateBack()
    }

    override fun onPause() {
        super.onPause()
        allowScreenOff()
    }
}
