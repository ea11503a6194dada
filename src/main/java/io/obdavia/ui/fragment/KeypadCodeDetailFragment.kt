/*
 * Shows and edits one keypad authorization entry: its name, enabled toggle, code, time-limit
 * summary and, when authEntryIndex is 5, a list of fingerprints. In onActivityCreated the fragment
 * picks an edit view model based on the device authorization kind. It seeds that model from the
 * activity-scoped DeviceAuthorizationsActivityViewModel, or from saved state, and then observes
 * the entry and the one-shot view-state events. View-state events open and close a shared
 * ProgressDialog and show retry dialogs. Each new entry repaints the rows and is copied back into
 * the activity view model. Edits arrive through the listener callbacks and through navigation
 * results, and every outgoing navigation goes through the activity view model with a Bundle.
 */
package io.obdavia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.ColorIds
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.Event2
import io.obdavia.FingerprintListAdapter
import io.obdavia.FragmentHelpers
import io.obdavia.LayoutIds
import io.obdavia.MenuIds
import android.app.ProgressDialog
import io.obdavia.SettingsBinding
import io.obdavia.StringIds
import io.obdavia.ViewIds
import io.obdavia.core.communication.result.FingerprintEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.ui.view.settings.TextInputSettingView
import io.obdavia.ui.view.settings.ToggleSettingView
import io.obdavia.ui.viewmodel.DoorEditKeypadCodeViewModel
import io.obdavia.ui.viewmodel.KeypadEntryViewModel
import io.obdavia.ui.viewmodel.KeypadEntryViewModel.ViewData as EntryViewData
import io.obdavia.ui.viewmodel.KeypadEntryViewModel.ViewState as EntryViewState
import io.obdavia.ui.viewmodel.OpenerEditKeypadCodeViewModel
import io.obdavia.ui.viewmodel.SmartLockEditKeypadCodeViewModel
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel

/**
 * The fragment implements all four listener interfaces itself, so the toggle, click, text-entry
 * and fingerprint-row callbacks all land in this class.
 */
class KeypadCodeDetailFragment: KeypadCodeDetailFragmentBase(),
    ToggleSettingView.OnToggleCheckedListener,
    View.OnClickListener,
    TextInputSettingView.OnTextEnteredListener,
    FingerprintListAdapter.OnFingerprintClickListener {

    /**
     * This model is scoped to the host activity, so deviceId, userId (which holds the security
     * PIN), keypadAuthEntry and pendingEntry outlive this fragment and are shared with sibling
     * screens.
     */
    private val authorizationsViewModel by activityViewModels<DeviceAuthorizationsActivityViewModel>()

    lateinit var binding: SettingsBinding

    /**
     * An empty dialog is created in onViewCreated and then replaced by each showMessage call, so
     * dismissProgress always has an instance to dismiss.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Assigned only inside the lock?.let block in onActivityCreated; every other member assumes
     * that block ran.
     */
    private lateinit var viewModel: KeypadEntryViewModel
    /**
     * Built in onActivityCreated after the navigation-result observers are registered, from the
     * stored entry's fingerprints or from an empty list.
     */
    lateinit var fingerprintListAdapter: FingerprintListAdapter

    /**
     * Set when a result with code 100 comes back and consumed once in onResume, so the fingerprint
     * reload starts after the fragment is resumed rather than inside onActivityResult.
     */
    private var reloadOnResume = false

    /**
     * The getter is re-evaluated on every read, so the title follows the authorization's current
     * isValidPin value each time an error dialog is built.
     */
    private val errorTitleRes
        get() = if (viewModel.authorization.isValidPin) {
            StringIds.errorTitleValidPin
        } else {
            StringIds.errorTitle
        }

    /**
     * The dialog is indeterminate and not cancelable, so the user cannot dismiss it; only
     * dismissProgress closes it, and it always closes the latest dialog stored here.
     */
    private fun showMessage(message: Int) {
        progressDialog = ProgressDialog.show(requireContext(), null, getString(message), true, false)
    }

    /**
     * Retry calls deleteEntry again, and its outcome comes back through handleViewModelEvent as
     * DELETED or DELETE_ERROR; OK only closes the dialog.
     */
    private fun showDeleteErrorDialog(detailedError: Int, internalError: Int) {
        DialogBuilder(activity)
            .setTitle(errorTitleRes)
            .setCounts(detailedError, internalError)
            .setPositiveButton(StringIds.retry) { di, _ ->
                di.dismiss()
                viewModel.deleteEntry()
            }
            .setNeutralButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Retry re-sends the pending changes through savePending, which again ends in SAVED,
     * SAVE_ERROR, CODE_ALREADY_TAKEN or SECURITY_PIN_REQUIRED handling.
     */
    private fun showSaveErrorDialog(detailedError: Int, internalError: Int) {
        DialogBuilder(activity)
            .setTitle(errorTitleRes)
            .setCounts(detailedError, internalError)
            .setPositiveButton(StringIds.retry) { di, _ ->
                di.dismiss()
                viewModel.savePending()
            }
            .setNeutralButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Retry reloads the fingerprint list, which reports back as LOADED_FINGERPRINTS or
     * FINGERPRINT_ERROR.
     */
    fun showFingerprintErrorDialog(detailedError: Int, internalError: Int) {
        DialogBuilder(activity)
            .setTitle(errorTitleRes)
            .setCounts(detailedError, internalError)
            .setPositiveButton(StringIds.retry) { di, _ ->
                di.dismiss()
                viewModel.loadFingerprints()
            }
            .setNeutralButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Repaints every row from authEntry; a null entry gives empty summaries, an unchecked toggle
     * and a hidden time-limit row. For example, an entry with isEnabled true and timeLimited false
     * shows the time-limit row with a null summary, while isEnabled false hides the row whatever
     * timeLimited is.
     */
    private fun updateViews(authEntry: KeypadAuthEntry?) {
        // The fingerprint list and its subheader depend only on authEntryIndex, not on the entry
        // passed in.
        if (authorizationsViewModel.authEntryIndex == 5) {
            binding.valueList.visibility = View.VISIBLE
            binding.subHeader.visibility = View.VISIBLE
        } else {
            binding.valueList.visibility = View.GONE
            binding.subHeader.visibility = View.GONE
        }

        val name = authEntry?.name ?: ""

        binding.valueMode.setSummary(name)
        binding.settingToggleView.setToggleChecked(authEntry?.isEnabled ?: false)
        // The Elvis operator yields an empty summary when the entry or its code is null, instead
        // of the text null.
        val summary = authEntry?.code?.toString() ?: ""
        binding.advancedSettingView.setSummary(summary)

        if (authEntry?.timeLimited == true) {
            binding.wrapSettingsView.setSummary(StringIds.timeLimitedSummary)
        } else {
            binding.wrapSettingsView.setSummary(null)
        }

        if (authEntry?.isEnabled  == true) {
            binding.wrapSettingsView.visibility = View.VISIBLE
        } else {
            binding.wrapSettingsView.visibility = View.GONE
        }

        // With no entry, every input is disabled, because the handlers dereference the entry.
        // They are turned back on once an entry appears.
        if (authEntry == null) {
            binding.valueMode.setEnabled(false)
            binding.advancedSettingView.setEnabled(false)
            binding.settingToggleView.setEnabled(false)
            binding.wrapSettingsView.setEnabled(false)
            binding.removeKeypadSetting.setEnabled(false)
        } else {
            binding.valueMode.setEnabled(true)
            binding.advancedSettingView.setEnabled(true)
            binding.settingToggleView.setEnabled(true)
            binding.wrapSettingsView.setEnabled(true)
            binding.removeKeypadSetting.setEnabled(true)
        }
    }

    /**
     * getContentIfNotHandled returns null for an event that was already consumed, so an event that
     * is delivered again does not replay dialogs, results or navigation.
     */
    private fun handleViewModelEvent(event: Event2<EntryViewData>) {
        val viewData = event.getContentIfNotHandled() ?: return
        when (viewData.viewState) {
            // Each of the three busy states opens a new progress dialog; the result states below
            // close it through dismissProgress.
            EntryViewState.SAVING -> {
                showMessage(StringIds.saving)
            }

            EntryViewState.LOADING -> {
                showMessage(StringIds.loading)
            }

            EntryViewState.DELETING -> {
                showMessage(StringIds.deleting)
            }

            EntryViewState.SAVED ->
            {
                dismissProgress()
                // Publishes the stored entry under "entry_updated" for the previous destination
                // but keeps this screen open.
                setNavResult("entry_updated", viewModel.storedEntry)
            }

            EntryViewState.DELETED -> {
                dismissProgress()
                // The result is set before popping so that the previous destination can read it;
                // when there is nothing to pop, the activity is finished instead.
                setNavResult("entry_deleted", viewModel.storedEntry)
                if (!NavHostFragment.findNavController(this).popBackStack()) {
                    requireActivity().finish()
                }
            }

            EntryViewState.SAVE_ERROR -> {
                dismissProgress()
                // ErrorHandler gets the first chance at the detailed error; otherwise a retry
                // dialog shows both codes, and when there is no error object at all it shows 0 and
                // 0.
                if (viewData.error != null) {
                    if (ErrorHandler.canHandle(viewData.error.detailedError)) {
                        ErrorHandler.handle(activity, viewModel.authorization, viewData.error.detailedError)
                        return
                    }
                    showSaveErrorDialog(viewData.error.detailedError, viewData.error.internalError)
                    return
                }
                showSaveErrorDialog(0, 0)
                return
            }

            EntryViewState.SECURITY_PIN_REQUIRED -> {
                dismissProgress()
                // Request identifier 2000 is what onSecurityPinResult checks before reloading
                // fingerprints after a successful PIN entry.
                requestSecurityPin(viewModel.authorization, 2000, null)
            }

            EntryViewState.FINGERPRINT_ERROR -> {
                dismissProgress()
                if (viewData.error != null) {
                    if (ErrorHandler.canHandle(viewData.error.detailedError)) {
                        ErrorHandler.handle(activity, viewModel.authorization, viewData.error.detailedError)
                        return
                    }
                    showFingerprintErrorDialog(viewData.error.detailedError, viewData.error.internalError)
                    return
                }
                showFingerprintErrorDialog(0, 0)
                return
            }

            EntryViewState.DELETE_ERROR -> {
                dismissProgress()
                if (viewData.error != null) {
                    if (ErrorHandler.canHandle(viewData.error.detailedError)) {
                        ErrorHandler.handle(activity, viewModel.authorization, viewData.error.detailedError)
                        return
                    }
                    showDeleteErrorDialog(viewData.error.detailedError, viewData.error.internalError)
                    return
                }
                showDeleteErrorDialog(0, 0)
                return
            }

            // No progress dialog is touched here; the load it starts ends in LOADED_FINGERPRINTS
            // or FINGERPRINT_ERROR, and both of those call dismissProgress.
            EntryViewState.RELOAD_FINGERPRINTS -> {
                viewModel.loadFingerprints()
            }

            EntryViewState.LOADED_FINGERPRINTS -> {
                // Rebinds every row the adapter currently holds, from position 0 to itemCount.
                fingerprintListAdapter.notifyItemRangeChanged(0, fingerprintListAdapter.itemCount)
                dismissProgress()
            }

            EntryViewState.CODE_ALREADY_TAKEN -> {
                dismissProgress()
                showCodeAlreadyTakenDialog()
            }

            else -> {

            }
        }
    }

    private fun dismissProgress() {
        progressDialog.dismiss()
    }

    private fun showCodeAlreadyTakenDialog() {
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(StringIds.codeAlreadyTaken)
                .setNegativeButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * The message text depends on whether authEntryIndex is 5; Delete starts deleteEntry, which
     * moves through DELETING and then DELETED or DELETE_ERROR.
     */
    fun showDeleteConfirmation() {
        val entryName = if (authorizationsViewModel.authEntryIndex == 5) {
            getString(StringIds.deleteFingerprintCodeMessage)
        } else {
            getString(StringIds.deleteCodeMessage)
        }

        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(getString(StringIds.deleteCodeTitle))
                .setMessage(entryName)
                .setPositiveButton(StringIds.delete) { di, _ ->
                    di.dismiss()
                    viewModel.deleteEntry()
                }
                .setNegativeButton(StringIds.cancel, null)
                .show()
        }
    }

    fun showCodeDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext()).setTitle(StringIds.keypadCode)

        val inflater = LayoutInflater.from(builder.context)

        @Suppress("InflateParams")
        val view = inflater.inflate(LayoutIds.dialogKeypadCode, null)

        builder.setView(view)

        val textView = view.findViewById<TextView>(ViewIds.codeText)

        val entry = viewModel.storedEntry
        // Kotlin's nullable toString turns a missing entry or code into the text null here,
        // whereas the share text below falls back to an empty string.
        textView.text = entry?.code.toString()

        builder.setNeutralButton(android.R.string.ok)
        { dialog, _ ->
            dialog.dismiss()
        }
            .setPositiveButton(StringIds.share)
            { di, _ ->
                di.dismiss()

                // Share sends plain text through ACTION_SEND, with the code formatted into
                // shareCodeText and read again from storedEntry at click time; the chooser has no
                // title.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"

                val message = resources.getString(
                    StringIds.shareCodeText,
                    viewModel.storedEntry?.code?.toString() ?: ""
                )

                intent.putExtra(Intent.EXTRA_TEXT, message)
                startActivity(Intent.createChooser(intent, null))
            }.setCancelable(false)
            .show()
    }

    /**
     * Runs for each emission of the entry LiveData and copies the entry into the activity view
     * model, so onAddFingerprint and the access-information screen see the latest version.
     */
    fun onAuthEntryLoaded(authEntry: KeypadAuthEntry) {
        updateViews(authEntry)
        authorizationsViewModel.keypadAuthEntry = authEntry
    }

    /**
     * On success the PIN is stored in both view models, and only request 2000 then reloads
     * fingerprints; any failure, whatever the request identifier, finishes the activity.
     */
    override fun onSecurityPinResult(
        success: Boolean,
        pin: Int,
        requestIdentifier: Int,
        requestState: Any?
    ) {
        super.onSecurityPinResult(success, pin, requestIdentifier, requestState)

        if (success) {
            authorizationsViewModel.userId = pin
            viewModel.securityPin = pin
        }

        if (requestIdentifier == 2000 && success) {
            viewModel.loadFingerprints()
        }

        if (!success) {
            requireActivity().finish()
        }
    }

    /**
     * Shows the stored entry's name as the title, or an empty title while there is no entry.
     */
    public override fun getScreenTitle(): CharSequence {
        return viewModel.storedEntry?.name ?: ""
    }

    /**
     * Returns early without a stored entry; otherwise it passes the authorizationId of
     * keypadAuthEntry, with -1 and 0 as the keypad id and type when pendingEntry is null.
     */
    public override fun onAddFingerprint() {
        if (viewModel.storedEntry == null) return

        ManageKeypadActivity.startEnrollFingerprint(
            this,
            authorizationsViewModel.deviceId,
            authorizationsViewModel.keypadAuthEntry!!.authorizationId,
            authorizationsViewModel.pendingEntry?.keypadId ?: -1,
            authorizationsViewModel.pendingEntry?.keypadType ?: 0,
            authorizationsViewModel.userId
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        authorizationsViewModel.lock?.let {
            // pick the view model that matches the device type
            viewModel = when (Authorization2.create(it)) {
                is Authorization2.TimedBaseAuthorization -> {
                    ViewModelProvider(this).get(DoorEditKeypadCodeViewModel::class.java)
                }
                is Authorization2.LockAuthorization -> {
                    ViewModelProvider(this).get(OpenerEditKeypadCodeViewModel::class.java)
                }
                else -> {
                    ViewModelProvider(this).get(SmartLockEditKeypadCodeViewModel::class.java)
                }
            }
        }

        // The edit model's authorizationId is the shared deviceId, which later travels in the
        // time-limit and access-information bundles.
        viewModel.authorizationId = authorizationsViewModel.deviceId

        // Saved state is read only when the activity view model has no entry, so a live shared
        // entry wins over the saved copy.
        if (authorizationsViewModel.keypadAuthEntry == null && savedInstanceState != null) {
            if (savedInstanceState.containsKey("keypad_auth_entry")) {
                authorizationsViewModel.keypadAuthEntry =
                    savedInstanceState.get("keypad_auth_entry") as KeypadAuthEntry?
            }
        }

        // The entry and PIN are seeded before the observers are attached, so the first entry
        // emission they receive already reflects this entry.
        viewModel.setEntry(authorizationsViewModel.keypadAuthEntry)
        viewModel.securityPin = authorizationsViewModel.userId

        viewModel.viewState.observe(viewLifecycleOwner) {
            handleViewModelEvent(it)
        }

        viewModel.entry.observe(viewLifecycleOwner) {
            onAuthEntryLoaded(it)
        }

        // The chosen code arrives as a String and is parsed as an Int, so "0123" becomes 123 and a
        // non-numeric string throws NumberFormatException; the result is removed so that it is
        // applied only once.
        observeNavResult("chosenKeyCode") {
            val newCode = Integer.parseInt(it as String)
            viewModel.updateCode(newCode)
            removeNavResult("chosenKeyCode")
        }

        observeNavResult("auth_entry_updated") {
            viewModel.updateEntry(it as KeypadAuthEntry)
            removeNavResult("auth_entry_updated")
        }

        // Null fingerprint results are skipped, and these two keys are not removed after they are
        // handled.
        observeNavResult("fingerprint_entry_deleted") {
            it?.let {
                fingerprintListAdapter.removeFingerprint(it as FingerprintEntry)
            }
        }

        observeNavResult("fingerprint_entry_updated") {
            it?.let {
                fingerprintListAdapter.updateFingerprint(it as FingerprintEntry)
            }
        }

        fingerprintListAdapter = FingerprintListAdapter(viewModel.storedEntry?.fingerprints ?: ArrayList(), this)
        binding.valueList.adapter = fingerprintListAdapter

        // Publishes the current entry as "entry_updated" right away, so the previous screen gets a
        // result even when nothing is saved.
        setNavResult("entry_updated", viewModel.storedEntry)
        updateViews(viewModel.storedEntry)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode 100 is acted on; requestCode is ignored.
        when (resultCode) {
            100 -> {
                reloadOnResume = true
            }
        }
    }

    override fun onClick(view: View) {
        if (view == binding.removeKeypadSetting) {
            showDeleteConfirmation()
            return
        }

        // The code row sends the authorization's id and the entry itself, while the time-limit row
        // below sends viewModel.authorizationId and a copy() of the entry together with showSave
        // true.
        if (view == binding.advancedSettingView) {
            val bundle = Bundle()
            bundle.putInt("nukiId", viewModel.authorization.nukiId)
            bundle.putParcelable("authEntry", viewModel.storedEntry)

            authorizationsViewModel.navigate(DeviceAuthorizationsActivityViewModel.NavigationDestination.EDIT_KEYPAD_CODE, bundle)
        } else if (view == binding.wrapSettingsView) {
            val bundle = Bundle()
            bundle.putParcelable("authEntry", viewModel.storedEntry!!.copy())
            bundle.putInt("nukiId", viewModel.authorizationId)
            bundle.putBoolean("showSave", true)

            authorizationsViewModel.navigate(DeviceAuthorizationsActivityViewModel.NavigationDestination.EDIT_TIME_LIMITED_ACCESS, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the toolbar items would never reach onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(MenuIds.keypadCodeDetail, menu)

        // Both menu icons get the same tint color after inflation.
        FragmentHelpers.tintMenuIcon(this, menu, ViewIds.accessInformation, ColorIds.menuIconTint)
        FragmentHelpers.tintMenuIcon(this, menu, ViewIds.showCode, ColorIds.menuIconTint)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding is kept in a field because onViewCreated, onActivityCreated and every
        // handler reach the rows through it.
        binding = SettingsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While there is no stored entry, both menu items fall through to the superclass.
        viewModel.storedEntry ?: return super.onOptionsItemSelected(item)

        if (item.itemId == ViewIds.accessInformation) {
            val bundle = Bundle()
            bundle.putInt("nukiId", viewModel.authorizationId)
            // The access-information bundle takes the entry from the activity view model, not from
            // storedEntry.
            bundle.putParcelable("authEntry", authorizationsViewModel.keypadAuthEntry)
            authorizationsViewModel.navigate(DeviceAuthorizationsActivityViewModel.NavigationDestination.ACCESS_INFORMATION, bundle)
            return true
        }

        if (item.itemId == ViewIds.showCode) {
            showCodeDialog()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        if (reloadOnResume) {
            // The flag is cleared before loading, so each result with code 100 causes exactly one
            // reload.
            reloadOnResume = false
            viewModel.loadFingerprints()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Read back in onActivityCreated under the same key when the activity view model has lost
        // its entry.
        outState.putParcelable("keypad_auth_entry", viewModel.storedEntry)
    }

    override fun onTextEntered(view: TextInputSettingView, text: String) {
        // The new name goes to the view model, and the resulting entry comes back through the
        // entry observer to repaint the rows.
        viewModel.updateName(text)
    }

    override fun onToggleChecked(view: ToggleSettingView, checked: Boolean) {
        // The toggle only forwards its state; the visibility of the time-limit row changes once
        // the updated entry is emitted.
        viewModel.updateLockingEnabled(checked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated runs before onActivityCreated, so the listeners, layout manager and
        // progressDialog exist before any observer delivers.
        binding.settingToggleView.setOnToggleCheckedListener(this)
        binding.valueMode.setLayout(LayoutIds.textInputSetting)
        binding.valueMode.setOnTextEnteredListener(this)
        binding.advancedSettingView.setOnClickListener(this)
        binding.removeKeypadSetting.setOnClickListener(this)
        binding.wrapSettingsView.setOnClickListener(this)
        binding.valueList.layoutManager = LinearLayoutManager(requireContext())
        progressDialog = ProgressDialog(requireContext())
    }

    /**
     * The tapped fingerprint goes to EDIT_FINGERPRINT, and changes return as the
     * fingerprint_entry_updated and fingerprint_entry_deleted results handled in
     * onActivityCreated.
     */
    override fun onEditFingerprint(fingerprintEntry: FingerprintEntry) {
        val bundle = Bundle()
        bundle.putParcelable("fingerprint_entry", fingerprintEntry)
        authorizationsViewModel.navigate(DeviceAuthorizationsActivityViewModel.NavigationDestination.EDIT_FINGERPRINT, bundle)
    }

    companion object
}
