/*
 * Verifies a security PIN for one stored authorization and reports the outcome to the screen. init
 * stores the authorization id and first tries the PIN already saved on that authorization.
 * verifySpin sends that PIN to the device service matching the authorization kind, and
 * isPinVerified turns the returned or thrown error into UI events. A first bad PIN switches the
 * screen to PIN entry, where typed text updates pinInput and the button state, and the button
 * starts verifySpin again. State reaches the UI through StateFlows (spinner, screen data, button,
 * messages) and through EventLiveData (dialogs, final ScreenResult), mostly from coroutines on
 * Dispatchers.IO.
 */
package io.obdavia.securitypin.verify.viewmodel

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import io.obdavia.AuthRepository
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.Authorization2.ConfigurableAuthorization
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.BaseViewModel
import io.obdavia.BoxService
import io.obdavia.ButtonData
import io.obdavia.DeviceService
import io.obdavia.DialogData
import io.obdavia.DoorService
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.LongPin
import io.obdavia.NukiDeviceApi
import io.obdavia.PinInput
import io.obdavia.ProgressStatus
import io.obdavia.R
import io.obdavia.ScreenKind
import io.obdavia.ScreenResult
import io.obdavia.SecureCodeViewData
import io.obdavia.TextResource
import kotlinx.coroutines.Dispatchers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.adapter.exceptions.TooManyPinAttemptsResultException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VerifySecurityCodeViewModel(
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val boxService: BoxService,
    val authRepo: AuthRepository,
    private val generalDeviceService: DeviceService
) : BaseViewModel() {
    /**
     * Id used for every AuthorizationStore lookup and for keyturner verification; it holds -1
     * until init is called.
     */
    private var authId: Int = -1
    private var endScreenType: ScreenKind = ScreenKind.NONE
    /**
     * Decides what a BadPinResultException means: the first one opens the PIN entry screen, any
     * later one shows the invalid-code dialog.
     */
    private var firstBadPinAttempt = true
    /**
     * Starts empty with length 4; init loads the stored PIN into it, and showSpinScreen replaces
     * it with a 4- or 6-digit input.
     */
    private var pinInput: PinInput = PinInput("", 4)
    /**
     * Every coroutine here runs on IO, which matters because verifyPin blocks its thread until the
     * device service answers.
     */
    val dispatcher = Dispatchers.IO

    var currentData: SecureCodeViewData? = null
        /**
         * Equal values are skipped, so rebuilding identical data emits nothing; any new value is
         * pushed to secureCodeDataFlow from a coroutine.
         */
        private set(value) {
            if (field == value) return
            field = value
            viewModelScope.launch(dispatcher) {
                secureCodeDataState.emit(value)
            }
        }

    var rememberSecurityCode = false
        private set(value) {
            if (field == value) return
            field = value
            viewModelScope.launch(dispatcher) {
                // Rebuilding the screen data carries the new checkbox state into the UI; without a
                // stored authorization the flag changes but the screen is not refreshed.
                val auth = AuthorizationStore.getById(authId) ?: return@launch
                currentData = createSecureCodeData(auth.getLocalNameOrNameIfNull())
            }
        }

    /**
     * Carries the final outcome and is posted only by setActivityResult.
     */
    val screenResult = EventLiveData<ScreenResult>()

    val dialogData = EventLiveData<DialogData>()

    val closeRequest = EventLiveData<Int>()

    /** A help link (string resource) for the screen to open. */
    val messageEvent = EventLiveData<Int>()

    private val spinnerVisibleState = MutableStateFlow(false)

    /**
     * Provides whether the spinner is visible/active or not
     */
    val spinnerVisible: StateFlow<Boolean> = spinnerVisibleState.asStateFlow()

    private val secureCodeDataState = MutableStateFlow<SecureCodeViewData?>(null)

    /**
     * Secure code data for ui
     */
    val secureCodeDataFlow: StateFlow<SecureCodeViewData?> = secureCodeDataState.asStateFlow()

    private val bottomButtonState = MutableStateFlow<ButtonData?>(null)

    /**
     * Verify PIN button data
     */
    val bottomButton: StateFlow<ButtonData?> = bottomButtonState.asStateFlow()

    private val wrongPinMessageState = MutableStateFlow<TextResource?>(null)

    /**
     * Error message if PIN is wrong
     */
    val wrongPinMessage: StateFlow<TextResource?> = wrongPinMessageState.asStateFlow()

    private val showPrivacySheetState = MutableStateFlow(false)
    val showPrivacySheet =
        showPrivacySheetState.asStateFlow()


    /**
     * The title gets the PIN length and the authorization name, e.g. 6 for a LongPin. The button
     * starts disabled until checkIfActivateNextButton replaces it through bottomButton. pinInput
     * and rememberSecurityCode are read at call time, so pinInput must already hold the right
     * length.
     */
    fun createSecureCodeData(name: String): SecureCodeViewData {
        return SecureCodeViewData(
            TextResource(R.string.security_code_verify_title, listOf(pinInput.length, name)),
            pinInput.length,
            rememberSecurityCode,
            onRememberSecurityCodeChanged,
            onTypedPinChanged,
            null,
            null,
            bottomButton = ButtonData(
                TextResource(R.string.verify),
                isEnabled = false,
                action = TextResource(R.string.forgot_security_code),
                onClick = { verifySpin(false) }),
            enterPinHint = TextResource(R.string.security_code_forgot_action),
            repeatPinHint = null,
            showTopIconAndTitle = false
        )
    }


    private val onTypedPinChanged: (CharSequence) -> Unit = { pinText ->
        viewModelScope.launch(dispatcher) {
            // The PIN is stored before the checks run, so both read the new text; with feedback
            // left at its default, each keystroke clears the wrong-PIN message.
            pinInput.update(pinText.toString())
            checkIfWrongTypedPin()
            checkIfActivateNextButton()
        }
    }
    private val onRememberSecurityCodeChanged: (Boolean) -> Unit = { rememberPin ->
        viewModelScope.launch(dispatcher) {
            // Assigning through the setter rebuilds the screen data only when the value actually
            // changes.
            rememberSecurityCode = rememberPin
        }
    }


    private fun checkIfActivateNextButton() {
        viewModelScope.launch(dispatcher) {
            // Enabled only for a non-empty, complete PIN, e.g. 4 of 4 digits for a short PIN; 3
            // digits keep it disabled.
            val enabled = !TextUtils.isEmpty(pinInput.pin) && pinInput.isComplete
            bottomButtonState.emit(
                ButtonData(
                    TextResource(R.string.next),
                    enabled,
                    ProgressStatus.ErrorStep,
                    TextResource(R.string.forgot_security_code),
                    onClick = { verifySpin(false) }
                )
            )
        }

    }

    private fun checkIfWrongTypedPin(withFeedback: Boolean = false) {
        viewModelScope.launch(dispatcher) {
            // The length hint appears only when a caller asks for feedback and the PIN is
            // incomplete; every other case clears the message.
            if (!pinInput.isComplete && withFeedback) {
                wrongPinMessageState.emit(TextResource(R.string.security_pin_check_count_info, listOf(pinInput.length)))
            } else {
                wrongPinMessageState.emit(null)
            }
        }


    }

    private fun showConnectionError() {
        // Retry ends the screen with RESULT_CANCELED instead of verifying again here.
        dialogData.postEvent(DialogData(
            null,
            message = TextResource(R.string.device_status_confirm_code_failed),
            positiveButtonText = TextResource(R.string.retry),
            null,
            actionPositiveFunction = { setActivityResult(Activity.RESULT_CANCELED) }))
    }

    /**
     * Handles the outcome of verifying a typed PIN.
     * Returns true if no known error has been raised
     */
    fun isPinVerified(error: Throwable?, isPinInitiallyRemembered: Boolean): Boolean {
        // Branches are checked top to bottom, so the specific exception types are matched before
        // the general ResultException branch; each listed type returns false.
        when (error) {
            is ConnectionUnavailableResultException -> {
                showConnectionError()
            }

            is BadPinResultException -> {
                viewModelScope.launch(dispatcher) {
                    // The spinner is hidden before either the entry screen or the invalid-code
                    // dialog appears.
                    spinnerVisibleState.emit(false)
                }
                if (firstBadPinAttempt) {
                    firstBadPinAttempt = false
                    viewModelScope.launch(dispatcher) {
                        // A remembered PIN that fails the first time leads to the PIN entry screen
                        // built from the stored authorization.
                        val auth = AuthorizationStore.getById(authId)
                        showSpinScreen(auth!!)
                    }
                } else {
                    // On later failures, what the dialog's retry does depends on whether this
                    // round started from the remembered PIN.
                    showSecurityCodeInvalid(isPinInitiallyRemembered)
                }

                return false
            }

            is TooManyPinAttemptsResultException -> {
                showTooManyAttempts()
            }

            is ResultException -> {
                showConnectionError()
            }

            else -> {
                // No error, or an error of a type not listed, counts as verified. Any
                // non-ResultException thrown in verifySpin lands here, and the catch block there
                // hides the spinner and shows the connection error instead.
                return true
            }
        }

        return false
    }

    /**
     * Publishes the [screenResult] for the given activity result
     */
    fun setActivityResult(activityResult: Int) {
        // The PIN is attached only for RESULT_OK, so cancelled results carry null.
        screenResult.postEvent(ScreenResult(
            activityResult, authId,
            if (activityResult == Activity.RESULT_OK) pinInput else null
        ))
    }

    fun showDataAndPrivacyBottomSheet(showPrivacySheet: Boolean) {
        viewModelScope.launch(dispatcher) {
            showPrivacySheetState.emit(showPrivacySheet)
        }
    }


    private fun showTooManyAttempts() {
        // OK also ends the screen with RESULT_CANCELED.
        dialogData.postEvent(DialogData(
            null,
            message = TextResource(R.string.device_status_security_pin_too_many_attempts),
            positiveButtonText = TextResource(R.string.ok),
            null,
            actionPositiveFunction = { setActivityResult(Activity.RESULT_CANCELED) }
        ))
    }

    /**
     * Retry reopens the entry screen only when the PIN was initially remembered; otherwise the
     * action does nothing further.
     */
    fun showSecurityCodeInvalid(isPinInitiallyRemembered: Boolean) {
        dialogData.postEvent(DialogData(
            null,
            message = TextResource(R.string.security_code_invalid_info),
            positiveButtonText = TextResource(R.string.retry),
            null,
            actionPositiveFunction = {
                if (isPinInitiallyRemembered) {
                    viewModelScope.launch(dispatcher) {
                        val auth = AuthorizationStore.getById(authId) ?: return@launch
                        showSpinScreen(auth)
                    }
                }
            }
        ))
    }


    fun showSpinScreen(auth: Authorization) {
        viewModelScope.launch(dispatcher) {
            spinnerVisibleState.emit(false)
        }

        // A LongPin means 6 digits and any other PIN 4; the new input is seeded with the stored
        // value.
        pinInput = if (auth.pin is LongPin) {
            PinInput(auth.pin.value, 6)
        } else {
            PinInput(auth.pin.value, 4)
        }

        // Rebuilt after pinInput is replaced, so the title and length reflect the new size.
        currentData = createSecureCodeData(auth.getLocalNameOrNameIfNull())
    }

    fun verifyPin(auth: Authorization): Throwable? {
        // The modern kind passes authId and the PinInput code, and the others pass the
        // authorization and the code parsed with toInt. A non-numeric code therefore throws
        // NumberFormatException into verifySpin's catch. blockingGet waits on the calling thread,
        // and its value is returned as the error to inspect; null is treated as verified by
        // isPinVerified.
        val authKind = Authorization2.create(auth)

        // the device service is chosen by the kind of authorization
        return when (authKind) {
            is ModernAuthorization -> keyturnerService.verifyPin(authId, pinInput.code, true)
            is TimedBaseAuthorization -> doorService.verifyPin(auth, pinInput.code.value.toInt(), true)
            is LockAuthorization -> openerService.verifyPin(auth, pinInput.code.value.toInt(), true)
            is ConfigurableAuthorization -> boxService.verifySecurityPin(auth, pinInput.code.value.toInt(), true)
            else -> keyturnerService.verifyPin(authId, pinInput.code, true)
        }.blockingGet()


    }


    fun verifySpin(isPinInitialRemembered: Boolean) {
        viewModelScope.launch(dispatcher) {
            // The spinner is shown before the lookup and the blocking call; the bad-PIN branch and
            // the catch path below hide it again.
            spinnerVisibleState.emit(true)
            val auth = AuthorizationStore.getById(authId)
            try {
                // auth!! throws NullPointerException for an unknown id, and that lands in the
                // catch below.
                val conException: Throwable? = verifyPin(auth!!)
                if (isPinVerified(conException, isPinInitialRemembered)) {
                    setActivityResult(Activity.RESULT_OK)
                }

            } catch (e: Exception) {
                // A caught exception goes through the same mapping. Only a type isPinVerified does
                // not recognise returns true, e.g. a NumberFormatException, and it ends in the
                // connection error dialog rather than success.
                if (isPinVerified(e, isPinInitialRemembered)) {
                    spinnerVisibleState.emit(false)
                    showConnectionError()
                }
            }
        }
    }

    /**
     * Must run before any verification, since every lookup uses the id set here.
     */
    fun init(authId: Int, endScreenType: ScreenKind) {
        this.authId = authId
        this.endScreenType = endScreenType

        viewModelScope.launch(dispatcher) {
            val auth = AuthorizationStore.getById(authId) ?: return@launch
            // Loads the saved PIN so the first verifySpin(true) tries it without user input; for
            // an unknown id the coroutine stops here and nothing is shown.
            pinInput.state = auth.pin
            verifySpin(true)
        }
    }
}
