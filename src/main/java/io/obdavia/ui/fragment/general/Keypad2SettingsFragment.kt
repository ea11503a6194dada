/*
 * Shows and edits the settings of one keypad paired to a lock, using a screen-scoped
 * Keypad2SettingsViewModel for keypad data and actions and an activity-scoped
 * DeviceAuthorizationsActivityViewModel shared with the host screens. Data arrives through
 * LiveData observers wired in onActivityCreated, which write summaries into the bound setting
 * views. User input arrives through the click, long-click, text and slider listener interfaces the
 * fragment implements, and is forwarded to the view model or turned into navigation. Long-running
 * work reports back through viewEvents: SHOW_* events open a progress dialog, and later events
 * dismiss it and finish the activity or show a retry dialog. Results travel between screens
 * through FragmentHelpers keys and the shared pendingEntry field.
 */
package io.obdavia.ui.fragment.general

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.Authorization
import io.obdavia.BridgeIdHelper
import io.obdavia.ConfirmationHelper
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.FragmentHelpers
import io.obdavia.HtmlTextHelper
import io.obdavia.Keypad2SettingsBinding
import io.obdavia.LegalDocument
import android.app.ProgressDialog
import io.obdavia.OneTimeEvent
import io.obdavia.R
import androidx.core.content.ContextCompat
import io.obdavia.ViewVisibility
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.legal.LegalActivity
import io.obdavia.ui.view.settings.SliderSettingView
import io.obdavia.ui.view.settings.TextInputSettingView
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class Keypad2SettingsFragment : HiltSettingsFragment(),
    TextInputSettingView.OnTextEnteredListener,
    View.OnClickListener,
    SliderSettingView.OnValueChangedListener,
    View.OnLongClickListener {

    /**
     * Assigned in onCreateView, so any view access before that point, including observers, depends
     * on onCreateView having run first.
     */
    private lateinit var binding: Keypad2SettingsBinding

    val viewModel: Keypad2SettingsViewModel by viewModels()
    private val deviceAuthViewModel: DeviceAuthorizationsActivityViewModel by activityViewModels()
    /**
     * Each SHOW_LOADING, SHOW_SAVING or SHOW_DELETING event replaces this reference with a new
     * dialog; hideProgress dismisses only the one most recently assigned.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Set in onAttach from the hosting context; onClick uses it to hand the chosen entry to the
     * host.
     */
    private var callback: ActionListener? = null
    /**
     * Set by onActivityResult and consumed once in onResume, which resets it before reloading.
     */
    private var firmwareUpdated: Boolean = false
    private var confirmationHelper: ConfirmationHelper? = null

    /**
     * Deletion starts only after the user confirms; cancelling does nothing, and no dialog is
     * shown when the fragment has no activity.
     */
    private fun showDeleteConfirmation() {
        activity?.let { activity ->
            MaterialAlertDialogBuilder(activity)
                .setMessage(getString(R.string.deleteKeypadConfirmation))
                .setPositiveButton(R.string.continueAction) { _, _ -> startDeleting() }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    /**
     * Expects progressDialog to have been assigned by an earlier SHOW_* branch, and clears the
     * pending mark that those branches set with resetPending.
     */
    private fun hideProgress() {
        FragmentHelpers.clearPending(this)
        progressDialog.dismiss()
    }

    /**
     * Called for each viewEvents emission; consume() yields null for an event that was already
     * handled, so a redelivered event does nothing.
     */
    private fun handleChangeViewState(event: OneTimeEvent<Keypad2SettingsViewModel.ViewState>) {
        val state = event.consume()
        if (state != null) {
            if (logger.isDebugEnabled) {
                logger.debug("handleChangeViewState, state = $state")
            }

            when (state.state) {
                Keypad2SettingsViewModel.ViewEvent.FINISH_ACTIVITY -> {
                    hideProgress()
                    requireActivity().finish()
                }
                Keypad2SettingsViewModel.ViewEvent.HIDE_SPINNER -> hideProgress()
                // A rejected PIN closes the progress dialog and asks for the PIN again, reusing
                // the request identifier carried in the state so that the same request can be
                // resent.
                Keypad2SettingsViewModel.ViewEvent.WRONG_PIN -> {
                    hideProgress()
                    requestSecurityPin(
                        viewModel.deviceAuth,
                        state.requestIdentifier!!,
                        null
                    )
                }
                Keypad2SettingsViewModel.ViewEvent.SHOW_LOADING -> {
                    FragmentHelpers.resetPending(this)
                    progressDialog = ProgressDialog.show(requireContext(), null, getString(R.string.loading), true, false)
                }
                Keypad2SettingsViewModel.ViewEvent.SHOW_SAVING -> {
                    FragmentHelpers.resetPending(this)
                    progressDialog = ProgressDialog.show(requireContext(), null, getString(state.msgId!!), true, false)
                }
                Keypad2SettingsViewModel.ViewEvent.SHOW_DETAILED_ERROR_DIALOG -> {
                    hideProgress()
                    ErrorHandler.handle(activity, viewModel.deviceAuth, state.detailedError!!)
                }
                // The connection-error dialog's positive button calls retryLastAction, so the view
                // model repeats whatever it last attempted.
                Keypad2SettingsViewModel.ViewEvent.CONNECTION_ERROR -> {
                    hideProgress()
                    showConnectionErrorDialog(state.detailedError!!, state.internalError!!)
                }
                Keypad2SettingsViewModel.ViewEvent.SHOW_DELETING -> {
                    FragmentHelpers.resetPending(this)
                    progressDialog = ProgressDialog.show(activity, null, getString(R.string.deleting), true, false)
                }
                Keypad2SettingsViewModel.ViewEvent.SHOW_RETRY_UPDATE_DIALOG -> {
                    hideProgress()
                    showRetryUpdateDialog(state.detailedError!!, state.internalError!!)
                }
                // Like the other error branches, this one dismisses the current progress dialog;
                // choosing retry goes through startDeleting, which posts SHOW_DELETING
                // again.
                Keypad2SettingsViewModel.ViewEvent.SHOW_RETRY_DELETE_DIALOG -> {
                    hideProgress()
                    showRetryDeleteDialog(state.detailedError!!, state.internalError!!)
                }
                else -> {}
            }
        }
    }

    /**
     * The negative button is labelled cancel and only dismisses; the positive button retries
     * through the view model.
     */
    private fun showConnectionErrorDialog(detailedError: Int, internalError: Int) {
        showErrorDialog(
            detailedError,
            internalError,
            R.string.cancel) { _, _ -> viewModel.retryLastAction() }
    }

    /**
     * Same retry path as the connection error, but the negative button is labelled with
     * updateFailedRetry.
     */
    private fun showRetryUpdateDialog(detailedError: Int, internalError: Int) {

        showErrorDialog(
            detailedError,
            internalError,
            R.string.updateFailedRetry) { _, _ -> viewModel.retryLastAction() }
    }

    /**
     * Retry here does not go through retryLastAction; it calls startDeleting, which shows the
     * deleting dialog and runs deleteAuth again.
     */
    fun showRetryDeleteDialog(detailedError: Int, internalError: Int) {
        showErrorDialog(
            detailedError,
            internalError,
            R.string.updateFailedRetry) { _, _ -> startDeleting() }
    }

    /**
     * Shared builder for all three failure dialogs: the title is fixed, the message is the device
     * label, and both numeric codes are passed to setCounts. Positive is always tryAgain with the
     * given action, and the negative button with textId only dismisses.
     */
    private fun showErrorDialog(
        detailedError: Int,
        internalError: Int,
        textId: Int,
        positiveClickListener: DialogInterface.OnClickListener
    ) {
        DialogBuilder(activity)
            .setTitle(R.string.lockFailure)
            .setMessage(getDeviceLabelResId())
            .setCounts(detailedError, internalError)
            .setPositiveButton(R.string.tryAgain, positiveClickListener)
            .setNegativeButton(textId) { d, _ -> d.dismiss() }
            .show()
    }

    override fun getTitle(): CharSequence {
        return getString(R.string.keypad2Item)
    }

    override fun getDeviceLabelResId(): Int {
        return R.string.keypad2DeviceName
    }

    /**
     * Everything below runs only when the shared model holds both a lock and a device auth entry;
     * otherwise no observers are registered and the screen keeps the placeholders set in
     * onViewCreated.
     */
    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState)
        deviceAuthViewModel.lock?.let { auth ->
            viewModel.deviceAuth = auth
            deviceAuthViewModel.deviceAuthEntry?.let { entry ->
                viewModel.setDeviceAuthEntry(entry)
                // The shared model's device id and user id are copied into nukiId and
                // securityPin; nukiId is later sent as "nukiId" and securityPin to the
                // factory reset and the authorization callback.
                viewModel.nukiId = deviceAuthViewModel.deviceId
                viewModel.securityPin = deviceAuthViewModel.userId

                // Observers are tied to viewLifecycleOwner, so they stop when the view is
                // destroyed, even if the fragment instance lives on.
                viewModel.keypadAuthLiveData.observe(
                    viewLifecycleOwner,
                    viewModel::setKeypadAuth)

                // Each updated entry is published as the "auth_entry_updated" navigation result
                // before it is stored back into the view model; a null entry is still published
                // but not stored.
                viewModel.deviceAuthEntryLiveData.observe(
                    viewLifecycleOwner,
                    { entry ->
                        FragmentHelpers.setNavResult(this, "auth_entry_updated", entry)
                        entry?.let(viewModel::setDeviceAuthEntry)
                    }
                )
                viewModel.viewEvents.observe(viewLifecycleOwner) { event ->
                    handleChangeViewState(event)
                }

                // An id of 0 is treated as no id: the summary keeps its "-" placeholder and the
                // long-click copy is not enabled.
                viewModel.idLiveData.observe(viewLifecycleOwner) { id ->
                    if (id != 0) {
                        val idString = BridgeIdHelper().format(id!!)
                        binding.keypadIdSetting.setSummary(idString)
                        binding.keypadIdSetting.setOnLongClickListener(this)
                    }
                }

                viewModel.nameLiveData.observe(viewLifecycleOwner) { name ->
                    binding.nameSetting.setSummary(name)
                }

                // The summary is left as null when the fragment has no context at the moment the
                // type arrives.
                viewModel.typeLiveData.observe(viewLifecycleOwner) { type ->
                    binding.typeSetting.setSummary(
                        context?.let {
                            HtmlTextHelper.resolve(it, type!!)
                        }
                    )

                }

                // A null flag counts as false, so the summary shows disabled.
                viewModel.timeLimitedLiveData.observe(viewLifecycleOwner) { isTimeLimited ->
                    binding.timeLimitedSetting.setSummary(
                        if (isTimeLimited == true)
                            R.string.enabled
                        else
                            R.string.disabled
                    )

                }

                viewModel.enabledLiveData.observe(viewLifecycleOwner) { enabled ->
                    binding.lockSettingsSetting.setSummary(getString(if (enabled!!) R.string.enabled else R.string.disabled))
                }

                viewModel.brightnessLiveData.observe(viewLifecycleOwner) { brightness ->
                    binding.ledBrightnessSetting.setCurrentValue(brightness!!)
                }

                viewModel.firmwareLiveData.observe(viewLifecycleOwner) { firmware ->
                    binding.firmwareVersionSetting.setSummary(resources.getString(R.string.version_j, firmware))
                }

                viewModel.updateAvailableLiveData.observe(viewLifecycleOwner) { updateAvailable ->
                    binding.firmwareVersionSetting.setIconVisible(updateAvailable!!)
                }

                // Built after the observers are registered, and only on this path where both
                // shared values are present.
                confirmationHelper = ConfirmationHelper(requireContext())

                // The update icon starts hidden and the summary starts empty until
                // firmwareLiveData and updateAvailableLiveData deliver values.
                binding.firmwareVersionSetting.setIconVisible(false)
                binding.firmwareVersionSetting.setSummary("")

                // An entry returned from the time-limited access screen is saved, then the same
                // key is acknowledged with removeStackString.
                FragmentHelpers.getStackString(this, "auth_entry_updated") { data ->
                    viewModel.saveTimeLimitedAccess(data as AuthEntry)
                    FragmentHelpers.removeStackString(this, "auth_entry_updated")
                }

                // Runs when the lock settings screen reports back. It reloads the keypad auth from
                // pendingEntry, which onClick stored before navigating there, and refreshes the
                // device auth entry only if a pending entry exists.
                FragmentHelpers.getStackString(this, "result_keypad_lock_settings_updated") {
                    deviceAuthViewModel.pendingEntry?.let { auth ->
                        viewModel.setKeypadAuth(auth)
                        deviceAuthViewModel.deviceAuthEntry?.let { entry ->
                            viewModel.setDeviceAuthEntry(entry)
                        }
                    }
                }
            }
        }

    }

    /**
     * Any result replaces the flag, so only request code 3 with RESULT_OK sets it. For example,
     * code 3 with RESULT_CANCELED, or code 2 with RESULT_OK, both leave it false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var deviceAuthState = requestCode == 3 && resultCode == Activity.RESULT_OK
        firmwareUpdated = deviceAuthState
    }

    /**
     * The hosting context must implement ActionListener; otherwise the cast fails and a
     * ClassCastException naming the context is thrown.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context);
        try
        {
            callback = context as ActionListener?
        }
        catch (e: ClassCastException)
        {
            throw ClassCastException(context.toString() + " must implement callback");
        }
    }

    /**
     * Dispatches on which bound view was clicked. The three ManageKeypadActivity calls pass keypad
     * id 0 when keypadAuthLiveData has no value yet.
     */
    override fun onClick(v: View?) {
        if (v == binding.authEntrySetting) {
            callback!!.onEntryChosen(
                viewModel.deviceAuth!!,
                viewModel.securityPin,
                viewModel.authEntry!!
            )
        } else if (v == binding.maintenancePinSetting) {
            val keypadAuth = viewModel.keypadAuthLiveData.value
            ManageKeypadActivity.startChangeMaintenancePin(
                requireContext(),
                viewModel.nukiId,
                keypadAuth?.keypadId ?: 0
            )
        } else if (v == binding.firmwareVersionSetting) {
            val keypadAuth = viewModel.keypadAuthLiveData.value
            ManageKeypadActivity.startFirmwareUpdate(
                this,
                viewModel.nukiId,
                keypadAuth?.keypadId ?: 0
            )
        } else if (v == binding.timeLimitedSetting) {
            // The time-limited access screen receives a copy of the auth entry, the nukiId and
            // showSave set to true. Its result comes back under "auth_entry_updated" and is saved
            // in onActivityCreated.
            val params = Bundle()
            params.putParcelable("authEntry", viewModel.authEntry!!.copy())
            params.putInt("nukiId", viewModel.nukiId)
            params.putBoolean("showSave", true)
            NavHostFragment.findNavController(this).navigate(R.id.action_keypad_to_timeLimitedAccess, params)
        } else if (v == binding.factoryResetSetting) {
            val keypadAuth = viewModel.keypadAuthLiveData.value
            ManageKeypadActivity.startFactoryReset(
                requireActivity(),
                viewModel.securityPin,
                viewModel.nukiId,
                keypadAuth?.keypadId ?: 0
            )
        } else if (v == binding.deleteSetting) {
            showDeleteConfirmation()
        } else if (v == binding.updateFirmwareSetting) {
            NavHostFragment.findNavController(this).navigate(
                R.id.action_keypad_to_updateFirmwareFragment
            )
        } else if (v == binding.authorizationSetting) {
            navigateToAuthorization()
        } else if (v == binding.lockSettingsSetting) {
            // pendingEntry has to be stored before navigating, because the
            // "result_keypad_lock_settings_updated" handler reads it back when that screen
            // returns.
            deviceAuthViewModel.pendingEntry = viewModel.keypadAuth
            deviceAuthViewModel
                .navigate(
                    DeviceAuthorizationsActivityViewModel
                        .NavigationDestination.EDIT_KEYPAD_2_LOCK_SETTINGS
                )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        binding = Keypad2SettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Returns true for every view, consuming the long click. The listener is attached only to
     * keypadIdSetting, and only after a non-zero id has arrived.
     */
    override fun onLongClick(v: View?): Boolean {
        if (v == binding.keypadIdSetting) {
            val bridgeIdHelper = BridgeIdHelper()
            bridgeIdHelper.copyToClipboard(requireActivity(), R.string.keypadId, viewModel.keypadAuthLiveData.value!!.keypadId)
        }
        return true
    }

    /**
     * Runs after each return to the screen. A firmware update flagged by onActivityResult triggers
     * one reload and one "firmware_updated" result, because the flag is cleared first.
     */
    override fun onResume() {
        super.onResume()

        if (logger.isDebugEnabled) {
            logger.debug("resuming fragment")
        }

        if (firmwareUpdated) {
            firmwareUpdated = false
            viewModel.reloadAccessoryInfo()
            FragmentHelpers.setNavResult(this, "firmware_updated", true)
        }

        updateStatusLabel()
        // The answer arrives through showLegalSignal, observed in onViewCreated.
        viewModel.checkShouldShowLegal()
    }

    /**
     * Null or empty text is ignored, so clearing the name field never renames the keypad.
     */
    override fun onTextEntered(view: TextInputSettingView?, text: String?) {
        if (view == binding.nameSetting && !TextUtils.isEmpty(text)) {
            viewModel.renameAuth(text!!)
        }
    }

    /**
     * Slider values are bounded by MAX_KEYPAD_LEVEL, set in onViewCreated.
     */
    override fun onValueChanged(view: SliderSettingView?, value: Int) {
        if (view == binding.ledBrightnessSetting) {
            viewModel.setLedBrightness(value)
        }
    }

    /**
     * Wires every listener and the "-" placeholders; keypadIdSetting gets no click listener here,
     * only the long-click added once an id is known.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nameSetting.setLayout(R.layout.keypad_name_input)
        binding.nameSetting.setOnTextEnteredListener(this)
        binding.keypadIdSetting.setSummary("-")
        binding.authEntrySetting.setOnClickListener(this)
        binding.maintenancePinSetting.setOnClickListener(this)
        binding.firmwareVersionSetting.setOnClickListener(this)
        binding.firmwareVersionSetting.setSummary("-")
        binding.timeLimitedSetting.setOnClickListener(this)
        binding.ledBrightnessSetting.setOnValueChangedListener(this)
        binding.factoryResetSetting.setOnClickListener(this)
        binding.deleteSetting.setOnClickListener(this)
        binding.authorizationSetting.setOnClickListener(this)
        binding.updateFirmwareSetting.setOnClickListener(this)
        binding.lockSettingsSetting.setOnClickListener(this)
        binding.ledBrightnessSetting.setMaxValue(MAX_KEYPAD_LEVEL)

        // consume() returns null for a signal that was already handled, so the container is only
        // shown or hidden once per emitted value.
        viewModel.showLegalSignal.observe(viewLifecycleOwner) { signalValue ->
            val showLegal = signalValue.consume() ?: return@observe
            if (showLegal) {
                ViewVisibility.show(binding.listEntryKeypadSettingsLegalContainer)
                binding.legalLink.setOnClickListener {
                    startActivity(
                        LegalActivity.createIntent(requireContext(), LegalDocument.KEYPAD_2_US)
                    )
                }
            } else {
                ViewVisibility.hide(binding.listEntryKeypadSettingsLegalContainer)
            }
        }
    }

    /**
     * Starts a keypad data reload, then colours the label from the current deviceAuth. A missing
     * auth, or one whose sync is not done, shows notUpdated in red.
     */
    fun updateStatusLabel() {
        viewModel.loadKeypadData()
        val keypadAuth = viewModel.deviceAuth

        if (keypadAuth != null && keypadAuth.syncDone()) {
            binding.statusText.setText(R.string.updated)
            binding.statusText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_ok))
        } else {
            binding.statusText.setText(R.string.notUpdated)
            binding.statusText.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
        }
    }

    /**
     * Uses the same pendingEntry hand-off as the lock settings entry, so the authorization screen
     * can read the keypad auth from the shared model.
     */
    fun navigateToAuthorization() {
        deviceAuthViewModel.pendingEntry = viewModel.keypadAuth
        findNavController().navigate(
            R.id.action_keypad_to_authorization
        )

    }

    /**
     * SHOW_DELETING goes through postValue, so the dialog is opened on the main thread via
     * handleChangeViewState. deleteAuth is called straight after and does not wait for it.
     */
    fun startDeleting() {
        viewModel.viewEvents.postValue(
            Keypad2SettingsViewModel.ViewState(Keypad2SettingsViewModel.ViewEvent.SHOW_DELETING)
        )
        viewModel.deleteAuth()
    }

    /**
     * Implemented by the hosting context (checked in onAttach). onClick passes it the lock
     * authorization, the security PIN and the current auth entry.
     */
    interface ActionListener {
        fun onEntryChosen(auth: Authorization, securityPin: Int, deviceAuthEntry: AuthEntry)
    }

    companion object {
        val logger: Logger = TaggedLogger.getLogger(Keypad2SettingsFragment::class.java, "ui")
        /**
         * Upper bound of the LED brightness slider.
         */
        private const val MAX_KEYPAD_LEVEL = 5
    }
}
