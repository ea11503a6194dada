/*
 * Shows a single fingerprint entry and lets the user rename or delete it, reporting the outcome to
 * the previous screen. The entry arrives as the "fingerprint_entry" argument and flows through
 * viewModel.updatedEntries, whose observer refreshes the name summary, passes the name to the host
 * activity and stores the entry as viewModel.fingerprintEntry. Renames and confirmed deletes go to
 * FingerprintEntryDetailViewModel, which answers with ViewData events. handleEvent turns those
 * events into progress dialogs, error dialogs with retry, and nav results under
 * "fingerprint_entry_updated" or "fingerprint_entry_deleted". The authorization id and securityPin
 * are copied from the activity-scoped DeviceAuthorizationsActivityViewModel before anything is
 * observed.
 */
package io.obdavia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseFragment
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.Event2
import io.obdavia.FingerprintEntryDetailBinding
import io.obdavia.FragmentHelpers
import io.obdavia.LayoutIds
import android.app.ProgressDialog
import io.obdavia.ResourceIds14
import io.obdavia.TextChangeListener
import io.obdavia.ui.view.settings.TextInputSettingView
import io.obdavia.ui.viewmodel.FingerprintEntryDetailViewModel
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel

class FingerprintEntryDetailFragment : BaseFragment(), TextInputSettingView.OnTextEnteredListener,
    View.OnClickListener {

    private val viewModel by viewModels<FingerprintEntryDetailViewModel>()
    private val authorizationsViewModel by activityViewModels<DeviceAuthorizationsActivityViewModel>()
    lateinit var binding: FingerprintEntryDetailBinding
    /**
     * Each showProgress call replaces this dialog, and every dismiss in handleEvent acts on
     * whichever dialog was shown last.
     */
    lateinit var progressDialog: ProgressDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FingerprintEntryDetailBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These values are set before the observers are attached and the entry is posted, so the
        // view model already holds the id and pin by the time any event can arrive.
        viewModel.setAuthorizationId(authorizationsViewModel.deviceId)
        viewModel.securityPin = authorizationsViewModel.userId

        viewModel.viewData.observe(viewLifecycleOwner, this::handleEvent)
        viewModel.updatedEntries.observe(viewLifecycleOwner, Observer { entry ->
            binding.nameInput.setSummary(entry.name)
            (activity as TextChangeListener?)!!.onTextChanged2(entry.name)
            viewModel.fingerprintEntry = entry
        })
        // Posting the argument through the same LiveData reuses the observer above to fill the
        // screen and set viewModel.fingerprintEntry for the first time.
        viewModel.updatedEntries.value = requireArguments().getParcelable("fingerprint_entry")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nameInput.setLayout(LayoutIds.view_text_input_setting)
        binding.nameInput.setOnTextEnteredListener(this)
        binding.deleteButton.setOnClickListener(this)
        // onViewCreated runs before onActivityCreated, so this unshown dialog exists before any
        // event handler can call dismiss on it.
        progressDialog = ProgressDialog(requireContext())
    }

    override fun onTextEntered(view: TextInputSettingView, text: String) {
        viewModel.renameEntry(text)
    }

    /**
     * Owners get the edit title and everyone else gets the view title, and both error dialogs use
     * it.
     */
    private val dialogTitleRes: Int
        get() = if (viewModel.authorization.isOwner) {
            ResourceIds14.authorization_edit
        } else {
            ResourceIds14.authorization_view
        }

    private fun showProgress(message: Int) {
        progressDialog = ProgressDialog.show(requireContext(), null, getString(message), true, false)
    }

    private fun showDeleteError(detailedError: Int, internalError: Int) {
        val builder = DialogBuilder(activity)
            .setTitle(dialogTitleRes)
            .setCounts(detailedError, internalError)
            .setPositiveButton(ResourceIds14.error_try_again_button) { dialog, _ ->
                dialog.dismiss()
                viewModel.deleteEntry()
            }
            .setNeutralButton(android.R.string.ok, null)
        builder.show()
    }

    private fun showUpdateError(detailedError: Int, internalError: Int) {
        val builder = DialogBuilder(activity)
            .setTitle(dialogTitleRes)
            .setCounts(detailedError, internalError)
            .setPositiveButton(ResourceIds14.error_try_again_button) { dialog, _ ->
                dialog.dismiss()
                viewModel.savePendingEntry()
            }
            .setNeutralButton(android.R.string.ok, null)
        builder.show()
    }

    private fun handleEvent(event: Event2<FingerprintEntryDetailViewModel.ViewData>) {
        // An event for which contentIfNotHandled yields null is dropped without touching any
        // dialog.
        val viewData = event.contentIfNotHandled ?: return
        when (viewData.viewState) {
            FingerprintEntryDetailViewModel.ViewState.DELETE_ERROR -> {
                progressDialog.dismiss()

                val error = viewData.error
                // With no error details, the retry dialog is still shown, with both counts set to
                // 0.
                if (error == null) {
                    showDeleteError(0, 0)
                    return
                }
                // Codes that ErrorHandler recognises are handled there instead of in a dialog; any
                // other code is shown together with its internal code and a retry button that
                // calls deleteEntry again.
                if (ErrorHandler.canHandle(error.detailedCode)) {
                    ErrorHandler.handle(activity, viewModel.authorization, error.detailedCode)
                } else {
                    showDeleteError(error.detailedCode, error.internalCode)
                }
            }
            FingerprintEntryDetailViewModel.ViewState.HIDE_DELETING -> {
                progressDialog.dismiss()
                // The result is set before popBackStack, so it is published from this destination
                // while it is still on the stack.
                FragmentHelpers.setNavResult(this, "fingerprint_entry_deleted", viewModel.fingerprintEntry)
                findNavController().popBackStack()
            }
            FingerprintEntryDetailViewModel.ViewState.HIDE_SAVING -> {
                progressDialog.dismiss()
                // Unlike deletion, a finished save keeps the screen open and only publishes the
                // updated entry as a result.
                FragmentHelpers.setNavResult(this, "fingerprint_entry_updated", viewModel.fingerprintEntry)
            }
            FingerprintEntryDetailViewModel.ViewState.SHOW_DELETING -> showProgress(ResourceIds14.progress_deleting_authorization)
            FingerprintEntryDetailViewModel.ViewState.SHOW_SAVING -> showProgress(ResourceIds14.progress_saving)
            FingerprintEntryDetailViewModel.ViewState.UPDATE_ERROR -> {
                progressDialog.dismiss()

                val error = viewData.error
                if (error == null) {
                    showUpdateError(0, 0)
                    return
                }
                // This follows the same split as the delete case, except that the retry button
                // calls savePendingEntry.
                if (ErrorHandler.canHandle(error.detailedCode)) {
                    ErrorHandler.handle(activity, viewModel.authorization, error.detailedCode)
                } else {
                    showUpdateError(error.detailedCode, error.internalCode)
                }
            }
        }
    }

    companion object {}

    override fun onClick(view: View) {
        when (view) {
            binding.deleteButton -> {
                // Nothing happens when the fragment has no activity, and deletion starts only
                // after the user confirms with yes.
                activity?.let {
                    MaterialAlertDialogBuilder(it)
                        .setMessage(getString(ResourceIds14.authorization_delete_confirmation))
                        .setPositiveButton(ResourceIds14.btn_yes) { dialog, _ ->
                            dialog.dismiss()
                            viewModel.deleteEntry()
                        }
                        .setNegativeButton(ResourceIds14.btn_no, null)
                        .show()
                }
            }
        }
    }
}
