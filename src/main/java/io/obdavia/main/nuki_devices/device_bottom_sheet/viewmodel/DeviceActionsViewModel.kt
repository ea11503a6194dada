/*
 * Drives a device's bottom sheet: it remembers one device id, reads that device's stored
 * authorization, and turns it into state labels, action buttons, a notice, a battery level and a
 * running timer, all published through LiveData. updateUi is the hub. It wraps the stored record
 * with Authorization2.create and picks a show method by the model's type, and each show method
 * ends in postDeviceState. Buttons and notices post events such as lock actions, dialogs and
 * navigation requests instead of acting themselves, and handleLockActionFailure and
 * handleLockActionSuccess record an outcome in AuthorizationStore and refresh. init must run
 * first: until lastActionId is set, the handlers that read the stored record skip their work.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.ActionButtonModel
import io.obdavia.ActionButtons
import io.obdavia.ActionIcons
import io.obdavia.ActionMapper
import io.obdavia.AnalyticsLogger
import io.obdavia.AppColors
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.AdditionalInfo
import io.obdavia.ChargingState
import io.obdavia.DeviceActionsData
import io.obdavia.SettingsDialogButton
import io.obdavia.SettingsDialogType
import io.obdavia.SettingsTimer
import androidx.lifecycle.map
import java.util.concurrent.TimeUnit
import io.obdavia.BaseErrorState
import io.obdavia.BaseViewModel
import io.obdavia.BatteryLevel
import io.obdavia.ButtonData
import io.obdavia.ConnectionOptions
import io.obdavia.DeviceNotice
import io.obdavia.DialogData
import io.obdavia.ErrorMessageItem
import io.obdavia.EventLiveData
import io.obdavia.IconRes
import io.obdavia.ImageComponent
import io.obdavia.LabelRes
import io.obdavia.LockActionTracker
import io.obdavia.LockActionType
import io.obdavia.MenuItemData
import io.obdavia.ModeValue
import io.obdavia.NavigationAction
import io.obdavia.PlainText
import io.obdavia.StateLabel
import io.obdavia.StateLabels
import io.obdavia.MutableLiveData2
import io.obdavia.TextResource
import io.obdavia.ToggleItem
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Shows one device at a time, held in lastActionId. serviceEndpoint is public and is also used by
 * the warning dialogs' positive actions to connect to the device.
 */
internal class DeviceActionsViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val analyticsLogger: AnalyticsLogger,
    val serviceEndpoint: CommunicationServiceEndpoint
) : BaseViewModel() {

    /**
     * Logger tagged "ui"; handleBeforeLockAction and handleLockActionSuccess write their info
     * lines here.
     */
    private val logger: Logger = TaggedLogger.getLogger(DeviceActionsViewModel::class.java, "ui")

    /**
     * Battery state of the current device. generateBatteryStatus posts null here when the model is
     * not a BaseAuthorization, and chargingStateLiveData is derived from this value.
     */
    private val actionStateEvent: MutableLiveData2<BatteryLevel?> = MutableLiveData2()
    val actionState: LiveData<BatteryLevel?> = actionStateEvent

    /**
     * Door sensor status. It is posted only for modern devices that are also
     * DoorSensorBaseAuthorization, and always before the battery state of the same pass.
     */
    private val statusEvent: MutableLiveData2<Int?> = MutableLiveData2()
    val statusLiveData: LiveData<Int?> = statusEvent

    /**
     * Raw DeviceState of the last refresh, posted just before deviceInfoEvent in postDeviceState.
     */
    private val infoEvent: MutableLiveData2<DeviceState> = MutableLiveData2()
    val infoLiveData: LiveData<DeviceState> = infoEvent

    private val deviceInfoEvent: MutableLiveData2<DeviceActionsData> = MutableLiveData2()
    /** What the sheet shows of the device, built from each DeviceState posted (see postDeviceState). */
    val deviceInfoLiveData: LiveData<DeviceActionsData> = deviceInfoEvent

    /** Whether the sheet's charging label shows, read from the battery state. */
    val chargingStateLiveData: LiveData<ChargingState> = actionState.map { ChargingState.of(it) }

    /** Settings the sheet opens: auto unlock from its auto-unlock timer. */
    val settingsEvents: EventLiveData<SettingsDialogButton> = EventLiveData()

    /**
     * Pairs the byte from ActionMapper.toLockAction with lastActionId, or with -1 when no device
     * is set. handleLockActionFailure and handleLockActionSuccess are the entry points that record
     * the outcome.
     */
    val lockActionEvent: EventLiveData<Pair<Byte, Int>> = EventLiveData()

    /**
     * Carries the ring-to-open cancel dialog and the warning dialogs of the notice groups.
     */
    val dialogLiveData: EventLiveData<DialogData> = EventLiveData()
    /**
     * Navigation requests: Bluetooth activation and the finish or activate steps behind the notice
     * buttons.
     */
    val modeLiveData: EventLiveData<NavigationAction> = EventLiveData()
    /**
     * Posted only by reconnectDevice, always with 0, before the reconnect starts.
     */
    val timeLiveData: EventLiveData<Long> = EventLiveData()

    val batteryLiveData: EventLiveData<Long> = EventLiveData()
    val modeValueLiveData: EventLiveData<ModeValue> = EventLiveData()
    val pendingLiveData: EventLiveData<Int> = EventLiveData()
    /**
     * Posted by resetPending with the device id after the reset status is written.
     */
    val reconnectLiveData: EventLiveData<Int?> = EventLiveData()

    /**
     * Notices the sheet can show, each bound to a handler of this view model.
     */
    private val menuState: ActionMenuState = ActionMenuState()

    /**
     * Builds the buttons that createActions places on the sheet.
     */
    private val actionFactory: ActionFactory = ActionFactory()

    private val menuItems: MenuItems = MenuItems()

    /**
     * Id of the device the sheet shows, set by init. Every store lookup in this class is keyed by
     * it.
     */
    private var lastActionId: Int? = null

    /**
     * Sets the id and refreshes from the same coroutine, so updateUi already sees the new id.
     * Calling it again switches the sheet to another device.
     */
    fun init(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            lastActionId = nukiId
            updateUi()
        }
    }

    /**
     * Triggered by the errorOne notice button, which shows while Bluetooth is off.
     */
    private fun activateBluetooth() {
        viewModelScope.launch(ioDispatcher) {
            modeLiveData.postValue(NavigationAction.ACTIVATE_BLUETOOTH)
        }
    }

    /**
     * Marks the device as connecting before an action runs. It writes CONNECTING with the current
     * time, keyed by lastActionId, then refreshes so the sheet reflects it.
     */
    fun handleBeforeLockAction(action: Byte) {
        viewModelScope.launch(ioDispatcher) {
            val id = lastActionId
            if (id != null) {
                val authorization = AuthorizationStore.getById(id)
                AuthorizationStore.updateStatus(id, ActionStatus.CONNECTING.getStatus(), System.currentTimeMillis(), 0)
                // toInt keeps the byte's sign, so a byte above 127 logs as a negative number;
                // 0x81, for example, logs as -127.
                logger.info("executing lock action via ui command (bottom sheet), nuki = ${authorization.getNukiId()}, lockAction = ${action.toInt()}")
                updateUi()
            }
        }
    }

    /**
     * Runs executeLockAction off the caller's thread. The sheet is refreshed afterwards only when
     * isDoorSensorEnabled is true, and the default is false.
     */
    fun handleLockAction(device: Authorization2, actionType: LockActionType, isDoorSensorEnabled: Boolean = false) {
        viewModelScope.launch(ioDispatcher) {
            executeLockAction(device, actionType)
            if (isDoorSensorEnabled) {
                updateUi()
            }
        }
    }

    /**
     * Logs the analytics event first, then maps the action type for this device and posts it.
     * Nothing is written to the store here, so the sheet keeps its current state until a later
     * refresh.
     */
    private fun executeLockAction(device: Authorization2, actionType: LockActionType) {
        logLockAction()
        val lockAction = ActionMapper.toLockAction(device, actionType)
        lockActionEvent.postValue(Pair(lockAction, lastActionId ?: -1))
    }

    /**
     * Records a failed action. When success is false, it writes statusCode under the device's nuki
     * id together with its int id, then refreshes; when success is true, nothing happens.
     * CoroutineScope(ioDispatcher) is not tied to viewModelScope, so the write still runs after
     * the view model is cleared.
     */
    fun handleLockActionFailure(statusCode: Int, success: Boolean) {
        CoroutineScope(ioDispatcher).launch {
            val id = lastActionId
            if (id != null) {
                val authorization = AuthorizationStore.getById(id)
                if (!success) {
                    AuthorizationStore.updateStatus(authorization.getNukiId(), statusCode, System.currentTimeMillis(), authorization.getIntId())
                    updateUi()
                }
            }
        }
    }

    /**
     * Records success only for ConfigurableAuthorization models: it writes status 3 with the
     * current time through applyStatus and refreshes. For any other type nothing is written and
     * nothing is refreshed. Like the failure path, it runs outside viewModelScope.
     */
    fun handleLockActionSuccess() {
        CoroutineScope(ioDispatcher).launch {
            val id = lastActionId
            if (id != null) {
                val authorization = AuthorizationStore.getById(id)
                // The !! throws a NullPointerException when the store has no record for the id.
                val model = Authorization2.create(authorization!!)
                if (model is Authorization2.ConfigurableAuthorization) {
                    logger.info("action completed for box ${authorization.getNukiId()}")
                    AuthorizationStore.applyStatus(authorization, 3, System.currentTimeMillis(), 0)
                    updateUi()
                }
            }
        }
    }

    /**
     * Returns false for exactly these four codes and true for all others, and callers use the
     * negation as a loading flag. A device in LOADING (65534) therefore shows as loading.
     * CONNECTING (65533) is not in the list, so a connecting device does not.
     */
    private fun isStatusAllowed(status: Int): Boolean {
        return when (status) {
            262144, 65534, 65535, 65536 -> false
            else -> true
        }
    }

    /**
     * Builds a new tracker on every call. executeLockAction calls this, so every button action
     * logs here first.
     */
    fun logLockAction() {
        LockActionTracker(analyticsLogger).logBottomSheetSelected()
    }

    /**
     * Posts 0 to timeLiveData synchronously. Then, on ioDispatcher, it starts a connection with
     * default options, writes 65534 (the LOADING value) under the device's nuki id and calls
     * showLoading, which writes LOADING again keyed by lastActionId.
     */
    private fun reconnectDevice() {
        timeLiveData.postValue(0L)
        viewModelScope.launch(ioDispatcher) {
            val id = lastActionId
            if (id != null) {
                val authorization = AuthorizationStore.getById(id)
                // The !! throws when the store has no record for the id.
                serviceEndpoint.connect(authorization!!, ConnectionOptions.defaults())
                AuthorizationStore.updateStatus(authorization.getNukiId(), 65534, System.currentTimeMillis(), 0)
                showLoading()
            }
        }
    }

    /**
     * Reset path of the notices. It sets lock mode value 2 on the stored record, writes 65534
     * stamped 25 000 ms before now, shows loading and posts the id on reconnectLiveData. It does
     * nothing when no device is set.
     */
    private fun resetPending() {
        lastActionId?.let { id ->
            AuthorizationStore.getById(id).setLockModeValue(2)
            lastActionId?.let { deviceId ->
                AuthorizationStore.updateStatus(deviceId, 65534, System.currentTimeMillis() - 25000, 0)
                // showLoading queues a second LOADING write on ioDispatcher, stamped with the
                // current time, which runs after the write above.
                showLoading()
                reconnectLiveData.postValue(lastActionId)
            }
        }
    }

    private fun showLoading() {
        setPendingStatus(ActionStatus.LOADING)
    }

    /**
     * Writes status.getStatus() with the current time under lastActionId, on ioDispatcher. No
     * refresh follows, so the sheet shows the new status only at the next updateUi.
     */
    private fun setPendingStatus(status: ActionStatus) {
        viewModelScope.launch(ioDispatcher) {
            val id = lastActionId
            if (id != null) {
                val authorization = AuthorizationStore.getById(id)
                Authorization2.create(authorization)
                val deviceId = lastActionId
                if (deviceId != null) {
                    AuthorizationStore.updateStatus(deviceId, status.getStatus(), System.currentTimeMillis(), 0)
                }
            }
        }
    }

    /**
     * True only for ModernAuthorization models, the type whose battery percentage
     * generateBatteryStatus reads.
     */
    private suspend fun isBatteryStatusAvailable(device: Authorization2): Boolean {
        return withContext(ioDispatcher) {
            device is Authorization2.ModernAuthorization
        }
    }

    /**
     * generateBatteryStatus launches its own coroutine, so this only adds one more hop.
     */
    private fun updateBatteryStatus(device: Authorization2.BaseAuthorization) {
        viewModelScope.launch(ioDispatcher) {
            generateBatteryStatus(device)
        }
    }

    /**
     * Triggered by a tap on the ring-to-open timer. Of the three callbacks, the first cancels
     * ring-to-open for this opener, the second refreshes the sheet and the third does nothing.
     */
    private fun showCancelRingToOpenDialog(authorization: Authorization2.LockAuthorization) {
        viewModelScope.launch(ioDispatcher) {
            val data = DialogData(
                TextResource(LabelRes.ringToOpenCancelTitle),
                TextResource(LabelRes.ringToOpenCancelMessage),
                TextResource(LabelRes.ringToOpenCancelConfirm),
                TextResource(LabelRes.ringToOpenCancelDismiss),
                TextResource(LabelRes.ringToOpenCancelNeutral),
                null,
                { cancelRingToOpen(authorization) },
                { updateUi() },
                {}
            )
            dialogLiveData.postValue(data)
        }
    }

    /**
     * True for exactly the four codes that isStatusAllowed rejects.
     */
    private suspend fun isConnectionPending(status: Int): Boolean {
        return withContext(ioDispatcher) {
            !isStatusAllowed(status)
        }
    }

    /**
     * Returns early when either the id or the stored record is null, then dispatches on the model
     * type. The first matching branch wins, so a model of several of these types takes the
     * earliest. Only modern devices get a battery update here, so other types keep the last posted
     * battery value, and an unmatched type posts nothing.
     */
    fun updateUi() {
        viewModelScope.launch(ioDispatcher) {
            val authorization = getAuthorizationById(lastActionId ?: return@launch) ?: return@launch
            when (val model = Authorization2.create(authorization)) {
                is Authorization2.ModernAuthorization -> {
                    generateBatteryStatus(model)
                    showModernState(model)
                }
                is Authorization2.TimedBaseAuthorization -> showTimedState(model)
                is Authorization2.LockAuthorization -> showLockState(model)
                is Authorization2.ConfigurableAuthorization -> showConfigState(model)
                else -> {}
            }
        }
    }

    /**
     * Store lookup on ioDispatcher; a null result ends updateUi early.
     */
    private suspend fun getAuthorizationById(id: Int): Authorization? {
        return withContext(ioDispatcher) {
            AuthorizationStore.getById(id)
        }
    }

    /**
     * The buttons of the device's type: a box opens; an opener opens and rings to open as its open
     * mode allows (no ring-to-open button while one runs, the timer offers its cancel); a smart lock
     * or a door unlocks and locks, and below them opens the door (unlatch) and runs Lock'n'Go, a knob
     * lock with the door's opening on top in place of the unlock.
     */
    private suspend fun createActions(device: Authorization2): ActionButtons {
        // A LockAuthorization reads the stored record again to learn whether a ring-to-open window
        // is running. Without a device id or a record, that flag is false and the ring-to-open
        // button stays.
        return withContext(ioDispatcher) {
            when (device) {
                is Authorization2.ConfigurableAuthorization -> ActionButtons(listOf(actionFactory.open(device)))
                is Authorization2.LockAuthorization -> {
                    val data = lastActionId?.let { AuthorizationStore.getById(it) }
                    // Take a window that started 10 s ago with a 30 s timeout: createTimer returns
                    // a RING_TO_OPEN timer and the ring-to-open button is dropped. In RTO_ONLY
                    // mode the button list is then empty.
                    val ringToOpenRunning = data != null && createTimer(data, device)?.type == SettingsDialogType.RING_TO_OPEN
                    when (device.openMode) {
                        Authorization2.LockAuthorization.OpenMode.OPEN_ONLY -> ActionButtons(listOf(actionFactory.open(device)))
                        Authorization2.LockAuthorization.OpenMode.RTO_ONLY -> ActionButtons(listOfNotNull(actionFactory.ringToOpen(device).takeUnless { ringToOpenRunning }))
                        Authorization2.LockAuthorization.OpenMode.OPEN_AND_RTO -> ActionButtons(listOfNotNull(actionFactory.open(device), actionFactory.ringToOpen(device).takeUnless { ringToOpenRunning }))
                    }
                }
                is Authorization2.TimedAuthorization -> if (device.isKnob) {
                    ActionButtons(listOf(actionFactory.openDoor(device), actionFactory.lock(device)), listOf(actionFactory.unlock(device), actionFactory.lockAndGo(device)))
                } else {
                    ActionButtons(listOf(actionFactory.unlock(device), actionFactory.lock(device)), listOf(actionFactory.openDoor(device), actionFactory.lockAndGo(device)))
                }
                else -> ActionButtons(listOf(actionFactory.unlock(device), actionFactory.lock(device)))
            }
        }
    }

    /**
     * Has three outcomes. A modern device posts its percentage as a fraction, with its
     * low-battery, charging and loading flags. Any other BaseAuthorization posts no level, only
     * low-battery and loading. Anything else posts null.
     */
    private fun generateBatteryStatus(authorization: Authorization2) {
        viewModelScope.launch(ioDispatcher) {
            if (isBatteryStatusAvailable(authorization)) {
                if (authorization is Authorization2.ModernAuthorization) {
                    val batteryLevel = authorization.batteryPercent.toFloat()
                    // A percentage of -1 gives a null level, and 80 gives 0.8.
                    val level: Float? = if (batteryLevel != -1.0f) batteryLevel / 100 else null
                    val status = BatteryLevel(level, authorization.lowBattery, authorization.isCharging(), !isStatusAllowed(authorization.statusCode))
                    // The door sensor status goes out before the battery state.
                    if (authorization is Authorization2.DoorSensorBaseAuthorization) {
                        statusEvent.postValue(authorization.getDoorSensorStatus())
                    }
                    actionStateEvent.postValue(status)
                }
            } else if (authorization is Authorization2.BaseAuthorization) {
                val status = BatteryLevel(null, authorization.lowBattery, isLoading = !isStatusAllowed(authorization.statusCode))
                actionStateEvent.postValue(status)
            } else {
                actionStateEvent.postValue(null)
            }
        }
    }

    /**
     * A box never shows the Bluetooth notice, because its notice comes from createDeviceNotice
     * whatever the adapter state.
     */
    private fun showConfigState(authorization: Authorization2.ConfigurableAuthorization) {
        viewModelScope.launch(ioDispatcher) {
            postDeviceState(authorization, DeviceState(getLockStateLabels(authorization), createActions(authorization), createConfigurableNotice(authorization)))
        }
    }

    /**
     * Always returns a notice without an error, whatever the device.
     */
    private suspend fun createDeviceNotice(device: Authorization2): DeviceNotice {
        return withContext(ioDispatcher) {
            DeviceNotice(null)
        }
    }

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth. That counts as disabled here,
     * so the Bluetooth notice shows.
     */
    private fun showLockState(authorization: Authorization2.LockAuthorization) {
        viewModelScope.launch(ioDispatcher) {
            val bleEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
            postDeviceState(authorization, DeviceState(getLockStateLabels(authorization), createActions(authorization), createLockNotice(authorization, bleEnabled)))
        }
    }

    /**
     * Sends RING_TO_OPEN_OFF through handleLockAction without the refresh flag, so the sheet
     * changes only at a later refresh.
     */
    private fun cancelRingToOpen(authorization: Authorization2.LockAuthorization) {
        viewModelScope.launch(ioDispatcher) {
            handleLockAction(authorization, LockActionType.RING_TO_OPEN_OFF)
        }
    }

    private fun activateRingToOpen(authorization: Authorization2.LockAuthorization) {
        viewModelScope.launch(ioDispatcher) {
            handleLockAction(authorization, LockActionType.RING_TO_OPEN_ON)
        }
    }

    private fun activateContinuousMode(authorization: Authorization2.LockAuthorization) {
        viewModelScope.launch(ioDispatcher) {
            handleLockAction(authorization, LockActionType.CONTINUOUS_MODE_ON)
        }
    }

    private fun showTimedState(authorization: Authorization2.TimedBaseAuthorization) {
        viewModelScope.launch(ioDispatcher) {
            val bleEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
            postDeviceState(authorization, DeviceState(getLockStateLabels(authorization), createActions(authorization), createTimedNotice(authorization, bleEnabled)))
        }
    }

    /**
     * Same flow as showTimedState. updateUi starts the battery update just before calling this.
     */
    private fun showModernState(authorization: Authorization2.ModernAuthorization) {
        viewModelScope.launch(ioDispatcher) {
            val bleEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
            postDeviceState(authorization, DeviceState(getLockStateLabels(authorization), createActions(authorization), createModernNotice(authorization, bleEnabled)))
        }
    }

    /**
     * Tests the types in order (modern, timed, opener, box), and the first match decides. A modern
     * device highlights its main label on a lock alert, a timed one on a door alert. Both add a
     * door label only when a sensor is present and enabled, highlighted on a door alert. Openers
     * and boxes show one label, and anything else shows the unavailable label without highlight.
     */
    private fun getLockStateLabels(device: Authorization2): StateLabels {
        if (device is Authorization2.ModernAuthorization) {
            val isHighlighted = device.getIndicators().isLockAlert()
            val stateLabel = StateLabel(device.getStateLabel(), isHighlighted)
            val doorStateLabel = if (device.hasDoorSensor() && device.isDoorSensorEnabled()) device.getDoorStateLabel() else null
            val doorState = if (doorStateLabel != null) StateLabel(doorStateLabel, device.getIndicators().isDoorAlert()) else null
            return StateLabels(stateLabel, doorState)
        }
        if (device is Authorization2.TimedBaseAuthorization) {
            val isHighlighted = device.getIndicators().isDoorAlert()
            val stateLabel = StateLabel(device.getStateLabel(), isHighlighted)
            val doorStateLabel = if (device.hasDoorSensor() && device.isDoorSensorEnabled()) device.getDoorStateLabel() else null
            val doorState = if (doorStateLabel != null) StateLabel(doorStateLabel, device.getIndicators().isDoorAlert()) else null
            return StateLabels(stateLabel, doorState)
        }
        if (device is Authorization2.LockAuthorization) {
            val isHighlighted = device.getIndicators().isOpenerAlert()
            return StateLabels(StateLabel(device.getStateLabel(), isHighlighted))
        }
        if (device is Authorization2.ConfigurableAuthorization) {
            val isHighlighted = device.getIndicators().isBoxAlert()
            return StateLabels(StateLabel(device.getStateLabel(), isHighlighted))
        }
        return StateLabels(StateLabel(LabelRes.stateUnavailable, false))
    }

    private suspend fun createConfigurableNotice(device: Authorization2.ConfigurableAuthorization): DeviceNotice {
        return withContext(ioDispatcher) {
            createDeviceNotice(device)
        }
    }

    /**
     * With Bluetooth off, the notice is errorOne, whose button requests Bluetooth activation; with
     * Bluetooth on, there is no error. createTimedNotice and createModernNotice follow the same
     * rule.
     */
    private suspend fun createLockNotice(device: Authorization2.LockAuthorization, bleEnabled: Boolean): DeviceNotice {
        return withContext(ioDispatcher) {
            if (bleEnabled) createDeviceNotice(device) else DeviceNotice(menuState.errorOne)
        }
    }

    /**
     * Opens remote access in the bottom-sheet role for the current device, passing -1 when none is
     * set.
     */
    private fun createRemoteAccessIntent(context: Context): Intent {
        return SmartLockGoRemoteAccessActivity.createIntent(
            context,
            SmartLockGoRemoteAccessActivityViewModel.Role.MAIN_BOTTOM_SHEET,
            lastActionId ?: -1
        )
    }

    private suspend fun createTimedNotice(device: Authorization2.TimedBaseAuthorization, bleEnabled: Boolean): DeviceNotice {
        return withContext(ioDispatcher) {
            if (bleEnabled) createDeviceNotice(device) else DeviceNotice(menuState.errorOne)
        }
    }

    private suspend fun createModernNotice(device: Authorization2.ModernAuthorization, bleEnabled: Boolean): DeviceNotice {
        return withContext(ioDispatcher) {
            if (bleEnabled) createDeviceNotice(device) else DeviceNotice(menuState.errorOne)
        }
    }

    /**
     * Posts the device state and, for the sheet, the same state with the device's name, its running
     * ring-to-open or auto-unlock window and its action buttons. The settings button is enabled for
     * admins only.
     */
    private fun postDeviceState(authorization: Authorization2.BaseAuthorization, state: DeviceState) {
        // infoLiveData gets the state first, and deviceInfoLiveData gets the derived sheet data
        // second.
        infoEvent.postValue(state)
        // The timer needs the raw stored record, so the store is read again. With no id or no
        // record there is no timer.
        val timer = lastActionId?.let { id -> AuthorizationStore.getById(id) }?.let { createTimer(it, authorization) }
        // The extra-info list starts empty; only the timer is filled in.
        deviceInfoEvent.postValue(
            DeviceActionsData(
                authorization.localName,
                state.labels,
                AdditionalInfo(arrayListOf(), timer),
                state.notice.error,
                authorization.admin,
                state.actions.top,
                state.actions.bottom
            )
        )
    }

    /**
     * A ring-to-open window runs from its start for its timeout (seconds); tapping it offers to
     * cancel it. An auto-unlock window runs from its timestamp for its timeout (minutes); tapping it
     * opens the auto-unlock settings. The timer's base is the end of the window; none is shown once
     * it has passed.
     */
    private fun createTimer(data: Authorization, authorization: Authorization2.BaseAuthorization): SettingsTimer? {
        val now = System.currentTimeMillis()
        // A ring-to-open timeout of 0 skips this check. Ring-to-open is checked first, so a
        // running ring-to-open window hides an auto-unlock one.
        if (authorization is Authorization2.LockAuthorization && data.getRingToOpenTimeout() != 0) {
            // A start of 1 000 000 ms with a 30 s timeout gives an end of 1 030 000 ms. At now = 1
            // 020 000 the timer shows, and at 1 031 000 it does not.
            val end = data.getRingToOpenStartTimestamp() + data.getRingToOpenTimeout() * 1000L
            if (end >= now) {
                return SettingsTimer(SettingsDialogType.RING_TO_OPEN, end) { showCancelRingToOpenDialog(authorization) }
            }
        }
        // A timestamp of 600 000 ms with a 5-minute timeout gives an end of 900 000 ms.
        val autoUnlockEnd = data.getAutoUnlockTimestamp() + TimeUnit.MINUTES.toMillis(data.getAutoUnlockTimeoutMinutes().toLong())
        // The window must also have started strictly before now, so no timer shows at exactly the
        // timestamp.
        if (data.isAutoUnlockEnabled() && data.getAutoUnlockTimestamp() < now && autoUnlockEnd >= now) {
            // The id is read here, when the timer is built, so a tap opens settings for that
            // device even if lastActionId has changed since.
            val nukiId = data.getNukiId()
            return SettingsTimer(SettingsDialogType.AUTO_UNLOCK, autoUnlockEnd) {
                settingsEvents.postValue(SettingsDialogButton(SettingsDialogType.AUTO_UNLOCK, nukiId))
            }
        }
        return null
    }

    companion object {}

    /**
     * An inner class, so every notice button calls back into this view model; the four item groups
     * are built with it.
     */
    inner class ActionMenuState {
        val smartLockItems: SmartLockItems = SmartLockItems()
        val smartDoorItems: SmartDoorItems = SmartDoorItems()
        val boxItems: BoxItems = BoxItems()
        val openerItems: OpenerItems = OpenerItems()
        /**
         * Bluetooth-off notice returned by the opener, timed and modern notice builders; its
         * button posts ACTIVATE_BLUETOOTH.
         */
        val errorOne: BaseErrorState = BaseErrorState(
            TextResource(LabelRes.errorNoticeTitle),
            ButtonData(TextResource(LabelRes.errorNoticeButton), onClick = { activateBluetooth() })
        )
        /**
         * Same texts as errorOne, but its button reconnects the device.
         */
        val errorTwo: BaseErrorState = BaseErrorState(
            TextResource(LabelRes.errorNoticeTitle),
            ButtonData(TextResource(LabelRes.errorNoticeButton), onClick = { reconnectDevice() })
        )

        inner class BoxItems {
            val warningNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.warningNoticeTitle),
                ButtonData(TextResource(LabelRes.warningNoticeButton), isBold = true, backgroundTint = AppColors.warningBackground, textColor = AppColors.warningText, rippleColor = AppColors.warningBorder, onClick = { showWarningDialog() })
            )

            // Shows no dialog when the id is unset or the stored name is null. Confirming
            // connects, with default options, to the record read when the dialog was built.
            private fun showWarningDialog() {
                val id = lastActionId
                if (id != null) {
                    val authorization = AuthorizationStore.getById(id)
                    val name = authorization.getName()
                    if (name != null) {
                        dialogLiveData.postValue(
                            DialogData(
                                PlainText(name),
                                TextResource(LabelRes.warningDialogMessage),
                                TextResource(android.R.string.yes),
                                TextResource(android.R.string.no),
                                actionPositiveFunction = { serviceEndpoint.connect(authorization, ConnectionOptions.defaults()) }
                            )
                        )
                    }
                }
            }
        }

        /**
         * Opener notices. Initialize and configure navigate, disconnected reconnects, reset goes
         * through resetPending, and warning asks before connecting.
         */
        inner class OpenerItems {
            val initializeNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.openerNotInitializedTitle),
                ButtonData(TextResource(LabelRes.openerInitializeButton), onClick = { finishInitialization() })
            )
            val configureNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.openerNotConfiguredTitle),
                ButtonData(TextResource(LabelRes.openerConfigureButton), onClick = { finishConfiguration() })
            )
            val disconnectedNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.openerDisconnectedTitle),
                ButtonData(TextResource(LabelRes.reconnectButton), onClick = { reconnect() })
            )
            val warningNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.openerWarningTitle),
                ButtonData(TextResource(LabelRes.openerWarningButton), isBold = true, backgroundTint = AppColors.warningBackground, textColor = AppColors.warningText, rippleColor = AppColors.warningBorder, onClick = { showWarningDialog() })
            )
            val resetNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.openerResetTitle),
                ButtonData(TextResource(LabelRes.openerResetButton), onClick = { reset() })
            )

            /**
             * Same rule as the box warning dialog, with the opener's message.
             */
            private fun showWarningDialog() {
                val id = lastActionId
                if (id != null) {
                    val authorization = AuthorizationStore.getById(id)
                    val name = authorization.getName()
                    if (name != null) {
                        dialogLiveData.postValue(
                            DialogData(
                                PlainText(name),
                                TextResource(LabelRes.openerWarningDialogMessage),
                                TextResource(android.R.string.yes),
                                TextResource(android.R.string.no),
                                actionPositiveFunction = { serviceEndpoint.connect(authorization, ConnectionOptions.defaults()) }
                            )
                        )
                    }
                }
            }

            private fun finishInitialization() {
                modeLiveData.postValue(NavigationAction.FINISH_OPENER_INITIALIZATION)
            }

            private fun finishConfiguration() {
                modeLiveData.postValue(NavigationAction.FINISH_OPENER_CONFIGURATION)
            }

            private fun reset() {
                resetPending()
            }

            private fun reconnect() {
                reconnectDevice()
            }
        }

        inner class SmartDoorItems {
            /**
             * An information notice with no button.
             */
            val infoNotice: BaseErrorState = BaseErrorState(TextResource(LabelRes.smartDoorInfoTitle), null)
            val initializeNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.smartDoorNotInitializedTitle),
                ButtonData(TextResource(LabelRes.smartDoorInitializeButton), onClick = { finishInitialization() })
            )
            val activateNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.smartDoorInactiveTitle),
                ButtonData(TextResource(LabelRes.smartDoorActivateButton), onClick = { activate() })
            )
            val disconnectedNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.smartDoorDisconnectedTitle),
                ButtonData(TextResource(LabelRes.reconnectButton), onClick = { reconnect() })
            )
            val warningNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.smartDoorWarningTitle),
                ButtonData(TextResource(LabelRes.smartDoorWarningButton), isBold = true, backgroundTint = AppColors.warningBackground, textColor = AppColors.warningText, rippleColor = AppColors.warningBorder, onClick = { showWarningDialog() })
            )
            val resetNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.smartDoorResetTitle),
                ButtonData(TextResource(LabelRes.smartDoorResetButton), onClick = { reset() })
            )

            private fun activate() {
                modeLiveData.postValue(NavigationAction.ACTIVATE_SMARTDOOR)
            }

            /**
             * Same rule as the box warning dialog, with the smart door message.
             */
            private fun showWarningDialog() {
                val id = lastActionId
                if (id != null) {
                    val authorization = AuthorizationStore.getById(id)
                    val name = authorization.getName()
                    if (name != null) {
                        dialogLiveData.postValue(
                            DialogData(
                                PlainText(name),
                                TextResource(LabelRes.smartDoorWarningDialogMessage),
                                TextResource(android.R.string.yes),
                                TextResource(android.R.string.no),
                                actionPositiveFunction = { serviceEndpoint.connect(authorization, ConnectionOptions.defaults()) }
                            )
                        )
                    }
                }
            }

            private fun finishInitialization() {
                modeLiveData.postValue(NavigationAction.FINISH_SMARTDOOR_INITIALIZATION)
            }

            private fun reset() {
                resetPending()
            }

            private fun reconnect() {
                reconnectDevice()
            }
        }

        inner class SmartLockItems {
            /**
             * The hint text is HTML, and the third argument refreshes the sheet.
             */
            val hintNotice: BaseErrorState = BaseErrorState(TextResource(LabelRes.smartLockHintTitle, isHtml = true), null, { updateUi() })
            val initializeNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.smartLockNotInitializedTitle),
                ButtonData(TextResource(LabelRes.smartLockInitializeButton), onClick = { finishInitialization() })
            )
            val calibrateNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.smartLockNotCalibratedTitle),
                ButtonData(TextResource(LabelRes.smartLockCalibrateButton), onClick = { finishCalibration() })
            )
            val disconnectedNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.smartLockDisconnectedTitle),
                ButtonData(TextResource(LabelRes.reconnectButton), onClick = { reconnect() })
            )
            /**
             * Reuses the box warning texts.
             */
            val warningNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.warningNoticeTitle),
                ButtonData(TextResource(LabelRes.warningNoticeButton), isBold = true, backgroundTint = AppColors.warningBackground, textColor = AppColors.warningText, rippleColor = AppColors.warningBorder, onClick = { showWarningDialog() })
            )
            val resetNotice: BaseErrorState = BaseErrorState(
                TextResource(LabelRes.smartLockResetTitle),
                ButtonData(TextResource(LabelRes.smartLockResetButton), onClick = { reset() })
            )
            /**
             * Unlike the other notices, this is an ErrorMessageItem; its button posts
             * ACTIVATE_REMOTE_SMARTLOCK.
             */
            val remoteAccessNotice: ErrorMessageItem = ErrorMessageItem(
                TextResource(LabelRes.remoteAccessTitle),
                ButtonData(TextResource(LabelRes.remoteAccessButton), onClick = { activateRemoteAccess() })
            )
            /**
             * A promo toggle whose last argument refreshes the sheet.
             */
            val remoteAccessPromo: ToggleItem = ToggleItem(
                ImageComponent(IconRes.remoteAccessImage, TextResource(LabelRes.remoteAccessImageDescription)),
                TextResource(LabelRes.remoteAccessPromoTitle, isHtml = true),
                TextResource(LabelRes.remoteAccessPromoMessage),
                TextResource(LabelRes.remoteAccessPromoButton),
                { updateUi() }
            )

            private fun activateRemoteAccess() {
                modeLiveData.postValue(NavigationAction.ACTIVATE_REMOTE_SMARTLOCK)
            }

            /**
             * Uses the same message as the box warning dialog.
             */
            private fun showWarningDialog() {
                val id = lastActionId
                if (id != null) {
                    val authorization = AuthorizationStore.getById(id)
                    val name = authorization.getName()
                    if (name != null) {
                        dialogLiveData.postValue(
                            DialogData(
                                PlainText(name),
                                TextResource(LabelRes.warningDialogMessage),
                                TextResource(android.R.string.yes),
                                TextResource(android.R.string.no),
                                actionPositiveFunction = { serviceEndpoint.connect(authorization, ConnectionOptions.defaults()) }
                            )
                        )
                    }
                }
            }

            private fun finishCalibration() {
                modeLiveData.postValue(NavigationAction.FINISH_SMARTLOCK_CALIBRATION)
            }

            private fun finishInitialization() {
                modeLiveData.postValue(NavigationAction.FINISH_SMARTLOCK_INITIALIZATION)
            }

            private fun reset() {
                resetPending()
            }

            private fun reconnect() {
                reconnectDevice()
            }
        }
    }

    /**
     * Each button's first callback posts its action at once through executeLockAction. Open door,
     * ring to open and Lock'n'Go also pass true, a second callback through handleLockAction, a
     * confirm icon and a confirmation label. Lock, open and unlock pass false and only an icon.
     */
    inner class ActionFactory {
        fun lockAndGo(authorization: Authorization2): ActionButtonModel = ActionButtonModel(LabelRes.actionLockAndGo, { executeLockAction(authorization, LockActionType.LOCK_N_GO) }, true, { handleLockAction(authorization, LockActionType.LOCK_N_GO) }, ActionIcons.lockAndGo, ActionIcons.lockAndGoConfirm, LabelRes.lockAndGoConfirmation)

        fun lock(authorization: Authorization2): ActionButtonModel = ActionButtonModel(LabelRes.actionLock, { executeLockAction(authorization, LockActionType.LOCK) }, false, id = ActionIcons.lock)

        fun open(authorization: Authorization2): ActionButtonModel = ActionButtonModel(LabelRes.actionOpen, { executeLockAction(authorization, LockActionType.OPEN) }, false, id = ActionIcons.open)

        fun openDoor(authorization: Authorization2): ActionButtonModel = ActionButtonModel(LabelRes.actionOpenDoor, { executeLockAction(authorization, LockActionType.OPEN_DOOR) }, true, { handleLockAction(authorization, LockActionType.OPEN_DOOR) }, ActionIcons.openDoor, ActionIcons.openDoorConfirm, LabelRes.openDoorConfirmation)

        fun ringToOpen(authorization: Authorization2): ActionButtonModel = ActionButtonModel(LabelRes.actionRingToOpen, { executeLockAction(authorization, LockActionType.RING_TO_OPEN) }, true, { handleLockAction(authorization, LockActionType.RING_TO_OPEN) }, ActionIcons.ringToOpen, ActionIcons.ringToOpenConfirm, LabelRes.ringToOpenConfirmation)

        fun unlock(authorization: Authorization2): ActionButtonModel = ActionButtonModel(LabelRes.actionUnlock, { executeLockAction(authorization, LockActionType.UNLOCK) }, false, id = ActionIcons.unlock)
    }

    /**
     * Fixed menu entries: textOnlyItem is the one without an icon, and accentItem the one with the
     * accent color.
     */
    inner class MenuItems {
        val accentItem: MenuItemData = MenuItemData(IconRes.menuAccentIcon, LabelRes.menuAccentLabel, AppColors.menuAccentColor)
        val textOnlyItem: MenuItemData = MenuItemData(null, LabelRes.menuTextLabel, AppColors.menuDefaultColor)
        val iconItem: MenuItemData = MenuItemData(IconRes.menuIcon, LabelRes.menuIconLabel, AppColors.menuDefaultColor)
        val alternateIconItem: MenuItemData = MenuItemData(IconRes.menuIcon, LabelRes.menuAlternateIconLabel, AppColors.menuDefaultColor)
    }

    /**
     * Status codes this class writes to the store: CONNECTING from handleBeforeLockAction and
     * LOADING from showLoading. isStatusAllowed rejects LOADING but not CONNECTING.
     */
    enum class ActionStatus (private val status: Int) {
        CONNECTING(65533), LOADING(65534);

        fun getStatus(): Int = status
    }

    /**
     * What the device sheet shows of a device: its state labels, its two action buttons and the
     * notice above them (infoLiveData).
     */
    data class DeviceState(val labels: StateLabels, val actions: ActionButtons, val notice: DeviceNotice)
}
