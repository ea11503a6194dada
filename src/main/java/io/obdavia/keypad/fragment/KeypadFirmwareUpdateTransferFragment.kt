/*
 * Runs the firmware transfer page on its own FirmwareUpdateTransferViewModel, fed with the keypad
 * authorization and firmware from the activity's shared view model. The page watches three
 * streams. Progress updates the text, state raises a retry-or-cancel dialog on failure, and
 * navigation moves on to the install page or back.
 */
package io.obdavia.keypad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import io.obdavia.DialogBuilder
import io.obdavia.R
import io.obdavia.keypad.viewmodel.FirmwareUpdateTransferViewModel
import io.obdavia.keypad.viewmodel.FirmwareUpdateTransferViewModel.TransferAction
import io.obdavia.keypad.viewmodel.FirmwareUpdateTransferViewModel.TransferStep
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel

/**
 * Transferring firmware: its view model sends the downloaded image (the activity's firmware) to the keypad, the text
 * shows how far it has come, and once through the page hands on to the install page (with its origin); a failed
 * transfer offers a retry, or ends the update.
 */
class KeypadFirmwareUpdateTransferFragment : KeypadFirmwareUpdateTransferFragmentBase() {

    /**
     * Scoped to this fragment, so it outlives a configuration change together with the page, and a
     * recreated page observes the same instance.
     */
    private val viewModel: FirmwareUpdateTransferViewModel by viewModels()

    override fun getTitle(): String = getString(R.string.keypad_firmware_update_transfer_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_keypad_firmware_update_transfer, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.keypad_firmware_update_transfer_title)
        val text = view.requireViewById<TextView>(R.id.screen_text)
        view.requireViewById<Button>(R.id.screen_button).visibility = View.GONE
        keepScreenOn()

        // Appends the percentage to the fixed text; for example, a progress of 42 shows the
        // transfer text followed by " 42%".
        viewModel.progress.observe(viewLifecycleOwner) { progress ->
            text.text = getString(R.string.keypad_firmware_update_transfer_text) + " $progress%"
        }
        // Returns early when contentIfNotHandled gives null, so only an event with content can
        // raise the dialog.
        viewModel.state.observe(viewLifecycleOwner) { event ->
            val state = event?.contentIfNotHandled ?: return@observe
            if (state.state == TransferStep.TRANSFER_FAILED) {
                // The dialog can't be dismissed without a choice. Retry asks this page's view
                // model to transfer again. Cancel posts FIRMWARE_UPDATE_CANCEL, on which the
                // activity sets RESULT_CANCELED and finishes.
                DialogBuilder(activity)
                    .setTitle(R.string.firmware_update_transfer_failed)
                    .setCounts(state.detailedError, state.internalError)
                    .setCancelable(false)
                    .setPositiveButton(R.string.retry) { _, _ -> viewModel.retryTransfer() }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        activityViewModel.postAction(KeypadActivityViewModel.ViewAction.FIRMWARE_UPDATE_CANCEL)
                    }
                    .show()
            }
        }
        viewModel.navigation.observe(viewLifecycleOwner) { event ->
            when (event?.contentIfNotHandled) {
                // Hands this page's origin argument on to the install page; with no arguments or
                // no origin, the bundle carries null for it.
                TransferAction.INSTALL_FIRMWARE -> navController.navigate(
                    R.id.keypadFirmwareUpdateInstallFragment, bundleOf("origin" to arguments?.getString("origin"))
                )
                TransferAction.GO_BACK -> navigateBack()
                else -> Unit
            }
        }

        // Only on first creation; a recreated page keeps its view model and neither rereads the
        // activity's values nor starts the transfer again.
        if (savedInstanceState == null) {
            viewModel.setAuthorization(activityViewModel.keypadAuthLiveData.value)
            viewModel.setFirmware(activityViewModel.firmware.value)
            viewModel.startTransfer()
        }
    }

    /**
     * The keep-on call is repeated on every resume because onPause undoes it.
     */
    override fun onResume() {
        super.onResume()
        keepScreenOn()
    }

    override fun onPause() {
        super.onPause()
        allowScreenOff()
    }
}
