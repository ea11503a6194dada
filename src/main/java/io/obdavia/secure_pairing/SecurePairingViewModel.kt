package io.obdavia.secure_pairing

import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.obdavia.AccountRepository
import io.obdavia.AnalyticsLogger
import io.obdavia.AuthRepositoryApi
import io.obdavia.Authorization
import io.obdavia.ButtonData
import io.obdavia.DeviceService
import io.obdavia.DialogData
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.LottieAnimationData
import io.obdavia.NukiDeviceClient
import io.obdavia.PinInput
import io.obdavia.PressButtonViewData
import io.obdavia.R
import io.obdavia.SecureCodeViewData
import io.obdavia.SecurePairingHelper
import io.obdavia.SecurePairingScreenData
import io.obdavia.SessionKey
import io.obdavia.TextResource
import io.obdavia.WebApiFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

/**
 * Secure pairing of a smart lock: the press-button screen until the lock hands over its
 * authorization, then the security code screen; the code is stored on the lock and the setup goes
 * on with the lock's device type. The screen's events are one-shot ([EventLiveData]).
 */
class SecurePairingViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    val channelRepository: KeyturnerService,
    private val pairingManager: NukiDeviceClient,
    private val accountRepository: AccountRepository,
    val repository: DeviceService,
    private val invitationRepository: AuthRepositoryApi,
    private val analyticsLogger: AnalyticsLogger,
    private val securePairingHelper: SecurePairingHelper,
    private val backendApi: WebApiFacade,
    private val preferences: SharedPreferences,
    private val deviceName: String,
) : ViewModel() {

    /** A progress dialog to show (with its title) or to close. */
    data class ProgressEvent(val isShow: Boolean, @StringRes val titleRes: Int?)

    /** The log of the pairing and of the firmware check that follows it. */
    val firmwareVersion: Logger = Logger.getLogger(SecurePairingViewModel::class.java)

    var nukiId: Int = -1
        private set
    private var authorization: Authorization? = null

    /** Starts the firmware update for (nuki id, security PIN) once a newer firmware is downloaded. */
    var firmwareProgressCallback: ((Int, Int) -> Unit)? = null
        private set
    private var firmwareFlowCallback: ((Int, Int) -> Unit)? = null

    val pinInput = PinInput("", 4)
    private var repeatPin = ""
    private var rememberSecurityCode = preferences.getBoolean(KEY_REMEMBER_CODE, true)

    val openMainEvents = EventLiveData<Boolean>()
    val dialogEvents = EventLiveData<DialogData>()
    val progressEvents = EventLiveData<ProgressEvent>()
    val deviceTypeEvents = EventLiveData<Int>()
    val helpEvents = EventLiveData<Long>()
    val finishAllEvents = EventLiveData<Boolean>()
    val pinEvents = EventLiveData<SessionKey>()
    val permissionDialogEvents = EventLiveData<Boolean>()

    private val screenData = MutableStateFlow<SecurePairingScreenData>(
        PressButtonViewData(
            TextResource(R.string.pairing_title),
            LottieAnimationData(loop = true),
            ButtonData(TextResource(R.string.pairing_scanning), isEnabled = false),
        ),
    )
    val screenDataState: StateFlow<SecurePairingScreenData> = screenData.asStateFlow()

    private val bottomButton = MutableStateFlow<ButtonData?>(null)
    val bottomButtonState: StateFlow<ButtonData?> = bottomButton.asStateFlow()

    private val showDialog = MutableStateFlow(false)
    val showDialogState: StateFlow<Boolean> = showDialog.asStateFlow()

    private val pinError = MutableStateFlow<TextResource?>(null)
    val pinErrorState: StateFlow<TextResource?> = pinError.asStateFlow()

    fun setFirmwareUpdateStarter(starter: (Int, Int) -> Unit) {
        firmwareProgressCallback = starter
    }

    fun setFirmwareFlowStarter(starter: (Int, Int) -> Unit) {
        firmwareFlowCallback = starter
    }

    /** The lock handed over its authorization under this phone's name: the code screen follows. */
    fun onPaired(auth: Authorization) {
        firmwareVersion.info("paired nuki ${auth.nukiId} as $deviceName")
        authorization = auth
        nukiId = auth.nukiId
        AuthorizationEventAction(this).invoke()
    }

    /** Shows the security code screen for the paired lock. */
    fun authorizationEvent() {
        progressEvents.post(ProgressEvent(false, null))
        pinInput.reset()
        repeatPin = ""
        screenData.value = SecureCodeViewData(
            title = TextResource(R.string.secure_code_title),
            maxLength = pinInput.pinLength,
            rememberSecurityCode = rememberSecurityCode,
            onRememberSecurityCodeChange = { checked ->
                rememberSecurityCode = checked
                preferences.edit().putBoolean(KEY_REMEMBER_CODE, checked).apply()
            },
            onPinFieldChange = { TypedPinChangedContinuation(this, it).invoke() },
            onPinRepeatFieldChange = { pin, userChanged -> RepeatPinChangedContinuation(this, pin, userChanged).invoke() },
            bottomLink = null,
            bottomButton = ButtonData(TextResource(R.string.next), isEnabled = false),
            enterPinHint = TextResource(R.string.secure_pairing_enter_hint),
            repeatPinHint = TextResource(R.string.secure_pairing_repeat_hint),
        )
        closeEvent()
    }

    /** The repeated code as typed. */
    fun setPin(pin: String) {
        repeatPin = pin
    }

    /** A full repeated code that differs from the first one is an error, shown when the user typed it. */
    fun errorEvent(error: Boolean) {
        pinError.value = if (error && repeatPin.length == pinInput.length && repeatPin != pinInput.value) {
            TextResource(R.string.pin_mismatch)
        } else {
            null
        }
    }

    fun resetPinState() {
        pinError.value = null
    }

    /** Ends an edit of the code fields: the button is enabled once both codes are complete and equal. */
    fun closeEvent() {
        bottomButton.value = ButtonData(
            TextResource(R.string.next),
            isEnabled = pinInput.isComplete && repeatPin == pinInput.value,
            onClick = ::saveSecurityCode,
        )
    }

    /** Stores the code on the lock, then runs the steps after pairing and goes on with the setup. */
    private fun saveSecurityCode() {
        val auth = authorization ?: return
        val pin = pinInput.state
        progressEvents.post(ProgressEvent(true, R.string.pin_change_progress))
        viewModelScope.launch(ioDispatcher) {
            val error = repository.setAdminPin(auth.nukiId, pin).blockingGet()
            if (error != null) {
                firmwareVersion.error("could not set the security code of nuki ${auth.nukiId}", error)
                progressEvents.post(ProgressEvent(false, null))
                pinError.value = TextResource(R.string.pin_error)
                return@launch
            }
            if (rememberSecurityCode) auth.pin = pin
            securePairingHelper.afterPairing(auth, this@SecurePairingViewModel)
            analyticsLogger.logEvent("secure_pairing_done", auth.deviceType)
            progressEvents.post(ProgressEvent(false, null))
            pinEvents.post(pin)
            deviceTypeEvents.post(auth.deviceType)
        }
    }

    /** The pairing has to start over: the user is told to press the lock's button again. */
    fun callShowRestart() {
        progressEvents.post(ProgressEvent(false, null))
        dialogEvents.post(
            DialogData(
                TextResource(R.string.pairing_error_general),
                TextResource(R.string.pairing_failed_message),
                TextResource(R.string.ok),
            ),
        )
    }

    /** Coming back to the app during pairing, the permissions are checked again. */
    fun onAppVisibilityChanged() {
        permissionDialogEvents.post(true)
    }

    /** The permissions were refused: the pairing ends and the main screen opens. */
    fun dismissPairing() {
        progressEvents.post(ProgressEvent(false, null))
        openMainEvents.post(true)
    }

    fun setCancelRequested(requested: Boolean) {
        showDialog.value = requested
    }

    companion object {
        private const val KEY_REMEMBER_CODE = "secure_pairing_remember_code"
    }
}
