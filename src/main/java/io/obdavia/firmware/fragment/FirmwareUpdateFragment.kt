/*
 * Hosts the firmware update screen in a Compose view inside the navigation graph. When the view is
 * first built, it reads the navigation arguments and asks the hosting FirmwareUpdateActivity to
 * start an update. The screen's callbacks send restart, calibration and support actions back to
 * that activity. The back button opens an abort dialog instead of leaving right away. Both the
 * dialog and the done callback read the origin from the activity-scoped view model to decide
 * whether to end the task or just navigate up.
 */
package io.obdavia.firmware.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import io.obdavia.ActivitySharedViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AppTheme
import androidx.activity.OnBackPressedCallback
import io.obdavia.firmware.fragment.BaseNavFragment
import io.obdavia.FirmwareUpdateFragmentArgs
import io.obdavia.FirmwareUpdateScreen
import androidx.navigation.Navigation
import io.obdavia.R
import io.obdavia.calibration.CalibrationActivity
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import io.obdavia.main.MainActivity

class FirmwareUpdateFragment : BaseNavFragment() {

    /**
     * Scoped to the activity, so origin and onUpdateFinished act on state that outlives this
     * fragment's view.
     */
    private val viewModel: ActivitySharedViewModel by activityViewModels()
    val args: FirmwareUpdateFragmentArgs by navArgs()
    /**
     * Lives on the fragment instance, so it stays true when the view is destroyed and rebuilt from
     * the back stack; savedInstanceState covers the case where the fragment itself is recreated.
     */
    private var updateStarted = false

    /**
     * The positive button calls resumeUpdate only when the host is a FirmwareUpdateActivity, then
     * leaves the screen. The negative button has a null listener, so it just dismisses the dialog.
     */
    private fun showExitDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.abort_update)
            .setMessage(R.string.abort_update_description)
            .setPositiveButton(R.string.common_verb_abort) { _, _ ->
                (requireActivity() as? FirmwareUpdateActivity)?.resumeUpdate()
                if (viewModel.origin == FirmwareUpdateActivity.Origin.WELCOME_SCENARIO) {
                    // finishAffinity closes this activity and those below it in the task, so
                    // MainActivity becomes the only screen left.
                    requireActivity().finishAffinity()
                    startActivity(MainActivity.createIntent(requireContext()))
                } else {
                    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigateUp()
                }
            }
            .setNegativeButton(R.string.common_verb_cancel, null)
            .show()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Enabled from the start, so every back press is caught and shows the dialog.
        val onBackPressedCallback =  object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        }
        // Tied to viewLifecycleOwner so the callback is removed with the view, and rebuilt views
        // do not stack duplicate callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // A safe cast: under any other host this is null, and every start or restart call below
        // does nothing.
        val activity = requireActivity() as? FirmwareUpdateActivity
        val installedVersion = args.installedVersionCode
        val targetVersion = args.targetVersionCode

        // Starts the update only on the first view creation, not when the view is rebuilt after a
        // configuration change or a return from the back stack.
        // Calibration takes priority over an available update.
        if (updateStarted || savedInstanceState != null || args.isCalibrationNeeded) {
            // Nothing to do
        } else if (args.isUpdateAvailable) {
            activity?.startFirmwareUpdate()
        } else {
            activity?.startWelcomeUpdate()
        }
        // Set after the check so later onCreateView calls on this instance fall into the first
        // branch.
        updateStarted = true

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    FirmwareUpdateScreen(
                        restartFullFwUpdate = {
                            activity?.startWelcomeUpdate()
                        },
                        restartFwTransfer = {
                            activity?.startUpdateAfterCalibration()
                        },
                        restartFwTInstall = {
                            activity?.startCalibrationUpdate()
                        },
                        onDone = {
                            if (viewModel.origin == FirmwareUpdateActivity.Origin.WELCOME_SCENARIO) {
                                // In the welcome scenario the activity is finished without passing
                                // the result to the view model.
                                requireActivity().finish()
                            } else {
                                // it is the value FirmwareUpdateScreen passes to onDone; it is
                                // handed to the shared view model before popping back.
                                viewModel.onUpdateFinished(it)
                                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigateUp()
                            }
                        },
                        onStartCalibration = {
                            startActivity(CalibrationActivity.createIntent(requireActivity(), installedVersion))
                            requireActivity().finish()
                        },
                        openSupportTicket = {
                            CreateServiceTicketActivity.start(requireContext())
                        },
                        isCalibrationRequired = args.isCalibrationNeeded,
                        pendingUpdateId = installedVersion,
                        installStep = targetVersion,
                    )
                }
            }
        }
    }
}
