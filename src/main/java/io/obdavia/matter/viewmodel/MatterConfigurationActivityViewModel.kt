package io.obdavia.matter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.AuthRepository3
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ConfigChangeEvent
import io.obdavia.MatterPairing
import io.obdavia.MatterStatus
import io.obdavia.core.communication.event.keyturner.MatterPairingEvent
import kotlinx.coroutines.rx2.await
import io.obdavia.ConfirmationData
import io.obdavia.DefaultDispatcherFactory
import io.obdavia.DialogState2
import io.obdavia.ErrorDialogData
import io.obdavia.EventLiveData
import io.obdavia.Hub
import io.obdavia.KeyturnerService
import io.obdavia.R
import io.obdavia.SchedulerProvider2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The state shared by the screens of the Matter and remote-access flow: the lock and its PIN, where the
 * flow was started from, the hubs found and picked, and the navigation between the screens that the
 * hosting activity carries out.
 */
class MatterConfigurationActivityViewModel(
    private val schedulerProvider: SchedulerProvider2,
    private val keyturnerService: KeyturnerService,
    private val authRepo: AuthRepository3,
    private val ioDispatcher: CoroutineDispatcher = DefaultDispatcherFactory.create(),
) : BaseViewModel() {

    /** Where the flow was started from; it decides the first screen. */
    enum class FlowOrigin {
        DEFAULT,
        CHECKLIST,
        MATTER_HUB_SETUP,
        TAP_TO_UNLOCK,
        REMOTE_ACCESS_REDEEM_CODE,
        PROMOTE_REMOTE_ACCESS,
        REMOTE_ACCESS_OVERVIEW_ORIGIN_BOTTOMSHEET,
        REMOTE_ACCESS_OVERVIEW_ORIGIN_NOTIFICATION,
    }

    enum class NavigationTarget {
        START_DEST_ACTIVATE_MATTER,
        START_DEST_OVERVIEW,
        START_DEST_REMOTE_ACCESS_OVERVIEW,
        START_DEST_REMOTE_ACCESS_REDEEM,
        START_DEST_REMOTE_ACCESS_SELECT_DEVICE,
        START_DEST_PROMOTE_REMOTE_ACCESS_SELECT_DEVICE,
        START_DEST_MATTER_HUB_DISCOVERED,
        NAVIGATE_SCAN_CODE,
        NAVIGATE_ADD_ADDITIONAL_SYSTEM,
        NAVIGATE_REMOTE_ACCESS_OVERVIEW,
        NAVIGATE_REMOTE_ACCESS_PURCHASE,
        NAVIGATE_REMOTE_ACCESS_REDEEM,
        NAVIGATE_REMOTE_ACCESS_REDEEM_AFTER_SELECTION,
        NAVIGATE_PROMOTE_REMOTE_ACCESS_AFTER_SELECTION,
        NAVIGATE_REMOTE_ACCESS_DONE,
        NAVIGATE_REMOTE_ACCESS_STATUS_SCREEN,
        NAVIGATE_REMOTE_ACCESS_ACTIVATION_FAILED,
        CLOSE_FLOW,
        NAVIGATE_MATTER_CODE_MISSING,
        NAVIGATE_MATTER_KEYPAD_NFC_ACTIVATE,
        NAVIGATE_MATTER_KEYPAD_NFC_NOT_NOW,
        NAVIGATE_HUB_SELECTION_SCAN,
        NAVIGATE_HUB_RESULT,
        NAVIGATE_HUB_RETRY,
    }

    val navigationEvents = EventLiveData<NavigationTarget>()
    val loadingState = EventLiveData<DialogState2>()
    val errorDialogEvents = EventLiveData<ErrorDialogData>()
    val keypadDialogEvents = EventLiveData<ConfirmationData>()
    val backPressEvents = EventLiveData<Unit>()

    private val mutableMatterState = MutableLiveData<ConfigChangeEvent>()
    val matterStateLiveData: LiveData<ConfigChangeEvent> = mutableMatterState

    private val mutableOrigin = MutableLiveData<FlowOrigin>()
    val originLiveData: LiveData<FlowOrigin> = mutableOrigin

    var deviceId: Int = 0
        private set
    var securityPin: Int = 0
        private set
    var keypadNukiId: Int = 0
    var keypadId: Int = 0

    /** The activation code handed in with the intent (empty when none). */
    private var label: String = ""

    /** The hubs discovered before the flow started, and the one picked for set-up. */
    var devices: List<Hub> = emptyList()
        private set
    var selectedDevice: Hub? = null

    fun getLabel(): String = label

    fun setLabel(label: String) {
        this.label = label
    }

    fun setDevices(devices: List<Hub>) {
        this.devices = devices
    }

    fun navigateTo(target: NavigationTarget) = navigationEvents.setEvent(target)

    fun onBackPressed() = backPressEvents.setEvent(Unit)

    /** Keeps the lock, its PIN and the origin, then sends the first screen of the flow. */
    fun start(nukiId: Int, securityPin: Int, origin: FlowOrigin) {
        this.deviceId = nukiId
        this.securityPin = securityPin
        this.keypadNukiId = nukiId
        mutableOrigin.value = origin
        when (origin) {
            FlowOrigin.DEFAULT, FlowOrigin.CHECKLIST -> fetchInitialMatterInfo()
            FlowOrigin.MATTER_HUB_SETUP -> startWith(NavigationTarget.START_DEST_MATTER_HUB_DISCOVERED)
            FlowOrigin.TAP_TO_UNLOCK -> startWith(NavigationTarget.NAVIGATE_MATTER_KEYPAD_NFC_ACTIVATE)
            FlowOrigin.REMOTE_ACCESS_OVERVIEW_ORIGIN_BOTTOMSHEET,
            FlowOrigin.REMOTE_ACCESS_OVERVIEW_ORIGIN_NOTIFICATION ->
                startWith(NavigationTarget.START_DEST_REMOTE_ACCESS_OVERVIEW)
            FlowOrigin.REMOTE_ACCESS_REDEEM_CODE -> startWith(
                if (nukiId == 0) NavigationTarget.START_DEST_REMOTE_ACCESS_SELECT_DEVICE
                else NavigationTarget.START_DEST_REMOTE_ACCESS_REDEEM
            )
            FlowOrigin.PROMOTE_REMOTE_ACCESS -> startWith(
                if (nukiId == 0) NavigationTarget.START_DEST_PROMOTE_REMOTE_ACCESS_SELECT_DEVICE
                else NavigationTarget.START_DEST_REMOTE_ACCESS_OVERVIEW
            )
        }
    }

    /** Loads the lock's state, then starts on the overview when Matter is set up, else on its activation. */
    fun fetchInitialMatterInfo() {
        loadState {
            val active = it.matterStatus?.isCommissioningModeEnabled == true ||
                it.matterStatus?.connectionState == io.obdavia.MatterStatus.ConnectionState.CONNECTED
            navigationEvents.setEvent(
                if (active) NavigationTarget.START_DEST_OVERVIEW else NavigationTarget.START_DEST_ACTIVATE_MATTER
            )
        }
    }

    /**
     * Reloads the lock's state and publishes it to the screens; [closeAfter] closes the flow once it
     * is published (the set-up was marked as done by the user).
     */
    fun activateMatter(closeAfter: Boolean) {
        loadState {
            loadMatterPairings(it)
            if (closeAfter) navigationEvents.setEvent(NavigationTarget.CLOSE_FLOW)
        }
    }

    /** Reads the lock's Matter pairings into the state; it stays as loaded when the lock can't be read. */
    private fun loadMatterPairings(state: ConfigChangeEvent) {
        viewModelScope.launch {
            val pairings = withContext(ioDispatcher) {
                runCatching {
                    keyturnerService.requestMatterPairings(state.authorization, false, state.pin, true)
                        .ofType(MatterPairingEvent::class.java)
                        .map { MatterPairing(it.success) }
                        .toList()
                        .await()
                }.getOrNull()
            } ?: return@launch
            mutableMatterState.value = state.copy(matterPairingEvents = pairings)
        }
    }

    /** A lock was picked to redeem a remote-access code for. */
    fun selectDeviceForRedeem(nukiId: Int) {
        selectDevice(nukiId, NavigationTarget.NAVIGATE_REMOTE_ACCESS_REDEEM_AFTER_SELECTION)
    }

    /** A lock was picked to promote remote access for. */
    fun selectDeviceForPromotion(nukiId: Int) {
        selectDevice(nukiId, NavigationTarget.NAVIGATE_PROMOTE_REMOTE_ACCESS_AFTER_SELECTION)
    }

    private fun selectDevice(nukiId: Int, target: NavigationTarget) {
        deviceId = nukiId
        loadState { navigationEvents.setEvent(target) }
    }

    private fun startWith(target: NavigationTarget) {
        if (deviceId == 0) {
            navigationEvents.setEvent(target)
        } else {
            loadState { navigationEvents.setEvent(target) }
        }
    }

    private fun loadState(then: (ConfigChangeEvent) -> Unit) {
        viewModelScope.launch {
            loadingState.setEvent(DialogState2(R.string.loading))
            val authorization = withContext(ioDispatcher) { AuthorizationStore.getById(deviceId) }
            loadingState.setEvent(DialogState2(isVisible = false))
            if (authorization == null) {
                errorDialogEvents.setEvent(
                    ErrorDialogData(
                        message = R.string.device_not_found,
                        positiveButtonText = android.R.string.ok,
                        positiveAction = { navigationEvents.setEvent(NavigationTarget.CLOSE_FLOW) },
                    )
                )
                return@launch
            }
            // the lock's Matter status as its config last gave it (DeviceInfoMessage.matterStatus): on, open to be
            // commissioned (3); paired with a controller, connected (4)
            val matterStatus = when (authorization.matterState.toInt()) {
                3 -> MatterStatus(MatterStatus.ConnectionState.DISABLED, true)
                4 -> MatterStatus(MatterStatus.ConnectionState.CONNECTED, false)
                else -> null
            }
            val state = ConfigChangeEvent(authorization, securityPin, matterStatus)
            mutableMatterState.value = state
            then(state)
        }
    }
}
