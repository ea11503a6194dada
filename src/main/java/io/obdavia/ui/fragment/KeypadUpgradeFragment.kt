/*
 * Runs the keypad upgrade screen: tapping the button, or a successful PIN result for request 2000,
 * asks the view model to delete the keypad code. The view model reports progress through the
 * observed state, and a blocking progress dialog stays up while deletion runs. On DELETED, the
 * keypad is removed from the shared authorization and saved. The screen then either navigates to
 * the deleting-complete screen or restarts the keypad activity and closes. The binding comes from
 * onCreateView, the dialog from onViewCreated, and the authorization from onActivityCreated, which
 * runs after both.
 */
package io.obdavia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.AuthorizationStore
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.KeypadUpgradeBinding
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.ui.viewmodel.KeypadUpgradeViewModel
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadUpgradeFragment : KeypadUpgradeFragmentBase(), View.OnClickListener {

    val viewModel: KeypadUpgradeViewModel by viewModels()

    private val deviceAuthorizationsActivityViewModel: DeviceAuthorizationsActivityViewModel by activityViewModels()

    lateinit var binding: KeypadUpgradeBinding

    private lateinit var progressDialog: ProgressDialog

    private fun handleChangeViewData(event: Event2<KeypadUpgradeViewModel.UpgradeStatus>) {

        // A null result means nothing is handled for this delivery.
        val data: KeypadUpgradeViewModel.UpgradeStatus? = event.getContentIfNotHandled()

        if (logger.isDebugEnabled) {
            logger.debug("handleChangeViewData, data = $data")
        }

        if (data != null) {
            when (data.state) {
                KeypadUpgradeViewModel.UpgradeState.CONNECTION_ERROR -> {
                    progressDialog.dismiss()

                    // Missing error codes are passed as 0 so the dialog always receives two
                    // counts.
                    showConnectionError(data.detailedError ?: 0, data.internalError ?: 0)
                }
                // Any state not listed here falls into the empty else branch and is ignored.
                KeypadUpgradeViewModel.UpgradeState.SHOW_DELETING -> progressDialog.show()
                KeypadUpgradeViewModel.UpgradeState.DELETED -> {
                    progressDialog.dismiss()

                    // The keypad is removed and persisted before either route below, so both paths
                    // leave the stored authorization without a keypad.
                    viewModel.authorization.removeKeypad()
                    AuthorizationStore.save(viewModel.authorization)

                    // viewModel.deleting alone decides between the completion screen and
                    // restarting the keypad activity.
                    if (viewModel.deleting) {
                        // When deleting, navigate to the completion screen
                        findNavController().navigate(R.id.action_upgrade_info_to_complete_deleting)
                    } else {
                        // Otherwise restart the keypad flow and close this screen
                        ManageKeypadActivity.startWithEntryPoint(requireContext(), viewModel.authorization.nukiId)
                        requireActivity().finish()
                    }
                }
                else -> {}
            }
        }
    }

    private fun showConnectionError(detailedError: Int, internalError: Int) {
        // The message is dialogTitle, which always resolves to the upgrade-failed string. The two
        // error codes are shown through setCounts.
        DialogBuilder(activity)
            .setTitle(R.string.keypad_dialog_title_problem)
            .setMessage(dialogTitle)
            .setCounts(detailedError, internalError)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    override fun onSecurityPinResult(success: Boolean, pin: Int, requestIdentifier: Int, requestState: Any?) {
        if (!success) {
            return
        }

        // The PIN is stored for every successful result, whatever the request identifier, but only
        // identifier 2000 goes on to start the upgrade.
        viewModel.authorization.setPinValue(pin)

        if (requestIdentifier == 2000) {
            startUpgrade()
        }
    }

    override fun getScreenTitle(): CharSequence {
        return getString(R.string.keypad_screen_title_upgrade)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The !! throws if the activity view model has no lock or deviceAuthEntry, so the activity
        // must fill both before this fragment's activity is created.
        viewModel.authorization = deviceAuthorizationsActivityViewModel.lock!!
        viewModel.securityPin = deviceAuthorizationsActivityViewModel.userId
        viewModel.deviceAuthEntry = deviceAuthorizationsActivityViewModel.deviceAuthEntry!!

        // Observe state changes delivered to the fragment.
        viewModel.state.observe(viewLifecycleOwner, this::handleChangeViewData)

    }

    override fun onClick(view: View) {
        // Only the bound button is handled; clicks from any other view do nothing.
        if (view == binding.button) {
            startUpgrade()
        }
    }

    fun startUpgrade() {
        // Starts deletion only; progress and completion arrive later through viewModel.state.
        viewModel.deleteKeypadCode()
    }

    val dialogTitle: Int
        get() {
            // Always the same resource.
            return R.string.keypad_dialog_message_upgrade_failed
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflates with the fragment's own layoutInflater rather than the inflater parameter,
        // without attaching to the container.
        binding = KeypadUpgradeBinding.inflate(layoutInflater, container, false)

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        progressDialog = ProgressDialog(requireContext())
        // Not cancelable, so the user cannot dismiss it while deletion runs; it is closed only by
        // the DELETED or CONNECTION_ERROR states.
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.keypad_progress_upgrading))

        binding.button.setOnClickListener(this)
    }

    companion object {

        /**
         * Shared by all instances and tagged "ui".
         */
        private val logger: Logger = TaggedLogger.getLogger(KeypadUpgradeFragment::class.java, "ui")
    }
}
