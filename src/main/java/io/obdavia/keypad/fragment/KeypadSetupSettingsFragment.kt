/*
 * Shows the keypad's settings page by binding the view model's LiveData to the setting widgets and
 * sending widget input back to the view model. Save status events open and close a progress
 * dialog, keep the screen on while saving, and show a retry dialog on connection errors. Action
 * events either navigate to a sub-page or copy the keypad id. Changing the lock action, or turning
 * on button mode, can first require a ConfirmationHelper feature dialog, whose choice comes back
 * through onFeatureSelected.
 */
package io.obdavia.keypad.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import io.obdavia.BridgeIdHelper
import io.obdavia.ConfirmationHelper
import androidx.core.content.ContextCompat
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.KeypadSetupSettingsBinding
import io.obdavia.LegalDocument
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.hide
import io.obdavia.keypad.viewmodel.SettingsViewModel
import io.obdavia.legal.LegalActivity
import io.obdavia.show
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadSetupSettingsFragment : SettingsFragmentBase(), ConfirmationHelper.AuthListener {

    val viewModel: SettingsViewModel by viewModels()

    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the last save state acted on, so a repeated status with the same state is ignored
     * instead of opening a second progress dialog over the first.
     */
    private var lastSaveState: SettingsViewModel.SaveState? = null

    private var _binding: KeypadSetupSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroy; reading it outside that window throws.
     */
    val binding get() = _binding!!

    /**
     * Null events are dropped, and actions not listed below do nothing.
     */
    private fun handleChangeNavigationState(event: Event2<SettingsViewModel.Action>?) {
        if (event == null) return
        val action = event.content

        if (logger.isDebugEnabled) logger.debug("handleChangeNavigationState, state = $action")

        when (action) {
            SettingsViewModel.Action.FACTORY_RESET -> {
                navController.navigate(R.id.factory_reset_settings_fragment)
            }
            SettingsViewModel.Action.FIRMWARE_UPDATE -> {
                navController.navigate(R.id.firmware_settings_fragment)
            }
            SettingsViewModel.Action.CHANGE_PIN -> {
                navController.navigate(R.id.nuki_keypad_change_pin_settings_fragment)
            }
            SettingsViewModel.Action.COPY_ID -> {
                // Requires the keypad id LiveData to already hold a value; the `!!` throws
                // otherwise.
                BridgeIdHelper().copyToClipboard(requireActivity(), R.string.nuki_keypad_id, viewModel.getKeypadId().value!!)
            }
            else -> {}
        }
    }

    private fun handleChangeViewState(event: Event2<SettingsViewModel.SaveStatus>?) {
        val data = event?.content ?: return

        if (logger.isDebugEnabled) logger.debug("handleChangeViewState, data = $data")

        // Only a change of state is handled; for example, a second CONNECTION_ERROR in a row with
        // new error codes shows no new dialog until the state changes.
        if (data.state != lastSaveState) {
            lastSaveState = data.state
            when {
                data.state == SettingsViewModel.SaveState.WAITING_FOR_INPUT
                        || data.state == SettingsViewModel.SaveState.SAVED -> {
                    dismissProgress()
                    if (data.state == SettingsViewModel.SaveState.SAVED) {
                        allowScreenOff()
                    }
                }
                data.state == SettingsViewModel.SaveState.SAVING -> {
                    // Indeterminate and not cancelable, so the user waits until a later status
                    // dismisses it.
                    progressDialog = ProgressDialog.show(activity, null, getString(R.string.settings_saving_info), true, false)
                    keepScreenOn()
                }
                data.state == SettingsViewModel.SaveState.CONNECTION_ERROR -> {
                    dismissProgress()
                    allowScreenOff()
                    showConnectionError(data.detailedError, data.internalError)
                }
            }
        }
    }

    override fun getTitle(): String {
        return getString(R.string.nuki_keypad_title)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (logger.isDebugEnabled) {
            logger.debug("onActivityCreated")
        }

        // Precondition: the activity view model must already hold the keypad authorization, or the
        // `!!` throws; the device authorization is optional.
        viewModel.setKeypadAuthorization(activityViewModel.keypadAuth.value!!)
        activityViewModel.nukiDevice?.let { viewModel.setAuthorization(it) }

        viewModel.getSaveStatus().observe(viewLifecycleOwner) {
            handleChangeViewState(it)
        }
        viewModel.getActionEvents().observe(viewLifecycleOwner) {
            handleChangeNavigationState(it)
        }
        // Passes the updated keypad back to the activity view model so the other keypad pages see
        // the new settings.
        viewModel.getKeypadUpdated().observe(viewLifecycleOwner) {
            activityViewModel.setKeypadAuth(it)
        }
        viewModel.getLockAction().observe(viewLifecycleOwner) {
            // The choice widget takes a position, so the action value is converted to its index in
            // the options list.
            binding.lockAction.setSelectedPos(viewModel.indexOfLockAction(it))
        }
        viewModel.getUseButtonToLock().observe(viewLifecycleOwner) {
            binding.buttonMode.setToggleChecked(it)
        }
        viewModel.getLedBrightness().observe(viewLifecycleOwner) {
            binding.ledBrightness.setCurrentValue(it)
        }
        viewModel.getKeypadId().observe(viewLifecycleOwner) {
            // A null id throws here.
            binding.nukiKeypadId.setSummary(BridgeIdHelper().format(it!!))
        }
        viewModel.firmwareVersion.observe(viewLifecycleOwner) {
            binding.nukiKeypadVersion.setSummary(resources.getString(R.string.keypad_firmware_version, it))
        }
        viewModel.getKeypadSettingAvailable().observe(viewLifecycleOwner) {
            binding.nukiKeypadVersion.setShowIconRight(it)
        }

        // Labels come from each option's display name resource, in the same order that the choice
        // listener indexes into.
        binding.lockAction.setChoices(
                viewModel.getLockActionOptions().map { getString(it.displayName) }.toTypedArray(),
                viewModel.getSelectedLockActionIndex())

        viewModel.checkAmericasRegion()
        viewModel.getAmericasRegion().observe(viewLifecycleOwner) {
            // The event may carry no content, in which case the notice keeps its current
            // visibility.
            when (it.content) {
                true -> binding.soldOnlyInUs.show()
                false -> binding.soldOnlyInUs.hide()
                else -> {}
            }
        }

        // Whether a lock action is allowed controls both the lock action and button mode rows
        // together.
        viewModel.getLockActionAllowed().observe(viewLifecycleOwner) {
            setContentVisible(it)
        }

        // With no device authorization, the warning keeps its layout visibility. Locked out shows
        // the critical text in orange; otherwise the nearly-critical text uses the auth_error
        // colour.
        activityViewModel.nukiDevice?.let { authorization ->
            if (!authorization.isCritical()) {
                binding.warning.hide()
            } else {
                binding.warning.show()
                if (authorization.isLockedOut()) {
                    binding.warningText.setText(R.string.battery_critical_warning_keypad)
                    binding.warningText.setTextColor(ContextCompat.getColor(requireContext(), R.color.orange))
                } else {
                    binding.warningText.setText(R.string.battery_nearly_critical_warning_keypad)
                    binding.warningText.setTextColor(ContextCompat.getColor(requireContext(), R.color.auth_error))
                }
            }
        }

        // Created after the listeners from onCreateView are set. Before this, a lock action choice
        // does nothing because of the `?.`, while the button toggle's `!!` would throw.
        confirmationHelper = ConfirmationHelper(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = KeypadSetupSettingsBinding.inflate(inflater, container, false)
        val root = binding.root

        // LED brightness is set in steps from the widget's minimum up to 5.
        binding.ledBrightness.setMaxValue(5)
        binding.lockAction.setHeadline(getString(R.string.nuki_keypad_lock_action))
        binding.lockAction.setInfoText(getString(R.string.nuki_keypad_lock_action_description))
        binding.nukiKeypadVersion.setOnClickListener {
            viewModel.onFirmwareUpdateClicked()
        }
        binding.changePin.setOnClickListener {
            viewModel.onChangePinClicked()
        }
        binding.nukiKeypadFactoryReset.setOnClickListener {
            viewModel.onFactoryResetClicked()
        }
        binding.nukiKeypadId.setOnLongClickListener {
            viewModel.onCopyIdClicked()
            true
        }
        // pos indexes the same options list used to build the choices. When canPerformLockAction
        // is true, the change is held until the dialog confirms it through onFeatureSelected, with
        // the action passed as a byte.
        binding.lockAction.setOnChoiceListener { _, pos ->
            val action = viewModel.getLockActionOptions()[pos].value
            confirmationHelper?.apply {
                if (viewModel.canPerformLockAction(this, action.toByte())) {
                    showFeatureDialog(ConfirmationHelper.AuthType.KEYPAD_UNLOCK, action.toByte(), this@KeypadSetupSettingsFragment)
                } else {
                    viewModel.setLockAction(action)
                }
            }
        }
        // Only enabling can need the dialog, and only when a device authorization exists and its
        // auth is lifted; disabling is always applied directly.
        binding.buttonMode.setOnToggleCheckedListener { _, enabled ->
            val authorization = activityViewModel.nukiDevice
            if (enabled && authorization != null && confirmationHelper!!.isAuthLifted(authorization)) {
                confirmationHelper!!.showFeatureDialog(ConfirmationHelper.AuthType.KEYPAD_LOCK, null, this)
            } else {
                viewModel.setButtonMode(enabled)
            }
        }
        binding.ledBrightness.setOnValueChangedListener { _, value ->
            viewModel.setLedBrightness(value)
        }
        binding.soldOnlyInUs.setOnClickListener {
            startActivity(LegalActivity.createIntent(requireContext(), LegalDocument.KEYPAD_1_US))
        }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here, so the binding getter throws after destroy.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Releases the screen-on flag if the page is left while a save is still running.
        allowScreenOff()
    }

    /**
     * Retry hands back to the view model to repeat the last action; cancel only closes the dialog.
     */
    fun showConnectionError(detailedError: Int, internalError: Int) {
        DialogBuilder(activity)
                .setTitle(R.string.fault_dialog_title)
                .setMessage(R.string.fault_dialog_text)
                .setCounts(detailedError, internalError)
                .setPositiveButton(R.string.retry, DialogInterface.OnClickListener { _, _ -> viewModel.retryLastAction() })
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    override fun navigateBack() {
        // Back leaves the settings page as the other keypad pages do (the page before it, or the
        // activity ends); a failed save is retried from its error dialog, not from back.
        super.navigateBack()
    }

    /**
     * Hides or shows the lock action and button mode rows together.
     */
    fun setContentVisible(visible: Boolean) {
        binding.lockAction.isVisible = visible
        binding.buttonMode.isVisible = visible
    }

    private var confirmationHelper: ConfirmationHelper? = null
    /**
     * Callback from the feature dialog after the user confirms. KEYPAD_LOCK turns button mode on,
     * and KEYPAD_UNLOCK applies the action byte the lock action listener passed. That byte must
     * not be null for KEYPAD_UNLOCK.
     */
    override fun onFeatureSelected(featureLimitation: ConfirmationHelper.AuthType, action: Byte?) {
        when (featureLimitation) {
            ConfirmationHelper.AuthType.KEYPAD_LOCK -> {
                viewModel.setButtonMode(true)
            }
            ConfirmationHelper.AuthType.KEYPAD_UNLOCK -> {
                viewModel.setLockAction(action!!.toInt())
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Tagged "ui". The debug calls are guarded by isDebugEnabled so their messages are only
         * built when debug logging is on.
         */
        private val logger: Logger = TaggedLogger.getLogger(KeypadSetupSettingsFragment::class.java, "ui")
    }
}
