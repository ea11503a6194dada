/*
 * Shows a bottom sheet of actions for one device and keeps it in step with DeviceActionsViewModel.
 * onViewCreated reads the id stored by newInstance, observes the model's LiveData streams and then
 * calls init. Each device-info update goes through bindDeviceState, which redraws the sheet's
 * content, and then through refreshSheet, which resizes the sheet. The sheet's heights stack up
 * from the laid-out views (header and subtitle, then error block, top buttons and bottom buttons)
 * and map onto the collapsed, half-expanded and expanded states of the stored BottomSheetBehavior.
 * One-shot events from the model start activities, send lock actions or dismiss the sheet, and a
 * receiver registered from onStart to onStop asks the model to refresh.
 */
package io.obdavia

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.obdavia.autounlock.smart_action_center.SmartActionCenterActivity
import io.obdavia.calibration.CalibrationActivity
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.door.ManageDoorActivity
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.main.nuki_devices.device_bottom_sheet.BottomSheetButtonView
import io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel.DeviceActionsViewModel
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.opener.ManageOpenerActivity
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity
import io.obdavia.ui.activity.general.DeviceSettingsActivity
import io.obdavia.ui.view.TimeMillisChronometer
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * isCancelable picks one of two modes. A cancelable sheet toggles between collapsed and expanded,
 * with its peek height animated to the top-buttons height. A non-cancelable sheet stays on screen
 * and cycles through three states sized from fullHeight.
 */
class DeviceActionsBottomSheet : BaseBottomSheetDialogFragment() {

    /**
     * Set in onCreateView; reading binding before that throws a NullPointerException.
     */
    private var _binding: DeviceActionsBinding? = null
    private val binding get() = _binding!!
    /**
     * Total available height in pixels, supplied only through setFullHeight; applySheetHeights
     * does nothing while it is zero or negative.
     */
    private var fullHeight: Int = 0
    /**
     * Behavior that every state and peek-height change goes through; each change is skipped while
     * this is null.
     */
    private var sheetBehaviorRef: BottomSheetBehavior<*>? = null
    /**
     * True while a 200 ms peek-height animation runs; collapseSheet and expandSheet drop any
     * request made during that time instead of queueing it.
     */
    private var isAnimating = false
    /**
     * Heights from the previous applySheetHeights pass; adjustSheetState compares the new heights
     * with these to see whether the content shrank.
     */
    private var lastBottomButtonsHeight = 0
    private var lastPartialSheetHeight = 0
    /**
     * Background of errorLayout captured in onViewCreated; showError restores it before every
     * update so the gradient set for BasicMatterRmaError does not carry over to later errors.
     */
    private var defaultErrorBackground: Drawable? = null
    /**
     * Non-null only while registered, so the check in onStart prevents a second registration.
     */
    private var stateReceiver: StateReceiver? = null
    /**
     * Held in a field rather than in arguments, so it exists only on the instance built by
     * newInstance; every use is a safe call.
     */
    private var callback: BottomSheetListener? = null
    /**
     * Must be assigned before the model emits a lock action, because sendLockAction reads it.
     */
    lateinit var serviceEndpoint: CommunicationServiceEndpoint

    /**
     * Scoped to this fragment by viewModels().
     */
    private val deviceActionsViewModel: DeviceActionsViewModel by viewModels()
    /**
     * Stays -1 until onViewCreated reads the argument.
     */
    private var nukiId: Int = -1

    /**
     * One adapter for the fragment's lifetime; bindDeviceState submits each new warnings list to
     * it.
     */
    private val infoAdapter = AdditionalInfoAdapter()

    companion object {
        private val LOG: Logger = TaggedLogger.getLogger(DeviceActionsBottomSheet::class.java, "ui")

        // Request code that onActivityResult matches to recognise the Bluetooth enable prompt.
        private const val REQUEST_BLUETOOTH_ENABLE = 100

        // Stores the id under "nuki_id", which onViewCreated and openSettingsAndDismiss read back.
        fun newInstance(nukiId: Int, callback: BottomSheetListener): DeviceActionsBottomSheet {
            return DeviceActionsBottomSheet().apply {
                arguments = Bundle().apply { putInt("nuki_id", nukiId) }
                this.callback = callback
            }
        }
    }

    /**
     * Shows the system prompt to turn Bluetooth on only when PermissionUtils reports the
     * permission; without it nothing happens. The outcome is only logged in onActivityResult.
     */
    private fun requestBluetoothEnable() {
        if (PermissionUtils.hasBluetoothPermission(context)) {
            val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBluetoothIntent, REQUEST_BLUETOOTH_ENABLE)
        }
    }

    /**
     * Opens the configuration screen, with the bottom-sheet origin passed as the flow's origin.
     */
    private fun openMatterConfiguration() {
        context?.let {
            startActivity(
                MatterConfigurationActivity.createIntentWithPin(
                    context = it,
                    nukiId = nukiId,
                    callAction = MatterConfigurationActivityViewModel.FlowOrigin.REMOTE_ACCESS_OVERVIEW_ORIGIN_BOTTOMSHEET
                )
            )
        }
    }

    /**
     * Starts the door screen so that it slides in from the right while the current screen holds
     * still.
     */
    private fun openDoorAnimated() {
        context?.let {
            val intent = ManageDoorActivity.createSecurityPinIntent(it, nukiId)
            val options = ActivityOptions.makeCustomAnimation(requireContext(), R.anim.activity_slide_in_right, R.anim.activity_hold)
            startActivity(intent, options.toBundle())
        }
    }

    /**
     * Forwards the current id to onSetupRequested; the modeLiveData observer routes all three
     * delete actions here.
     */
    private fun notifyCallbackCancelled() {
        callback?.onSetupRequested(nukiId)
    }

    /**
     * These accessors go through binding on every read, so they work only while the view exists.
     */
    private val peekArea: View
        get() = binding.peekArea
    private val titleText: TextView
        get() = binding.titleText
    private val subtitleText: TextView
        get() = binding.subtitleText
    private val settingsButton: View
        get() = binding.settingsButton
    private val labelCharging: AppCompatTextView
        get() = binding.labelCharging
    private val additionalInfoList: RecyclerView
        get() = binding.additionalInfoList
    private val timerChronometer: TimeMillisChronometer
        get() = binding.timerTimer
    private val timerText: Button
        get() = binding.timerText
    private val topButtonsContainer: ViewGroup
        get() = binding.topButtonsContainer
    private val bottomButtonsContainer: ViewGroup
        get() = binding.bottomButtonsContainer
    private val errorLayout: LinearLayoutCompat
        get() = binding.error
    private val composeErrorContent: ComposeView
        get() = binding.composeErrorContentContainer
    private val groupLegacy: LinearLayout
        get() = binding.legacyErrorContentContainer

    /**
     * Collapsed height. For example, a 120 px header and a 60 px subtitle give 179. All of these
     * heights read 0 before layout, which is why the sizing code runs inside posted runnables.
     */
    private fun getPeekHeight(): Int = binding.subtitleLayout.height + binding.headerLayout.height - 1

    /**
     * Adds the error block unless it is GONE; an INVISIBLE block still counts. With a 100 px error
     * block: 179 + 100 = 279.
     */
    private fun getErrorAreaHeight(): Int = getPeekHeight() + (if (errorLayout.visibility == View.GONE) 0 else errorLayout.height)

    /**
     * Height that shows the top buttons: 279 + 200 = 479 with 200 px of top buttons. The
     * half-expanded state and the cancelable peek height use this value.
     */
    private fun getBottomButtonsHeight(): Int = getErrorAreaHeight() + topButtonsContainer.height

    /**
     * Height with the bottom buttons as well: 479 + 150 = 629. When there are no bottom buttons it
     * equals getBottomButtonsHeight, and toggleSheet checks for that.
     */
    private fun getPartialSheetHeight(): Int = getBottomButtonsHeight() + bottomButtonsContainer.height

    /**
     * Only logs the result of the Bluetooth prompt; the UI is refreshed separately by the
     * ACTION_STATE_CHANGED broadcast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_BLUETOOTH_ENABLE) {
            if (LOG.isDebugEnabled) {
                LOG.debug("got result for request bluetooth activation, resultCode = $resultCode")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot set to false, because the dialog attaches the returned root
        // itself.
        _binding = DeviceActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, including after returning from any of the activities this
        // sheet starts.
        deviceActionsViewModel.updateUi()
    }

    override fun onStart() {
        super.onStart()

        // The same receiver gets the two app actions through LocalBroadcastManager and the
        // Bluetooth state change through the context; registration is skipped if the fragment has
        // no context.
        if (stateReceiver == null) {
            val receiver = StateReceiver()
            context?.let {
                LocalBroadcastManager.getInstance(it).registerReceiver(receiver, IntentFilter().apply {
                    addAction("io.obdavia.AUTH_STATUS_UPDATED")
                    addAction("io.obdavia.AUTO_UNLOCK_PARAMETER_CHANGED")
                })
                context?.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
                stateReceiver = receiver
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Unregisters from both places and clears the field so that the next onStart registers
        // again.
        stateReceiver?.apply {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(this)
            requireContext().unregisterReceiver(this)
            stateReceiver = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first so that the behavior is stored before any observer tries to resize the sheet.
        setupDialogBackground()
        defaultErrorBackground = errorLayout.background

        // Falls back to 0 when there are no arguments.
        this.nukiId = arguments?.getInt("nuki_id") ?: 0

        additionalInfoList.layoutManager = LinearLayoutManager(context)
        additionalInfoList.adapter = infoAdapter

        // A null battery status hides the view with invisible(), which keeps its space; otherwise
        // the status is drawn as Compose content.
        deviceActionsViewModel.actionState.observe(viewLifecycleOwner) { batteryStatus ->
            if (batteryStatus == null) {
                binding.batteryStatus.invisible()
            } else {
                binding.batteryStatus.setContent {
                    BatteryStatusContent(batteryStatus)
                }
            }
        }

        // The label is shown for any state other than NONE, but its text, underline and click
        // listener are set only when the state has text.
        deviceActionsViewModel.chargingStateLiveData.observe(viewLifecycleOwner) { chargingState ->
            if (chargingState == ChargingState.NONE) {
                labelCharging.gone()
            } else {
                labelCharging.visible()
                chargingState.text?.let {
                    labelCharging.setText(it)
                    labelCharging.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                    labelCharging.setOnClickListener { callback?.onShowDetails(nukiId) }
                }
            }
        }

        // Every device-info update first rebinds the views and then recomputes the heights from
        // the new content.
        deviceActionsViewModel.deviceInfoLiveData.observe(viewLifecycleOwner) {
            bindDeviceState(it)
            refreshSheet()
        }

        // The pair carries the lock action byte and an int for LockActionController; reading
        // contentIfNotHandled marks the event handled, so the action is sent once.
        deviceActionsViewModel.lockActionEvent.observe(viewLifecycleOwner) {
            if (!it.isHandled) {
                it.contentIfNotHandled?.let { action -> sendLockAction(action) }
            }
        }

        deviceActionsViewModel.dialogLiveData.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { message -> context?.showDialog(message, true) }
        }

        // Schedules dismiss after the event's value in milliseconds. The value is read with
        // peekContent, so this observer does not mark the event handled.
        deviceActionsViewModel.timeLiveData.observe(viewLifecycleOwner) { event ->

            if (event.isHandled) {
                return@observe
            }

            Handler(Looper.getMainLooper()).postDelayed({ dismiss() }, event.peekContent().toLong())
        }

        // Maps each navigation action to the screen it opens; values without a branch are ignored.
        deviceActionsViewModel.modeLiveData.observe(viewLifecycleOwner) {
            if (!it.isHandled) {
                when (it.contentIfNotHandled) {
                    NavigationAction.ACTIVATE_BLUETOOTH -> requestBluetoothEnable()
                    NavigationAction.ACTIVATE_SMARTDOOR -> openDoorAnimated()
                    NavigationAction.FINISH_OPENER_INITIALIZATION -> openOpenerSettings()
                    NavigationAction.FINISH_SMARTDOOR_INITIALIZATION -> openDoorSettings()
                    NavigationAction.FINISH_SMARTLOCK_INITIALIZATION -> openSmartLockSettings()
                    NavigationAction.FINISH_SMARTLOCK_CALIBRATION -> openCalibration()
                    NavigationAction.FINISH_OPENER_CONFIGURATION -> openOpenerConfig()
                    NavigationAction.DELETE_SMARTLOCK -> notifyCallbackCancelled()
                    NavigationAction.DELETE_SMARTDOOR -> notifyCallbackCancelled()
                    NavigationAction.DELETE_OPENER -> notifyCallbackCancelled()
                    NavigationAction.ACTIVATE_REMOTE_SMARTLOCK -> openMatterConfiguration()
                    else -> {}
                }
            }
        }

        // Dismisses the sheet first and then hands the event content to
        // ZendeskHelpCenterActivity.launchArticle.
        deviceActionsViewModel.batteryLiveData.observe(viewLifecycleOwner) { event ->
            if (!event.isHandled) {
                dismiss()

                context?.let {
                    event.contentIfNotHandled?.run {
                        ZendeskHelpCenterActivity.launchArticle(it, this, true)
                    }
                }
            }
        }

        deviceActionsViewModel.settingsEvents.observe(viewLifecycleOwner) { event ->
            if (!event.isHandled) {
                // contentIfNotHandled consumes the event, so it is handled only once.
                event.contentIfNotHandled?.let { handleSettingsDialogButton(it) }
            }
        }

        // Uses peekContent, so the event stays unhandled after the toast is shown.
        deviceActionsViewModel.pendingLiveData.observe(viewLifecycleOwner) { event ->
            if (!event.isHandled) {
                FenceManager2.showToast(activity, event.peekContent())
            }
        }

        // Returns at once if the event was already consumed; otherwise it passes the event's value
        // to onSetupRequested and dismisses the sheet.
        deviceActionsViewModel.reconnectLiveData.observe(viewLifecycleOwner) { event ->
            (event.contentIfNotHandled ?: return@observe).run {
                callback?.onSetupRequested(this)

                dismiss()
            }
        }

        // Taps on the header parts call toggleSheet with isTwoState false, so a non-cancelable
        // sheet cycles through all three states when bottom buttons exist.
        peekArea.setOnClickListener { toggleSheet() }
        titleText.setOnClickListener { toggleSheet() }
        subtitleText.setOnClickListener { toggleSheet() }
        settingsButton.setOnClickListener { openSettingsAndDismiss() }

        // Called only after every observer is attached.
        deviceActionsViewModel.init(nukiId)

        // Sizes the sheet once before any device data has arrived.
        refreshSheet()
    }

    /**
     * The following helpers each start one screen for the current nukiId and do nothing while the
     * fragment has no context.
     */
    private fun openOpenerConfig() {
        context?.let {
            startActivity(ManageOpenerActivity.createIntentForDevice(it, nukiId))
        }
    }

    private fun openOpenerSettings() {
        context?.let {
            startActivity(ManageOpenerActivity.createSetupIntent(it, nukiId))
        }
    }

    private fun openDoorSettings() {
        context?.let {
            startActivity(ManageDoorActivity.createKeypadIntent(it, nukiId))
        }
    }

    private fun openCalibration() {
        context?.let {
            startActivity(CalibrationActivity.createIntent(it, nukiId))
        }
    }

    private fun openSmartLockSettings() {
        context?.let {
            startActivity(ManageSmartLockActivity.createFinishInitializationIntent(it, nukiId))
        }
    }

    /**
     * Only cancelable sheets take their behavior from their own dialog, here. Non-cancelable ones
     * depend on setBottomSheetBehavior being called from outside. Making the design_bottom_sheet
     * container transparent leaves the layout's own background visible.
     */
    private fun setupDialogBackground() {
        if (isCancelable) {
            val bottomSheetDialog = dialog as? BottomSheetDialog
            val bottomSheet = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)

            if (bottomSheet != null) {
                val context = context ?: return
                bottomSheet.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            }

            setBottomSheetBehavior(bottomSheetDialog?.behavior)
        }
    }

    /**
     * Rebuilds every part of the sheet from one DeviceActionsData. The button rows are cleared and
     * refilled on every call, so buttons never pile up across updates.
     */
    private fun bindDeviceState(deviceInfoModel: DeviceActionsData) {
        with(deviceInfoModel) {

            titleText.text = name
            val statusTextPrimary = getString(status.text.resId)
            val colorPositive = ContextCompat.getColor(subtitleText.context, R.color.G1)
            val colorNegative = ContextCompat.getColor(subtitleText.context, R.color.V5)
            // With a single status, the subtitle is G1 when the flag is set and V5 otherwise. With
            // a secondary status, the HTML format depends on the secondary flag, and the color
            // changes only when the primary flag is set.
            if (status.secondary == null) {
                subtitleText.text = statusTextPrimary
                if (status.text.flag) {
                    subtitleText.setTextColor(colorPositive)
                } else {
                    subtitleText.setTextColor(colorNegative)
                }
            } else {
                val statusTextSecondary = getString(status.secondary.resId)
                subtitleText.text = Html.fromHtml(
                    getString(
                        if (status.secondary.flag) R.string.device_actions_state_short_format else R.string.device_actions_state_normal_format,
                        statusTextPrimary,
                        statusTextSecondary
                    ),
                    Html.FROM_HTML_MODE_LEGACY
                )

                if (status.text.flag) {
                    subtitleText.setTextColor(colorPositive)
                }
            }

            // An empty warnings list hides the list without submitting it, so the adapter keeps
            // its previous items.
            if (additionalInfo.warningsList.isEmpty()) {
                additionalInfoList.gone()
            } else {
                additionalInfoList.visible()
                infoAdapter.submitItems(additionalInfo.warningsList)
            }

            // A timer shows the chronometer running from timer.base and sets a label and click
            // action by type; types other than the two listed keep the button's earlier text and
            // listener. With no timer, ticking stops and both views are hidden.
            if (additionalInfo.timer != null) {
                additionalInfo.timer.let { timer ->
                    timerChronometer.visible()
                    timerText.visible()

                    when (timer.type) {
                        SettingsDialogType.RING_TO_OPEN -> {
                            timerText.setText(R.string.device_actions_ringtoopen)
                            timerText.setOnClickListener { timer.action.invoke() }
                        }
                        SettingsDialogType.AUTO_UNLOCK -> {
                            timerText.setText(R.string.smart_lock_setup_auto_unlock_title)
                            timerText.setOnClickListener { timer.action.invoke() }
                        }
                        else -> {}
                    }

                    timerChronometer.base = timer.base
                    timerChronometer.startTicking()
                }
            } else {
                timerChronometer.stopTicking()
                timerChronometer.gone()
                timerText.gone()
            }

            // Runs before the buttons are rebuilt; its visibility changes alter
            // getErrorAreaHeight, which the later refreshSheet reads.
            showError(error)

            topButtonsContainer.removeAllViews()

            if (topButtons.isNotEmpty()) {
                topButtonsContainer.run {
                    val context = context
                    topButtons.forEach { action ->
                        addView(BottomSheetButtonView(context).apply {
                            actionButton = action
                            layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        })
                    }
                }
            }

            bottomButtonsContainer.removeAllViews()

            if (bottomButtons.isNotEmpty()) {
                bottomButtonsContainer.run {
                    val context = context
                    bottomButtons.forEach { action ->
                        addView(BottomSheetButtonView(context).apply {
                            actionButton = action
                            layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        })
                    }
                }
            }

            // A disabled settings button stays visible at half opacity.
            if (settingsButtonEnabled) {
                settingsButton.isEnabled = true
                settingsButton.alpha = 1.0f
            } else {
                settingsButton.isEnabled = false
                settingsButton.alpha = 0.5f
            }
        }
    }

    /**
     * A non-cancelable sheet never closes here; it collapses instead. This also applies to the
     * dismiss calls from the observers and from sendLockAction.
     */
    override fun dismiss() {
        if (!isCancelable) {
            sheetBehaviorRef?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.dismiss()
        }
    }

    /**
     * Must be set to a positive value before the non-cancelable sizing in applySheetHeights takes
     * effect.
     */
    fun setFullHeight(height: Int) {
        fullHeight = height
    }

    /**
     * A peek height of 1 is the starting point that the peek-height animators grow from.
     */
    fun setBottomSheetBehavior(behavior: BottomSheetBehavior<*>?) {
        sheetBehaviorRef = behavior
        behavior?.peekHeight = 1
    }

    /**
     * A cancelable sheet animates its peek height up to the top-buttons height. A non-cancelable
     * sheet animates it down to the header height and then posts applySheetHeights so that layout
     * has finished first.
     */
    private fun refreshSheet() {
        if (isCancelable) {
            expandSheet()
        } else {
            collapseSheet()
            binding.root.post {
                applySheetHeights(this)
            }
        }
    }

    /**
     * Reads the id from arguments again rather than from nukiId.
     */
    private fun openSettingsAndDismiss() {
        dismiss()

        context?.let {
            startActivity(DeviceSettingsActivity.createIntent(it, arguments?.getInt("nuki_id") ?: 0, 0))
        }
    }

    /**
     * Cancelable: expanded goes to collapsed, and any other state goes to expanded. isTwoState:
     * half-expanded or expanded goes to collapsed, and collapsed goes to half-expanded. Otherwise,
     * with bottom buttons, the cycle is collapsed, half-expanded, expanded and back to collapsed.
     * States not listed in a branch are left as they are.
     */
    fun toggleSheet(isTwoState: Boolean = false) {
        if (isCancelable) {
            if (sheetBehaviorRef?.state == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehaviorRef?.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                sheetBehaviorRef?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        } else if (isTwoState) {
            when (sheetBehaviorRef?.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> sheetBehaviorRef?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                BottomSheetBehavior.STATE_HALF_EXPANDED -> sheetBehaviorRef?.state = BottomSheetBehavior.STATE_COLLAPSED
                BottomSheetBehavior.STATE_EXPANDED -> sheetBehaviorRef?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        } else if (getBottomButtonsHeight() == getPartialSheetHeight()) {
            // no bottom buttons, so there is no intermediate state
            when (sheetBehaviorRef?.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> sheetBehaviorRef?.state = BottomSheetBehavior.STATE_EXPANDED
                BottomSheetBehavior.STATE_EXPANDED -> sheetBehaviorRef?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        } else {
            when (sheetBehaviorRef?.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> sheetBehaviorRef?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                BottomSheetBehavior.STATE_HALF_EXPANDED -> sheetBehaviorRef?.state = BottomSheetBehavior.STATE_EXPANDED
                BottomSheetBehavior.STATE_EXPANDED -> sheetBehaviorRef?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Collapses a half-expanded or expanded sheet whose content got shorter, so it does not stay
     * open over empty space. For example, half-expanded with the last height 479 and a new height
     * of 279 gives collapsed. It always stores the new heights afterwards.
     */
    private fun adjustSheetState(bottomButtonsHeight: Int, fullBottomSheetHeight: Int) {
        when (sheetBehaviorRef?.state) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                if (isCancelable) {
                    expandSheet()
                } else {
                    collapseSheet()
                }
            }
            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                if (bottomButtonsHeight < lastBottomButtonsHeight) {
                    sheetBehaviorRef?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                if (fullBottomSheetHeight < lastPartialSheetHeight) {
                    sheetBehaviorRef?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
        lastBottomButtonsHeight = bottomButtonsHeight
        lastPartialSheetHeight = fullBottomSheetHeight
    }

    /**
     * Posting defers the read of getPeekHeight until after the pending layout pass.
     */
    private fun collapseSheet() {
        if (isAnimating) {
            return
        }

        binding.root.post { animatePeekHeight(this) }
    }

    private fun expandSheet() {
        if (isAnimating) {
            return
        }
        binding.root.post { animatePeekHeightFull(this) }
    }

    /**
     * ObjectAnimator drives the behavior's setPeekHeight through the "peekHeight" property name.
     * It starts from the current value, read with getPeekHeight, and runs for 200 ms. isAnimating
     * is set from the start and end callbacks.
     */
    private fun animatePeekHeight(fragment: DeviceActionsBottomSheet) {
        val animator = ObjectAnimator.ofInt(fragment.sheetBehaviorRef, "peekHeight", fragment.getPeekHeight())
        animator.duration = 200

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                fragment.isAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                fragment.isAnimating = false
            }
        })
        animator.start()
    }

    /**
     * Non-cancelable sizing. With fullHeight 2000 and a partial height of 629, offset = 1371, so
     * the expanded sheet shows 629 px. The ratio reduces to 479 / 2000 = 0.2395, so the
     * half-expanded sheet shows the 479 px top-buttons area.
     */
    private fun applySheetHeights(fragment: DeviceActionsBottomSheet) {
        val fullHeightStore = fragment.getPartialSheetHeight()

        // Skips the pass while either height is unknown or zero, which avoids dividing by zero
        // below.
        if (fragment.fullHeight <= 0 || fullHeightStore <= 0) {
            return
        }

        val offset = fragment.fullHeight - fullHeightStore
        val bottomButtonsHeight = fragment.getBottomButtonsHeight()

        fragment.adjustSheetState(bottomButtonsHeight, fullHeightStore)
        // share of the whole screen height taken by the half expanded sheet
        val newRatio = (bottomButtonsHeight / fullHeightStore.toFloat()) * (fullHeightStore.toFloat() / fragment.fullHeight)

        // isFitToContents must be false for expandedOffset and the half-expanded ratio to take
        // effect. BottomSheetBehavior throws IllegalArgumentException for a negative offset or a
        // ratio outside (0, 1); that happens when the content is taller than fullHeight. The
        // exception is logged, and the settings after the failing one are not applied.
        try {
            fragment.sheetBehaviorRef?.run {
                isFitToContents = false
                expandedOffset = offset
                halfExpandedRatio = newRatio
            }
        } catch (e: IllegalArgumentException) {
            LOG.error("could not set bottom sheet height")
        }
    }

    /**
     * Always resets the paywall header and the background first. Null hides the block. A
     * BaseErrorState uses the legacy views and a SmartLockGeminiGoRmaPaywallError uses Compose
     * content; any other type changes only the header and background.
     */
    private fun showError(error: ErrorState?) {
        binding.buyRemoteAccessHeader.gone()
        errorLayout.background = defaultErrorBackground

        if (error == null) {
            errorLayout.gone()
            return
        }

        if (error is BaseErrorState) {

            errorLayout.visible()
            groupLegacy.visible()
            composeErrorContent.gone()

            binding.errorText.setTextData(error.text)
            binding.errorText.setOnClickListener { error.textClickAction.invoke() }
            val textContext = context ?: return
            binding.errorText.setTextColor(ContextCompat.getColor(textContext, R.color.error_text))

            // The button stays hidden when the error has none; this return also skips the
            // BasicMatterRmaError styling below.
            binding.errorButton.gone()
            val button = error.errorButton ?: return
            binding.errorButton.text = binding.errorButton.context.getPlainString(button.text)
            val buttonContext = context ?: return
            binding.errorButton.setTextColor(ContextCompat.getColor(buttonContext, button.textColor))
            if (button.isBold) {
                binding.errorButton.setTypeface(binding.errorButton.typeface, Typeface.BOLD)
            } else {
                binding.errorButton.setTypeface(binding.errorButton.typeface, Typeface.NORMAL)
            }
            binding.errorButton.backgroundTintList = ColorStateList.valueOf(ResourcesCompat.getColor(resources, button.backgroundTint, null))
            binding.errorButton.setRippleColorResource(button.rippleColor)
            binding.errorButton.setOnClickListener { button.onClick.invoke() }
            binding.errorButton.visible()

            // This subtype also shows the header, uses a gradient background and recolors the text
            // in V5.
            if (error is BasicMatterRmaError) {
                binding.buyRemoteAccessHeader.visible()

                errorLayout.setBackgroundResource(R.drawable.sector_gradient_linear_k_n)
                val headerContext = context ?: return
                binding.errorText.setTextColor(ContextCompat.getColor(headerContext, R.color.V5))
            }

        } else if (error is SmartLockGeminiGoRmaPaywallError) {

            errorLayout.visible()
            groupLegacy.gone()
            composeErrorContent.visible()

            composeErrorContent.setContent {
                ErrorContent(error)
            }

            // The Compose paywall forces the sheet fully open, whatever state it was in.
            sheetBehaviorRef?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Inner class so that it can reach deviceActionsViewModel. Each of the three known actions
     * triggers updateUi; other actions and a null context are ignored.
     */
    inner class StateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {
            context?.run {
                intent.action?.apply {
                    when (this) {
                        BluetoothAdapter.ACTION_STATE_CHANGED -> deviceActionsViewModel.updateUi()
                        "io.obdavia.AUTO_UNLOCK_PARAMETER_CHANGED" -> deviceActionsViewModel.updateUi()
                        "io.obdavia.AUTH_STATUS_UPDATED" -> deviceActionsViewModel.updateUi()
                        else -> return
                    }
                }
            }
        }
    }

    /**
     * Same animation as animatePeekHeight, but it targets the top-buttons height, which is the
     * resting peek height of a cancelable sheet.
     */
    private fun animatePeekHeightFull(fragment: DeviceActionsBottomSheet) {
        val animator = ObjectAnimator.ofInt(fragment.sheetBehaviorRef, "peekHeight", fragment.getBottomButtonsHeight())
        animator.duration = 200

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                fragment.isAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                fragment.isAnimating = false
            }
        })
        animator.start()
    }

    /**
     * Ring to open opens DeviceSettingsActivity with 30 as its third argument; auto unlock opens
     * the auto-unlock screen. Other types are ignored.
     */
    private fun handleSettingsDialogButton(settingsDialogButton: SettingsDialogButton) {
        when (settingsDialogButton.type) {
            SettingsDialogType.RING_TO_OPEN -> context?.let {
                startActivity(DeviceSettingsActivity.createIntent(it, settingsDialogButton.nukiId, 30))
            }
            SettingsDialogType.AUTO_UNLOCK -> context?.let {
                startActivity(SmartActionCenterActivity.buildAutoUnlockIntent(it, settingsDialogButton.nukiId))
            }
            else -> {}
        }
    }

    /**
     * The first value of the pair goes to performLockAction and the second to the controller's
     * constructor. Nothing is sent while the fragment has no activity.
     */
    private fun sendLockAction(action: Pair<Byte, Int>, dismissOnAction: Boolean = true) {
        val fragmentActivity = activity ?: return
        LockActionController(fragmentActivity,
            action.second,
            LocationDetector(activity),
            serviceEndpoint,
            object : LockActionController.Callback {
                // Tells the model before the action runs, and schedules dismiss 500 ms later when
                // dismissOnAction is true, which is the default.
                override fun onLockAction(lockAction: Byte) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (dismissOnAction) {
                            dismiss()
                        }
                    }, 500)

                    deviceActionsViewModel.handleBeforeLockAction(lockAction)
                }

                override fun onCancel() {
                }

                // Hands the previous status and whether the command was accepted to the model's
                // failure handling.
                override fun onResult(oldStatus: Int, commandAccepted: Boolean) {
                    deviceActionsViewModel.handleLockActionFailure(oldStatus, commandAccepted)
                }

                // LockActionController calls onRetry when the action completes.
                override fun onRetry() {
                    deviceActionsViewModel.handleLockActionSuccess()
                }
            }).run { performLockAction(action.first) }
    }
}
