package io.obdavia

import androidx.lifecycle.LiveData
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The keypad setup overview: whether the keypad is paired with a lock, opener or door, and the
 * keypad writes behind its buttons (unpair, leave maintenance mode, save), over [KeypadRepository2].
 */
class KeypadSetupOverviewViewModel(
    private val keypadService: KeypadRepository2
) : BaseViewModel() {

    enum class OverviewNavigationState {
        FINISHED,
        FINISHED_MANAGE_KEYPAD_CODES,
        SETTINGS,
        PAIRING_SINGLE,
        PAIRING_SELECT_DEVICE,
        GO_BACK
    }

    enum class OverviewViewAction {
        SHOW_LOADING_LEAVE_MAINTENANCE,
        SHOW_LOADING_UNPAIR,
        DISMISS_LOADING,
        ERROR_LOADING_AFTER_UNPAIR,
        ERROR_LOADING_AFTER_SAVE,
        ERROR_LOADING_AFTER_BACK,
        ERROR_LOADING_AFTER_MANAGE,
        CONFIRM_UNPAIR_KEYTURNER,
        CONFIRM_UNPAIR_OPENER,
        CONFIRM_UNPAIR_DOOR,
        CONFIRM_MANAGE_KEYPAD_CODES_KEYTURNER,
        CONFIRM_MANAGE_KEYPAD_CODES_OPENER,
        CONFIRM_MANAGE_KEYPAD_CODES_DOOR
    }

    /** A view action with the error codes of the failed keypad call, if any. */
    data class OverviewViewData(
        val action: OverviewViewAction,
        val errorCode: Int? = null,
        val connectionErrorCode: Int? = null
    )

    /** The device the keypad is paired with: its id (0 when unpaired), name and type. */
    data class PairingState(
        val device: Int,
        val deviceName: String?,
        val deviceType: Int,
        private val manageKeypadCodes: Boolean
    ) {
        fun isPaired(): Boolean = device != 0

        /** Codes can be managed only for a paired device this phone holds an authorization for. */
        fun canManageKeypadCodes(): Boolean = isPaired() && manageKeypadCodes
    }

    private val viewData = EventLiveData<OverviewViewData>()
    private val pairingState = MutableLiveData2<PairingState>()
    private val navigationState = EventLiveData<OverviewNavigationState>()
    private val settingsButtonState = MutableLiveData2<Boolean>()
    private val activityEvents = EventLiveData<KeypadActivityViewModel.ViewAction>()
    private val activityErrors = EventLiveData<KeypadActivityViewModel.ViewAction>()
    private val activityUpdates = MutableLiveData2<DeviceInfo3>()
    private val disposables = CompositeDisposable()

    /** The keypad, holding the device it is paired with. */
    private var keypad: DeviceInfo3? = null

    fun getViewData(): LiveData<Event2<OverviewViewData>> = viewData
    fun getPairingState(): LiveData<PairingState> = pairingState
    fun getNavigationState(): LiveData<Event2<OverviewNavigationState>> = navigationState
    /** Whether the settings button is enabled: only with a keypad to configure. */
    fun getSettingsButtonState(): LiveData<Boolean> = settingsButtonState
    /** Steps for the activity, e.g. setup finished after saving. */
    fun getActivityEvents(): LiveData<Event2<KeypadActivityViewModel.ViewAction>> = activityEvents
    /** Failures the activity handles, e.g. a wrong maintenance PIN to verify again. */
    fun getActivityErrors(): LiveData<Event2<KeypadActivityViewModel.ViewAction>> = activityErrors
    /** The keypad as changed here (e.g. unpaired), for the activity's copy. */
    fun getActivityUpdates(): LiveData<DeviceInfo3> = activityUpdates

    fun setKeyturner(keypad: DeviceInfo3?) {
        this.keypad = keypad
    }

    fun start() {
        settingsButtonState.value = keypad != null
        publishPairingState()
    }

    private fun publishPairingState() {
        val keypad = keypad
        val pairedId = keypad?.pairedNukiId ?: 0
        pairingState.value = PairingState(
            pairedId,
            keypad?.pairedNukiName,
            keypad?.pairedType?.toInt() ?: DeviceKind.DEVICE_TYPE_SMART_LOCK,
            pairedId != 0 && AuthorizationStore.getById(pairedId) != null
        )
    }

    fun onOpenSettingsClicked() {
        navigationState.setEvent(OverviewNavigationState.SETTINGS)
    }

    /** With several devices to choose from, the user selects one; else the only one is paired. */
    fun onPairClicked() {
        val devices = AuthorizationStore.getAll(false)
        navigationState.setEvent(
            if (devices != null && devices.size > 1) OverviewNavigationState.PAIRING_SELECT_DEVICE
            else OverviewNavigationState.PAIRING_SINGLE
        )
    }

    fun onUnpairClicked() {
        viewData.setEvent(
            OverviewViewData(
                when (pairingState.value?.deviceType) {
                    DeviceKind.DEVICE_TYPE_OPENER -> OverviewViewAction.CONFIRM_UNPAIR_OPENER
                    DeviceKind.DEVICE_TYPE_DOOR -> OverviewViewAction.CONFIRM_UNPAIR_DOOR
                    else -> OverviewViewAction.CONFIRM_UNPAIR_KEYTURNER
                }
            )
        )
    }

    fun onManageKeypadCodesClicked() {
        viewData.setEvent(
            OverviewViewData(
                when (pairingState.value?.deviceType) {
                    DeviceKind.DEVICE_TYPE_OPENER -> OverviewViewAction.CONFIRM_MANAGE_KEYPAD_CODES_OPENER
                    DeviceKind.DEVICE_TYPE_DOOR -> OverviewViewAction.CONFIRM_MANAGE_KEYPAD_CODES_DOOR
                    else -> OverviewViewAction.CONFIRM_MANAGE_KEYPAD_CODES_KEYTURNER
                }
            )
        )
    }

    /**
     * Removes the keypad's pairing with its device: the keypad record loses its paired device and
     * is written to the keypad; on failure the record keeps its pairing.
     */
    fun unpair() {
        val keypad = keypad ?: return
        val pairedId = keypad.pairedNukiId
        val pairedName = keypad.pairedNukiName
        val pairedAuthId = keypad.pairedAuthId
        run(
            Completable.fromAction {
                keypad.pairedNukiId = 0
                keypad.pairedNukiName = null
                keypad.pairedAuthId = 0
            }.andThen(keypadService.removeKeypad(keypad))
                .doOnError {
                    keypad.pairedNukiId = pairedId
                    keypad.pairedNukiName = pairedName
                    keypad.pairedAuthId = pairedAuthId
                },
            OverviewViewAction.SHOW_LOADING_UNPAIR,
            OverviewViewAction.ERROR_LOADING_AFTER_UNPAIR
        ) {
            activityUpdates.value = keypad
            publishPairingState()
        }
    }

    /** Leaves maintenance mode (the keypad reboots), then opens the device's keypad codes. */
    fun manageKeypadCodes() {
        val keypad = keypad ?: return
        run(
            keypadService.clearKeypadData(keypad),
            OverviewViewAction.SHOW_LOADING_LEAVE_MAINTENANCE,
            OverviewViewAction.ERROR_LOADING_AFTER_MANAGE
        ) {
            navigationState.setEvent(OverviewNavigationState.FINISHED_MANAGE_KEYPAD_CODES)
        }
    }

    /** Writes the keypad's configuration, leaves maintenance mode and finishes the setup. */
    fun save() {
        val keypad = keypad ?: return
        run(
            keypadService.updateKeypad(keypad).andThen(keypadService.clearKeypadData(keypad)),
            OverviewViewAction.SHOW_LOADING_LEAVE_MAINTENANCE,
            OverviewViewAction.ERROR_LOADING_AFTER_SAVE
        ) {
            activityEvents.setEvent(KeypadActivityViewModel.ViewAction.SETUP_FINISHED)
            navigationState.setEvent(OverviewNavigationState.FINISHED)
        }
    }

    /** Leaving the screen takes the keypad out of maintenance mode first. */
    fun onBackPressed() {
        val keypad = keypad
        if (keypad == null) {
            navigationState.setEvent(OverviewNavigationState.GO_BACK)
            return
        }
        run(
            keypadService.clearKeypadData(keypad),
            OverviewViewAction.SHOW_LOADING_LEAVE_MAINTENANCE,
            OverviewViewAction.ERROR_LOADING_AFTER_BACK
        ) {
            navigationState.setEvent(OverviewNavigationState.GO_BACK)
        }
    }

    fun onErrorConfirmed() {
        navigationState.setEvent(OverviewNavigationState.GO_BACK)
    }

    fun onRebootErrorConfirmed() {
        navigationState.setEvent(OverviewNavigationState.GO_BACK)
    }

    private fun run(
        call: Completable,
        loading: OverviewViewAction,
        error: OverviewViewAction,
        onDone: () -> Unit
    ) {
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewData.setEvent(OverviewViewData(loading)) }
                .subscribe(
                    {
                        viewData.setEvent(OverviewViewData(OverviewViewAction.DISMISS_LOADING))
                        onDone()
                    },
                    { cause ->
                        if (keypad?.maintenancePinWrong == true) {
                            activityErrors.setEvent(KeypadActivityViewModel.ViewAction.VERIFY_PIN)
                        }
                        viewData.setEvent(
                            if (cause is ResultException) OverviewViewData(error, cause.code, cause.status)
                            else OverviewViewData(error, 0, 0)
                        )
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
