/*
 * A settings screen for one keyturner device binds its view model's LiveData streams to the UI and
 * sends authorization actions to the activity-scoped navigator, the listener or the host's
 * calibration callback. Setup runs in lifecycle order: onAttach casts the host to
 * CalibrationCallback, onCreate builds the ConfirmationHelper, and onActivityCreated gives the
 * device to the view model before it subscribes and loads. Swipe positions 2 and 4 go through a
 * confirmation dialog when isAuthLifted holds for the device, and the choice comes back through
 * onFeatureSelected.
 */
package io.obdavia.ui.fragment.keyturner

import android.content.Context
import io.obdavia.ui.fragment.DeviceSettingsFragment
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.Authorization
import io.obdavia.ConfirmationHelper
import io.obdavia.DeviceSettingsViewModel
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.Event2
import io.obdavia.LabelRes
import io.obdavia.ui.fragment.AuthorizationViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeyturnerDeviceSettingsFragment : DeviceSettingsFragment(), ConfirmationHelper.AuthListener {

    /**
     * Set in onAttach; the CALIBRATION branch of handleNavigation dereferences it with !!, so it
     * must be set before actions arrive.
     */
    private var callback: CalibrationCallback? = null
    /**
     * Created in onCreate; both swipe setters dereference it with !!, so they must not run before
     * onCreate.
     */
    private var featureLimiter: ConfirmationHelper? = null

    private val viewModel: KeyturnerDeviceSettingsViewModel by viewModels()

    private val navigator by activityViewModels<DeviceSettingsViewModel>()

    /**
     * Each event is consumed once, and a null consumed action ends handling; states not matched
     * below have no effect.
     */
    private fun handleNavigation(event: Event2<AuthorizationViewModel.ActionEvent>?) {
        if (event == null) return
        val action = event.consume()
        if (LOG.isDebugEnabled) {
            LOG.debug("navigation action = $action")
        }
        when {
            action == null -> {
                return
            }
            action.state == AuthorizationViewModel.Action.CONNECTION_INFO -> {
                this.navigator.navigateTo(DeviceSettingsViewModel.Action.CONNECTION_INFO)
            }
            action.state == AuthorizationViewModel.Action.ADMINISTRATION -> {
                val pin = action.securityPin
                // The security pin from the action goes to the listener together with the device.
                this.listener.onSettingSelected(this.device, pin)
            }
            action.state == AuthorizationViewModel.Action.CALIBRATION -> {
                this.callback!!.startCalibration(this.device, action.securityPin)
            }
            action.state == AuthorizationViewModel.Action.REMOVED_DEVICE -> {
                this.navigator.onDeviceRemoved()
            }
        }
    }

    override fun getDeleteMessageRes(): Int {
        return LabelRes.deleteMessage
    }

    override fun showConnectionError(detailedError: Int, internalError: Int) {
        this.showError(detailedError, internalError)
    }

    /**
     * Codes that ErrorHandler accepts go to it; any other code shows a dialog that has both codes
     * and a title chosen by whether the device pin is valid.
     */
    fun showError(detailedError: Int, internalError: Int) {
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(this.requireActivity(), this.device, detailedError)
        } else {
            val title = if (this.device.isValidPin()) LabelRes.errorTitleWithPin else LabelRes.errorTitleWithoutPin
            DialogBuilder(this.requireActivity())
                .setTitle(title)
                .setCounts(detailedError, internalError)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Assigned before loadAuthorization below, so loading works on this fragment's device.
        this.viewModel.authorization = this.device
        this.viewModel.actions.observe(this.viewLifecycleOwner) { this.handleNavigation(it) }
        this.viewModel.errorEvents.observe(this.viewLifecycleOwner) { this.handleViewData(it) }
        this.viewModel.deviceInfoEvents.observe(this.viewLifecycleOwner) { this.handleSettingsChange(it) }
        this.viewModel.getTextLiveData().observe(this.viewLifecycleOwner) {
            // Each text value is shown once and updates both the summary and the listener's title.
            it.consume()?.let { text: String ->
                this.setSummaryText(text)
                this.listener.setTitle3(text)
            }
        }
        this.viewModel.getPinLiveData().observe(this.viewLifecycleOwner) {
            it.consume()?.let {
                this.listener.setSubtitleRes(it)
            }
        }
        this.viewModel.loadAuthorization()
        this.presenter = viewModel
        setOptions(viewModel.getAdministrationLabels(requireContext()))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host context must implement CalibrationCallback; otherwise a new
            // ClassCastException names the context.
            this.callback = context as CalibrationCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement callback")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.featureLimiter = ConfirmationHelper(this.context)
    }

    override fun onResume() {
        super.onResume()
        // Loads again on every resume, beyond the first load in onActivityCreated.
        this.viewModel.loadAuthorization()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        this.infoSetting.visibility = View.VISIBLE
        this.infoSetting.setOnClickListener {
            this.navigator.navigateTo(DeviceSettingsViewModel.Action.NUKI_SERVICES)
        }
    }

    override fun performPendingAction(callAction: Int) {
        super.performPendingAction(callAction)
        // After the superclass handles the action, code 10 also reloads the view model.
        if (callAction == 10) {
            this.viewModel.reload()
        }
    }

    override fun setFirstSwipeAction(pos: Int) {
        // Example: pos 3 is set at once; pos 2 while isAuthLifted is true opens the dialog, which
        // carries the position as a byte back to onFeatureSelected.
        if (this.featureLimiter!!.isAuthLifted(this.device) && (pos == 2 || pos == 4)) {
            this.featureLimiter!!.showFeatureDialog(
                ConfirmationHelper.AuthType.LEFT_SWIPE,
                pos.toByte(),
                this
            )
        } else {
            this.viewModel.setSwipeLeftAction(pos)
        }
    }

    override fun onFeatureSelected(
        featureLimitation: ConfirmationHelper.AuthType,
        action: Byte?
    ) {
        // The position sent back from the dialog goes to the matching side's setter; other auth
        // types are ignored.
        when (featureLimitation) {
            ConfirmationHelper.AuthType.LEFT_SWIPE -> {
                this.viewModel.setSwipeLeftAction(action!!.toInt())
            }

            ConfirmationHelper.AuthType.RIGHT_SWIPE -> {
                this.viewModel.setSwipeRightAction(action!!.toInt())
            }

            else -> {}
        }
    }

    /**
     * Same rule as setFirstSwipeAction, applied to the right swipe.
     */
    override fun setSecondSwipeAction(pos: Int) {
        if (this.featureLimiter!!.isAuthLifted(this.device) && (pos == 2 || pos == 4)) {
            this.featureLimiter!!.showFeatureDialog(
                ConfirmationHelper.AuthType.RIGHT_SWIPE,
                pos.toByte(),
                this
            )
        } else {
            this.viewModel.setSwipeRightAction(pos)
        }
    }

    /**
     * The host context of this fragment must implement this interface.
     */
    interface CalibrationCallback {
        fun startCalibration(auth: Authorization, securityPin: Int)
    }

    companion object {
        /**
         * Debug output is checked with isDebugEnabled before the message string is built.
         */
        private val LOG: Logger = TaggedLogger.getLogger(KeyturnerDeviceSettingsFragment::class.java, "ui")
    }
}
