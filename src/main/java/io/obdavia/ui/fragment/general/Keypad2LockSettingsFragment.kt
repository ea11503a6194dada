/*
 * Runs the keypad lock settings screen: a lock toggle, a back-button-lock toggle and a lock-action
 * choice, all backed by the fragment-scoped Keypad2LockSettingsViewModel. onViewCreated first
 * copies the lock, device id and user id from the activity-scoped
 * DeviceAuthorizationsActivityViewModel into it, then subscribes to its LiveData and wires the
 * listeners. A user change goes to the view model directly, or through a ConfirmationHelper dialog
 * when the knob is lifted, with the confirmed change coming back through onFeatureSelected. Status
 * events drive a progress dialog and the error dialogs, and changed authorizations are written
 * back to the activity view model and reported as a navigation result.
 */
package io.obdavia.ui.fragment.general

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.ConfirmationHelper
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.FragmentHelpers
import io.obdavia.FragmentKeypad2LockSettingsBinding
import io.obdavia.OneTimeEvent
import android.app.ProgressDialog
import io.obdavia.ResourceIds14
import io.obdavia.enterBusyState
import io.obdavia.exitBusyState
import io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel.StatusMessage
import io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel.StatusType
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class Keypad2LockSettingsFragment : HiltLockSettingsFragment(),
    ConfirmationHelper.AuthListener,
    CustomDialogChoiceSettingView.OnChoiceListener {
    private val log: Logger = TaggedLogger.getLogger(Keypad2LockSettingsFragment::class.java, "ui")
    /**
     * Non-null only between onCreateView and onDestroyView; every observer and listener
     * dereferences it with !!, so they must only run while the view exists.
     */
    private var binding: FragmentKeypad2LockSettingsBinding? = null
    /**
     * Assigned only when a SHOW_SAVING event arrives, so hideProgressDialog needs an earlier
     * SHOW_SAVING; until then, reading this property throws UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Created in onViewCreated, before any listener that calls it is registered.
     */
    lateinit var knobStateHelper: ConfirmationHelper

    /**
     * Shared by every fragment of the hosting activity, which is how the edited entries reach the
     * caller.
     */
    private val deviceAuthorizationsViewModel: DeviceAuthorizationsActivityViewModel by activityViewModels()
    private val keypadViewModel: Keypad2LockSettingsViewModel by viewModels()

    override fun getTitle(): CharSequence = getString(ResourceIds14.keypadLockSettingsTitle)

    override fun getDeviceLabelResId(): Int = ResourceIds14.keypadLockFeatureName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = FragmentKeypad2LockSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before the listeners are wired, because the knob checks read
        // deviceAuthorization. Throws if the activity view model holds no lock.
        keypadViewModel.deviceAuthorization = deviceAuthorizationsViewModel.lock!!
        keypadViewModel.keypadId = deviceAuthorizationsViewModel.deviceId
        keypadViewModel.securityPin = deviceAuthorizationsViewModel.userId
        // Both secondary controls are shown only when the lock is enabled and the device is not a
        // bridge. For example, enabled on a bridge device hides both. A null value throws at it!!.
        keypadViewModel.enabledState.observe(viewLifecycleOwner) {
            binding!!.keypadLockToggle.setToggleChecked(it!!)
            if (it && keypadViewModel.isNotBridgeDevice()) {
                binding!!.keypadUnlockToggle.visibility = View.VISIBLE
                binding!!.lockActionChoice.visibility = View.VISIBLE
            } else {
                binding!!.keypadUnlockToggle.visibility = View.GONE
                binding!!.lockActionChoice.visibility = View.GONE
            }
        }
        keypadViewModel.backButtonLockState.observe(viewLifecycleOwner) {
            binding!!.keypadUnlockToggle.setToggleChecked(it!!)
        }
        keypadViewModel.lockActionState.observe(viewLifecycleOwner) {
            binding!!.lockActionChoice.setSummary(requireContext().getString(it.displayName))
        }
        // Events are wrapped in OneTimeEvent, so a value redelivered to a new observer after
        // recreation is not handled twice.
        keypadViewModel.statusEvents.observe(viewLifecycleOwner, ::handleChangeViewState)
        // Both entries must already be set in the activity view model, or the !! throws here.
        keypadViewModel.updateAuthorizations(
            deviceAuthorizationsViewModel.pendingEntry!!,
            deviceAuthorizationsViewModel.deviceAuthEntry!!
        )
        // Each new value replaces the activity's pending entry. The navigation result payload
        // carries no data; only the key tells the caller something changed.
        keypadViewModel.keypadAuthorizationState.observe(viewLifecycleOwner) {
            deviceAuthorizationsViewModel.pendingEntry = it
            FragmentHelpers.setNavResult(this, RESULT_KEYPAD_LOCK_SETTINGS_UPDATED, Any())
        }
        keypadViewModel.keypadAuthEntryState.observe(viewLifecycleOwner) {
            deviceAuthorizationsViewModel.deviceAuthEntry = it
            FragmentHelpers.setNavResult(this, RESULT_KEYPAD_LOCK_SETTINGS_UPDATED, Any())
        }
        knobStateHelper = ConfirmationHelper(requireContext())
        binding!!.apply {
            // Hides the bridge-only controls at once, without waiting for the first enabledState
            // value.
            if (!keypadViewModel.isNotBridgeDevice()) {
                keypadUnlockToggle.visibility = View.GONE
                lockActionChoice.visibility = View.GONE
            }
            // Turning the lock on or off is never routed through a confirmation dialog.
            keypadLockToggle.setOnToggleCheckedListener { _, isChecked -> keypadViewModel.setEnabled(isChecked) }
            // Only turning the back-button lock on with a lifted knob asks for confirmation first;
            // turning it off, or any knob state that is not lifted, applies the change right away.
            keypadUnlockToggle.setOnToggleCheckedListener { _, isChecked ->
                if (isChecked && knobStateHelper.isLiftedKnob(keypadViewModel.deviceAuthorization.knobState)) {
                    knobStateHelper.showFeatureDialog(
                        ConfirmationHelper.AuthType.KEYPAD_LOCK,
                        null,
                        this@Keypad2LockSettingsFragment
                    )
                } else {
                    keypadViewModel.applyBackButtonLock(isChecked)
                }
            }
            lockActionChoice.setOnChoiceListener(this@Keypad2LockSettingsFragment)
            lockActionChoice.setInfoText(getString(ResourceIds14.lockActionInfo))
            // The labels follow the order of buildLockActions(), and onChoiceSelected indexes a
            // fresh buildLockActions() list by position, so both calls must return the same order.
            lockActionChoice.setChoices(
                keypadViewModel.buildLockActions().map { getString(it.displayName) }.toTypedArray(),
                keypadViewModel.getCurrentLockActionIndex()
            )
        }
    }

    override fun onChoiceSelected(
        view: CustomDialogChoiceSettingView,
        pos: Int
    ) {
        when (view) {
            binding!!.lockActionChoice -> {
                val action = keypadViewModel.buildLockActions()[pos]
                // toByte keeps only the low 8 bits, so a value of 300 would reach the helper as
                // 44.
                if (knobStateHelper.isConfirmableAction(action.value.toByte()) &&
                    knobStateHelper.isLiftedKnob(keypadViewModel.deviceAuthorization.knobState)
                ) {
                    knobStateHelper.showFeatureDialog(
                        ConfirmationHelper.AuthType.KEYPAD_UNLOCK,
                        action.value.toByte(),
                        this
                    )
                } else {
                    keypadViewModel.setLockAction(action.value)
                }
            }
        }
    }

    // Called once the user has confirmed a change limited by the current knob state
    override fun onFeatureSelected(
        featureLimitation: ConfirmationHelper.AuthType,
        action: Byte?
    ) {
        // Maps the confirmed type back to the change that raised the dialog: KEYPAD_LOCK comes
        // from the back-button toggle and KEYPAD_UNLOCK from the lock-action choice. Any other
        // type is ignored.
        when (featureLimitation) {
            ConfirmationHelper.AuthType.KEYPAD_LOCK -> keypadViewModel.applyBackButtonLock(true)
            // The action byte was handed to showFeatureDialog for KEYPAD_UNLOCK, so it is
            // expected to be non-null here.
            ConfirmationHelper.AuthType.KEYPAD_UNLOCK -> keypadViewModel.setLockAction(action!!.toInt())
            else -> {}
        }
    }

    private fun handleChangeViewState(event: OneTimeEvent<StatusMessage>) {
        // Returns null once the content has been taken, so each status event acts only once.
        event.getContentIfNotHandled()?.let { state ->
            if (log.isDebugEnabled) {
                log.debug("handleChangeViewState, state = $state")
            }
            when (state.state) {
                StatusType.HIDE_SPINNER -> hideProgressDialog()
                StatusType.SHOW_SAVING -> {
                    // Paired with exitBusyState in hideProgressDialog. The dialog is indeterminate
                    // and not cancelable, so it stays until a later status event hides it. msgId
                    // must be set for this type.
                    enterBusyState()
                    progressDialog = ProgressDialog.show(
                        requireContext(),
                        null,
                        getString(state.msgId!!),
                        true,
                        false
                    )
                }
                // Every error branch hides the spinner before showing its own dialog, so the
                // saving dialog never stays open behind it.
                StatusType.SHOW_DETAILED_ERROR_DIALOG -> {
                    hideProgressDialog()
                    ErrorHandler.handle(
                        activity,
                        keypadViewModel.deviceAuthorization,
                        state.detailedError!!
                    )
                }
                StatusType.SHOW_RETRY_UPDATE_DIALOG -> {
                    hideProgressDialog()
                    showRetryUpdateDialog(
                        detailedError = state.detailedError!!,
                        internalError = state.internalError!!
                    )
                }
                StatusType.CONNECTION_ERROR -> {
                    hideProgressDialog()
                    showConnectionErrorDialog(
                        detailedError = state.detailedError!!,
                        internalError = state.internalError!!
                    )
                }
                // Asks for the security PIN again for the same request, identified by
                // requestIdentifier, which must be non-null.
                StatusType.WRONG_PIN -> {
                    hideProgressDialog()
                    requestSecurityPin(
                        keypadViewModel.deviceAuthorization,
                        state.requestIdentifier!!,
                        null
                    )
                }
            }
        }
    }

    fun hideProgressDialog() {
        exitBusyState()
        progressDialog.dismiss()
    }

    /**
     * Differs from showRetryUpdateDialog only in the dismiss label; both retry buttons call
     * retryLastAction on the view model.
     */
    private fun showConnectionErrorDialog(
        detailedError: Int,
        internalError: Int
    ) {
        showConfirmationDialog(
            detailedError,
            internalError,
            ResourceIds14.connectionErrorDismiss,
            { _: DialogInterface, _: Int -> keypadViewModel.retryLastAction() }
        )
    }

    fun showRetryUpdateDialog(
        detailedError: Int,
        internalError: Int
    ) {
        showConfirmationDialog(
            detailedError,
            internalError,
            ResourceIds14.retryUpdateDismiss,
            { _: DialogInterface, _: Int -> keypadViewModel.retryLastAction() }
        )
    }

    /**
     * The message is the device label from getDeviceLabelResId, and the two error codes are passed
     * to setCounts. The negative button only closes the dialog and starts nothing.
     */
    fun showConfirmationDialog(
        detailedError: Int,
        internalError: Int,
        textId: Int,
        positiveClickListener: DialogInterface.OnClickListener
    ) {
        DialogBuilder(activity)
            .setTitle(ResourceIds14.errorDialogTitle)
            .setMessage(getDeviceLabelResId())
            .setCounts(detailedError, internalError)
            .setPositiveButton(ResourceIds14.actionRetry, positiveClickListener)
            .setNegativeButton(textId) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    companion object {
        /**
         * Key under which the navigation result is set whenever either authorization entry
         * changes.
         */
        const val RESULT_KEYPAD_LOCK_SETTINGS_UPDATED = "result_keypad_lock_settings_updated"
    }
}
