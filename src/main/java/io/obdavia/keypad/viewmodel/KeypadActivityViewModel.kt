/*
 * Holds the state shared by the keypad setup and settings screens: the chosen keypad, the chosen
 * device loaded from AuthorizationStore, firmware and knob state, and the current Screen. Getters
 * turn currentStep and the device kinds into string resource IDs for titles, status and buttons,
 * and read the store again on each access. Navigation goes out as one-shot ViewAction values.
 * rebootKeypad runs an Rx call on keypadService and reports its progress as RebootStatus, and
 * onCleared cancels it. loadNukiDevice should run before the getters that consult nukiDevice,
 * because until then they fall back to generic resources.
 */
package io.obdavia.keypad.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.Authorization2.KeypadNfcAuthorization
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.BridgeAuthKinds
import io.obdavia.DeviceInfo3
import io.obdavia.EventLiveData
import io.obdavia.KeypadRepository2
import io.obdavia.KnobState
import io.obdavia.LiveEvent
import io.obdavia.MutableLiveData2
import io.obdavia.PermissionViewModel
import io.obdavia.ResourceIds9
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.data.Firmware
import io.obdavia.service.adapter.exceptions.ResultException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class KeypadActivityViewModel(
    private val keypadService: KeypadRepository2,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    enum class ViewAction {
        CHOOSE_DIFFERENT_DEVICE,
        INITIAL,
        SET_PIN,
        VERIFY_PIN,
        AUTHORIZED_ON_KEYPAD,
        KEYPAD_CODE_SAVED,
        FINGERPRINT_ENROLLMENT_DONE,
        FINGERPRINT_ADDED,
        KEYPAD_INFORMATION,
        KEYPAD_SETTINGS,
        PIN_FORGOTTEN,
        FACTORY_RESET,
        SKIP_KEYPAD_CODE,
        SKIP_FINGERPRINT,
        SETUP_FINISHED,
        CHECK_FOR_FIRMWARE_UPDATE_FROM_UPGRADE,
        FIRMWARE_UPDATE_SUCCESS,
        FIRMWARE_UPDATE_CANCEL,
        SHOW_NO_COMPATIBLE_DEVICES,
        TAP_TO_UNLOCK,
        TAP_TO_UNLOCK_SETUP_SUCCESS,
        TAP_TO_UNLOCK_SETUP_CANCELLED,
        TAP_TO_UNLOCK_SETTINGS_NUKI_MODE_SUCCESS
    }

    enum class EntryPoint(val utmContent: String) {
        // Keypad entry point from manage Devices
        MANAGE_DEVICES("keypad-manage-devices"),

        // Keypad entry point from Admin
        ADMIN_SETTINGS("keypad-admin-settings"),

        KEYPAD_ALREADY_CONNECTED("keypad-already-connected"),

        DEFAULT("");
    }

    enum class Screen {
        SETUP,

        CHECKLIST,

        KEYPAD_SETTINGS,

        FACTORY_RESET,

        FIRMWARE_UPDATE,

        CHANGE_MAINTENANCE_PIN,

        ENROLL_FINGERPRINT,

        TAP_TO_UNLOCK_SETTINGS,

        TAP_TO_UNLOCK_ACTIVATE_SMART_HOME_MODE,

        KEYPAD_NFC_UPSELLING;
    }

    /**
     * Nullable although it starts as DEFAULT, so readers must handle null.
     */
    var entryPoint: EntryPoint? = EntryPoint.DEFAULT
    var tapToUnlock = false
    var pendingConfirmation: Boolean? = null

    var skipped = false

    // -1 falls back to the security PIN of the selected device
    var securityPin = 0
        set(securityPin) {
            // For example, assigning -1 with no device loaded stores -1, while assigning -1 after
            // a device whose securityPin is 1234 has loaded stores 1234; any other value is stored
            // as given.
            field = if (securityPin == -1 && nukiDevice != null) nukiDevice!!.securityPin else securityPin
        }
    var selectedKeypadId = -1
    /** Whether the setup screens show the hint to the keypad's PIN; a paired keyturner hides it. */
    var pinHintVisible = true
    /**
     * Drives screenTitleRes, enrollTitleRes, nextButtonRes and the is* flags; a null step gives -1
     * from screenTitleRes.
     */
    var currentStep: Screen? = Screen.SETUP
    val keypadAuthLiveData = MutableLiveData2<DeviceInfo3>()
    val keypadAuth: LiveData<DeviceInfo3>
        get() = keypadAuthLiveData
    private val firmwareLiveData = MutableLiveData2<Firmware>()
    val firmware: LiveData<Firmware>
        get() = firmwareLiveData
    val nukiIdLiveData = MutableLiveData2<Int>()
    val nukiTypeLiveData = MutableLiveData2<Byte>()
    var nukiDevice: Authorization? = null
    val knobStateLiveData: MutableLiveData2<KnobState> = MutableLiveData2<KnobState>()

    var deviceAuthEntry: DeviceAuthEntry? = null

    fun setKnobState(nukiKnobState: KnobState?) {
        knobStateLiveData.value = nukiKnobState
    }

    fun setFirmware(firmware: Firmware) {
        firmwareLiveData.value = firmware
    }

    fun loadNukiDevice(nukiId: Int) {
        nukiIdLiveData.value = nukiId
        // The store may return null: nukiId is still published, but knob state and type keep their
        // previous values.
        nukiDevice = AuthorizationStore.getById(nukiId)
        if (nukiDevice != null) {
            // a PIN left to the device (-1) before the device was known, as when it is picked in the flow: the setter's rule takes its stored one
            securityPin = securityPin
            setKnobState(nukiDevice!!.knobState)
            setNukiType(nukiDevice!!.deviceType.toByte())
        }
    }

    fun setNukiType(nukiType: Byte) {
        nukiTypeLiveData.value = nukiType
    }

    fun setKeypadAuth(keypadAuth: DeviceInfo3) {
        keypadAuthLiveData.value = keypadAuth
    }

    // Each action reaches the activity once: a recreated activity observing again is not handed the last one.
    private val actionLiveData: LiveEvent<ViewAction> = LiveEvent<ViewAction>()

    val actionView: LiveData<ViewAction>
        get() = actionLiveData

    private val rebootStateLiveData: MutableLiveData2<RebootStatus> = MutableLiveData2<RebootStatus>()

    val rebootStateView: LiveData<RebootStatus> = rebootStateLiveData

    val intEvent: EventLiveData<Int?> = EventLiveData<Int?>()
    val boolEvent: EventLiveData<Boolean?> = EventLiveData<Boolean?>()

    var challenge: ByteArray = byteArrayOf()
    private var disposables: CompositeDisposable = CompositeDisposable()

    val isFirmwareOrSettings: Boolean
        get() = currentStep == Screen.FIRMWARE_UPDATE || currentStep == Screen.KEYPAD_SETTINGS

    fun showTapToUnlock() {
        // Posted from the IO dispatcher, so the action is queued for the main thread rather than
        // set directly.
        viewModelScope.launch(ioDispatcher) {
            actionLiveData.postValue(ViewAction.TAP_TO_UNLOCK)
        }
    }

    val enrollTitleRes: Int
        get() = if (currentStep == Screen.ENROLL_FINGERPRINT) ResourceIds9.keypad_enroll_fingerprint_title else (if (nukiDevice != null && Authorization2.create(
                nukiDevice!!
            ) is LockAuthorization
        ) ResourceIds9.keypad_enroll_lock_title else ResourceIds9.keypad_enroll_title)

    fun getPairingTitleRes(needsNewKeypadPairing: Boolean): Int {
        return if (needsNewKeypadPairing)
            ResourceIds9.keypad_new_pairing_title
        else
            ResourceIds9.keypad_pairing_title
    }

    val screenTitleRes: Int
        get() = when (currentStep) {
            Screen.SETUP,
            Screen.CHECKLIST -> ResourceIds9.keypad_setup_title

            Screen.KEYPAD_SETTINGS -> ResourceIds9.keypad_settings_title
            Screen.ENROLL_FINGERPRINT -> ResourceIds9.keypad_fingerprint_title
            Screen.FACTORY_RESET -> ResourceIds9.keypad_factory_reset_title
            Screen.CHANGE_MAINTENANCE_PIN -> ResourceIds9.keypad_maintenance_pin_title
            Screen.FIRMWARE_UPDATE -> ResourceIds9.keypad_setup_title
            Screen.TAP_TO_UNLOCK_SETTINGS -> ResourceIds9.tap_to_unlock_title
            Screen.TAP_TO_UNLOCK_ACTIVATE_SMART_HOME_MODE -> ResourceIds9.tap_to_unlock_smart_home_mode_title
            else -> -1
        }

    val keypadStatusRes: Int
        get() {
            // -1 until a keypad is published; a Keypad 2 wins over the device check, and a missing
            // device counts as unsupported.
            val keypadAuth = keypadAuthLiveData.value
            return if (keypadAuth != null) {
                if (keypadAuth.isKeypad2) {
                    ResourceIds9.keypad2_status
                } else if (nukiDevice != null && BridgeAuthKinds.checker.isSupported(nukiDevice!!.deviceType)) {
                    ResourceIds9.keypad_status_supported
                } else {
                    ResourceIds9.keypad_status_unsupported
                }
            } else -1

        }

    val nukiTypeTitleRes: Int
        get() = if (nukiDevice != null && Authorization2.create(nukiDevice!!) is LockAuthorization) ResourceIds9.lock_type_title else ResourceIds9.device_type_title

    val keypadTypeRes: Int
        get() {
            val authorization = keypadAuthLiveData.value
            // Only a keypad that wraps as KeypadNfcAuthorization gets the tap-to-unlock title.
            val model = if (authorization != null) Authorization2.create(authorization) else null
            return if (model is KeypadNfcAuthorization) ResourceIds9.tap_to_unlock_title else ResourceIds9.device_type_title
        }

    val isChecklist: Boolean
        get() = currentStep == Screen.CHECKLIST


    val isFactoryReset: Boolean
        get() = currentStep == Screen.FACTORY_RESET

    val isSetupOrChecklist: Boolean
        get() = currentStep == Screen.SETUP || currentStep == Screen.CHECKLIST

    val nextButtonRes: Int
        get() {
            // At SETUP, nukiId 0 with at least one compatible device shows the select-device
            // button; a null or non-zero nukiId, or no compatible device, shows next.
            return if (currentStep == Screen.SETUP) {
                val value = nukiIdLiveData.value
                if (value != null && value == 0 && !noCompatibleDevices) {
                    ResourceIds9.select_device_button
                } else {
                    ResourceIds9.next_button
                }
            } else if (currentStep == Screen.KEYPAD_NFC_UPSELLING) {
                ResourceIds9.nfc_upselling_button
            } else {
                ResourceIds9.next_button
            }
        }


    val hasMultipleCompatibleDevices: Boolean
        get() {
            // Compatible means wrapping as Modern, TimedBase or Lock authorization; for example
            // two locks plus one other device gives 2 > 1, so true.
            val allWithoutFiners: List<Authorization> =
                AuthorizationStore.getAll(false)
            val compatibleDevices = allWithoutFiners
                .filter { authorization ->
                    val authModel: Authorization2 = Authorization2.create(authorization)
                    authModel is ModernAuthorization ||
                            authModel is TimedBaseAuthorization ||
                            authModel is LockAuthorization
                }
            return compatibleDevices.size > 1
        }

    val noCompatibleDevices: Boolean
        get() {
            val allLocks: MutableList<Authorization> =
                AuthorizationStore.getAll(false)!!

            // Any device with accelerationA set counts as proof that compatible devices exist.
            if (allLocks.any { it.accelerationA }) {
                return false
            }

            // Otherwise true only if no device wraps as a compatible kind; an empty store gives
            // true.
            return allLocks.none { authorization: Authorization ->
                val authModel: Authorization2 = Authorization2.create(authorization)
                !authorization.accelerationA && (
                        authModel is ModernAuthorization ||
                                authModel is TimedBaseAuthorization ||
                                authModel is LockAuthorization
                        )
            }
        }

    /**
     * Track "Add Keypad"
     */
    fun trackAddKeypad(wasSkipped: Boolean) {
        // Nothing is tracked before a device ID has been published.
        val nukiId = nukiIdLiveData.value
        if (nukiId != null) Analytics.track(
            nukiId,
            AnalyticsEvent2.ADD_KEYPAD,
            wasSkipped
        )
    }

    fun postAction(action: ViewAction) {
        actionLiveData.postValue(action)
    }

    fun rebootKeypad() {
        // With no keypad published, failure is reported at once and keypadService is not called.
        val deviceInfo = keypadAuthLiveData.value ?: run {
            rebootStateLiveData.postValue(
                RebootStatus(RebootState.KEYPAD_REBOOT_FAILED)
            )
            return
        }

        // The subscription is kept in disposables so onCleared can cancel a reboot still running.
        disposables.add(
            keypadService.clearKeypadData(deviceInfo)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // Posted on subscribe, so observers see KEYPAD_REBOOTING before either
                    // outcome.
                    rebootStateLiveData.postValue(RebootStatus(RebootState.KEYPAD_REBOOTING))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        rebootStateLiveData.postValue(
                            RebootStatus(RebootState.KEYPAD_REBOOTED)
                        )
                    },
                    { cause ->
                        if (cause is ResultException) {
                            rebootStateLiveData.postValue(
                                RebootStatus(
                                    RebootState.KEYPAD_REBOOT_FAILED,
                                    cause.code,
                                    cause.status
                                )
                            )
                        } else {
                            rebootStateLiveData.postValue(
                                RebootStatus(
                                    RebootState.KEYPAD_REBOOT_FAILED
                                )
                            )
                        }
                    }
                )
        )
    }

    /**
     * Observers get KEYPAD_REBOOTING first, then exactly one of the other two.
     */
    enum class RebootState {
        KEYPAD_REBOOTING,
        KEYPAD_REBOOTED,
        KEYPAD_REBOOT_FAILED
    }

    /**
     * @property detailedError detailed error code of a [ResultException]
     */
    class RebootStatus(
        val state: RebootState,
        val detailedError: Int? = null,
        val internalError: Int? = null
    ) {
        override fun toString(): String {
            return "${this::class.java.simpleName}{detailedError=$detailedError, internalError=$internalError, state=$state}"
        }
    }

    /** Bluetooth on and the location state a keypad scan needs, as the activity last saw them. */
    val bluetoothEnabledLiveData = MutableLiveData2<Boolean>()
    /**
     * Last location permission result reported by the activity.
     */
    val locationAccuracyLiveData = MutableLiveData2<PermissionViewModel.PermissionResult>()

    /** Whether a keypad pairing is running; the screen stays on meanwhile. */
    val pairingRunningLiveData = MutableLiveData2<Boolean>()

    fun onStartPairing() {
        // Must be matched by onStopPairing, or the flag stays true.
        pairingRunningLiveData.value = true
    }

    fun onStopPairing() {
        pairingRunningLiveData.value = false
    }

    /** Drops the app's authorization with the keypad (its shared key) and republishes the keypad. */
    fun clearKeypadAuthorization() {
        keypadAuthLiveData.value?.let {
            it.sharedKey = null
            // Reassigning the same mutated instance is what notifies observers; changing sharedKey
            // alone notifies nobody. No keypad published means no change.
            keypadAuthLiveData.value = it
        }
    }

    override fun onCleared() {
        super.onCleared()
        // clear, unlike dispose, cancels running subscriptions but leaves the container usable.
        disposables.clear()
    }
}
