/*
 * Asks the user whether to keep the keypad codes already stored or delete all of them. Keeping
 * launches ManageKeypadActivity with KEYPAD_ALREADY_CONNECTED and finishes the current activity.
 * Deleting calls restore, which shows loading and asks the fragment-scoped view model to delete
 * all codes. In onActivityCreated that view model is given the lock, the userId as securityPin and
 * the auth entry from the activity-scoped model. Its results come back as events on viewState, and
 * handleViewData turns them into a progress dialog, an error dialog offering retry or dismiss, or
 * the same navigation as keeping the codes.
 */
package io.obdavia.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.FragmentHelpers
import io.obdavia.FragmentKeepCodesBinding
import android.app.ProgressDialog
import io.obdavia.ResourceIds
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.ui.viewmodel.KeypadKeepCodesViewModel
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadKeepCodesFragment : KeypadKeepCodesFragmentBase(), View.OnClickListener {

    /**
     * Fragment-scoped, so it receives its lock and entry from the activity model on every
     * onActivityCreated instead of owning them.
     */
    private val keepCodesViewModel by viewModels<KeypadKeepCodesViewModel>()
    private val deviceAuthViewModel by activityViewModels<DeviceAuthorizationsActivityViewModel>()
    /**
     * Created in onViewCreated, which runs before onActivityCreated starts observing, so
     * handleViewData always finds it initialized.
     */
    private lateinit var progressDialog: ProgressDialog
    lateinit var binding: FragmentKeepCodesBinding




    override fun getScreenTitle(): CharSequence {
        return getString(ResourceIds.pl)
    }

    /**
     * Shared by the negative button and the error dialog's retry, so a retry reruns the whole
     * deletion from the start.
     */
    private fun restore() {
        FragmentHelpers.setLoading(this)
        keepCodesViewModel.deleteAllCodes()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The non-null assertions throw unless the activity model already holds a lock and an auth
        // entry when this fragment is attached.
        keepCodesViewModel.authorization = deviceAuthViewModel.lock!!
        keepCodesViewModel.securityPin = deviceAuthViewModel.userId
        keepCodesViewModel.deviceAuthEntry = deviceAuthViewModel.deviceAuthEntry!!
        // Observation is tied to the view lifecycle, so events stop arriving once the view is
        // destroyed.
        keepCodesViewModel.viewState.observe(viewLifecycleOwner) { viewDataEvent ->
            handleViewData(viewDataEvent)
        }
    }

    override fun onClick(v: View) {
        if (v == binding.negativeButton) {
            restore()
        } else if (v == binding.positiveButton) {
            // keep codes -> keypad already connected
            ManageKeypadActivity.startWithEntryPoint(
                requireContext(),
                keepCodesViewModel.authorization.nukiId,
                KeypadActivityViewModel.EntryPoint.KEYPAD_ALREADY_CONNECTED
            )
            // Finishing means Back from the keypad screen does not return to this choice.
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentKeepCodesBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog = ProgressDialog(requireContext())
        // Not cancelable, so the user cannot dismiss the progress while deletion is still running.
        progressDialog.setCancelable(false)
        binding.positiveButton.setOnClickListener(this)
        binding.negativeButton.setOnClickListener(this)
    }

    private fun handleViewData(event: Event2<KeypadKeepCodesViewModel.ViewStatus?>) {
        // The null check below makes an event with no content a no-op.
        val data = event.getContentIfNotHandled()

        if (LOG.isDebugEnabled) {
            LOG.debug("handleChangeViewData, data = $data")
        }
        if (data != null) {
            when (data.state) {
                KeypadKeepCodesViewModel.ViewState.SHOW_LOADING -> {
                    // Only the dialog is shown here; the separate FragmentHelpers loading state
                    // was already set in restore.
                    progressDialog.setMessage(getString(ResourceIds.Hl))
                    progressDialog.show()
                }
                KeypadKeepCodesViewModel.ViewState.ERROR -> {
                    FragmentHelpers.hideLoading(this)
                    progressDialog.dismiss()
                    // Missing error codes are passed as 0, so the dialog always receives two
                    // integers.
                    showErrorDialog(data.detailedError ?: 0, data.internalError ?: 0)
                    return
                }
                KeypadKeepCodesViewModel.ViewState.DELETED_CODES -> {
                    FragmentHelpers.hideLoading(this)
                    progressDialog.dismiss()
                    // all codes deleted, reopen keypad management and close this activity
                    ManageKeypadActivity.startWithEntryPoint(requireContext(),
                        keepCodesViewModel.authorization.nukiId,
                        KeypadActivityViewModel.EntryPoint.KEYPAD_ALREADY_CONNECTED
                    )
                    requireActivity().finish()
                }
            }
        }
    }

    private fun showErrorDialog(detailedError: Int, internalError: Int) {
        // Retry calls restore again; the negative button closes the dialog and leaves the activity
        // without a decision.
        DialogBuilder(activity)
                .setTitle(ResourceIds.Gl)
                .setMessage(ResourceIds.Fl)
                .setCounts(detailedError, internalError)
                .setPositiveButton(ResourceIds.oN) { dialog: DialogInterface, which: Int -> onRetryClicked(dialog, which) }
                .setNegativeButton(ResourceIds.bN) { dialog: DialogInterface, which: Int -> onErrorDismissClicked(dialog, which) }
                .show()
    }

    private fun onRetryClicked(dialog: DialogInterface, which: Int) {
        restore()
    }

    private fun onErrorDismissClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        requireActivity().finish()
    }



    companion object {
        /**
         * The logger is tagged "ui", and handleViewData builds its debug message only when debug
         * logging is enabled.
         */
        private val LOG: Logger = TaggedLogger.getLogger(KeypadKeepCodesFragment::class.java, "ui")
    }
}
