/*
 * A view model for a screen that sets a device's security PIN. initialize loads the device's
 * authorization, sizes the PIN input to 6 digits for a LongPin or 4 otherwise, and publishes
 * screen data whose callbacks route PIN, repeat-PIN and remember-toggle changes back here. Each
 * field change updates pinInput or repeatPin, then recomputes the validation message and the
 * bottom button. saveDeviceSecurityPin sends the change, with the old code, to the service chosen
 * by authorization kind; on success it adopts and posts the new code and may store it locally.
 * State lives in mutable fields written from coroutines on Dispatchers.IO, and initialize must run
 * before any save.
 */
package io.obdavia.securitypin.set.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.obdavia.AuthRepository2
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BottomButton
import io.obdavia.BoxService
import io.obdavia.DeviceService
import io.obdavia.DialogData
import io.obdavia.DoorService
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.LiveEvent
import io.obdavia.LongPin
import io.obdavia.NukiDeviceApi
import io.obdavia.PinInput
import io.obdavia.ProgressStatus
import io.obdavia.SecondaryButtonData
import io.obdavia.SecureCodeViewData
import io.obdavia.Strings
import io.obdavia.TextStyleSpec
import io.obdavia.service.adapter.exceptions.ResultException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * One device service is injected per authorization kind; updateSecurityPin picks among them, and
 * generalDeviceService is used only for the local PIN write after a successful change.
 */
class SetSecurityPinActivityViewModel(
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val boxService: BoxService,
    val authRepo: AuthRepository2,
    val generalDeviceService: DeviceService
) : ViewModel() {

    /**
     * Every coroutine in this class launches on this dispatcher, so the blockingGet calls below
     * run off the main thread.
     */
    val dispatcher = Dispatchers.IO

    private val logger: Logger = TaggedLogger.getLogger(SetSecurityPinActivityViewModel::class.java, "ui")

    /**
     * Set by initialize; nukiId keys every authorization lookup.
     */
    private var nukiId: Int = 0
    /**
     * The current device code, sent to the device as the old code; it is replaced by the new PIN
     * after a successful change.
     */
    private var securityCode: Int = 0
    private var currentData: SecureCodeViewData? = null
    private var pinOrigin: PinOrigin = PinOrigin.ADMIN_SETTINGS

    /**
     * Placeholder with length 4 until initialize replaces it with one sized from the stored
     * authorization.
     */
    private var pinInput = PinInput("", 4)
    /**
     * Compared character for character with pinInput.pin to decide both the mismatch message and
     * whether the button is enabled.
     */
    private var repeatPin = ""

    enum class PinOrigin {
        ADMIN_SETTINGS,
        INVITE,
        WELCOME_FLOW
    }

    /**
     * Posted both after a successful save and by the skip link, so observers receive whichever
     * code is current.
     */
    private val securityCodeEvent = MutableLiveData<Int>()
    val securityCodeLiveData: LiveData<Int> = securityCodeEvent

    val counterLiveData = LiveEvent<Int>()

    val dialogLiveData = EventLiveData<DialogData>()

    /** A help link (string resource) for the screen to open. */
    val helpLinkEvent = EventLiveData<Int>()

    /**
     * Meaningful only after initialize, because pinOrigin defaults to ADMIN_SETTINGS.
     */
    fun isWelcomeFlow() = pinOrigin == PinOrigin.WELCOME_FLOW

    private val dataState = MutableStateFlow<SecureCodeViewData?>(null)
    val data = dataState.asStateFlow()

    private val bottomButtonState = MutableStateFlow<BottomButton?>(null)
    val bottomButton = bottomButtonState.asStateFlow()

    private val messageState = MutableStateFlow<TextStyleSpec?>(null)
    val message = messageState.asStateFlow()

    private val dataPrivacyState = MutableStateFlow(false)
    val dataPrivacySheet = dataPrivacyState.asStateFlow()

    /**
     * Defaults to true; when true, a successful device change is also written locally.
     */
    private var rememberSecurityCode = true

    private val onRememberSecurityCodeChange: (Boolean) -> Unit = { isChecked: Boolean ->
        viewModelScope.launch(dispatcher) { setRememberSecurityCode(isChecked) }
    }

    /**
     * The checks read pinInput.pin and isComplete, so the field value is stored before they are
     * started.
     */
    private val onPinFieldChange: (CharSequence) -> Unit = { pin: CharSequence ->
        viewModelScope.launch(dispatcher) {
            pinInput.update(pin.toString())
            checkIfWrongTypedPin()
            checkIfActivateNextButton()
        }
    }

    /**
     * userChanged reaches only checkIfWrongTypedPin, where it allows the too-short message; the
     * first-PIN callback never passes it.
     */
    private val onPinRepeatFieldChange: (CharSequence, Boolean) -> Unit = { confirmationPin: CharSequence, userChanged: Boolean ->
        viewModelScope.launch(dispatcher) {
            repeatPin = confirmationPin.toString()
            checkIfWrongTypedPin(userChanged)
            checkIfActivateNextButton()
        }
    }

    /**
     * Example with maxLength 4: pin "1234" and repeat "1234" enable the button; repeat "1243" or
     * an incomplete pin disables it. The label is always the Next text, whatever the origin.
     */
    private fun checkIfActivateNextButton() {
        viewModelScope.launch(dispatcher) {
            bottomButtonState.emit(
                BottomButton(
                    text = TextStyleSpec(Strings.nextButton),
                    isEnabled = !TextUtils.isEmpty(pinInput.pin) &&
                            pinInput.isComplete &&
                            repeatPin == pinInput.pin,
                    action = TextStyleSpec(Strings.nextButtonHint),
                    onClick = this@SetSecurityPinActivityViewModel::saveDeviceSecurityPin
                )
            )
        }
    }

    /**
     * Cases are tried in order. With maxLength 4 and userChanged true, pin "12" gives pinTooShort
     * with argument 4; pin "1234" with repeat "1243" gives pinsDoNotMatch; repeat "12" falls
     * through and clears the message.
     */
    private fun checkIfWrongTypedPin(userChanged: Boolean = false) {
        viewModelScope.launch(dispatcher) {
            when {
                pinInput.isComplete.not() && userChanged -> {
                    messageState.emit(
                        TextStyleSpec(Strings.pinTooShort, listOf(pinInput.maxLength))
                    )
                }
                pinInput.isComplete
                        && repeatPin.length == pinInput.maxLength
                        && repeatPin != pinInput.pin -> {
                    messageState.emit(
                        TextStyleSpec(Strings.pinsDoNotMatch, listOf(pinInput.maxLength))
                    )
                }
                else -> {
                    messageState.emit(null)
                }
            }
        }
    }

    /**
     * The three variants differ in title and hint strings. Only WELCOME_FLOW adds a skip link that
     * calls emitSecurityCode and labels its button Next. Every variant starts with a disabled
     * button and copies the current maxLength and remember flag, so it must be rebuilt after
     * pinInput is resized.
     */
    private fun createViewData(): SecureCodeViewData = when (pinOrigin) {
        PinOrigin.ADMIN_SETTINGS -> SecureCodeViewData(
            title = TextStyleSpec(Strings.setPinTitleAdmin, listOf(pinInput.maxLength)),
            maxLength = pinInput.maxLength,
            rememberSecurityCode = rememberSecurityCode,
            onRememberSecurityCodeChange = onRememberSecurityCodeChange,
            onPinFieldChange = onPinFieldChange,
            onPinRepeatFieldChange = onPinRepeatFieldChange,
            bottomLink = null,
            bottomButton = BottomButton(
                text = TextStyleSpec(Strings.saveButton),
                isEnabled = false,
                action = TextStyleSpec(Strings.saveButtonHint),
                onClick = this::saveDeviceSecurityPin
            ),
            enterPinHint = TextStyleSpec(Strings.setPinDescriptionAdmin),
            repeatPinHint = TextStyleSpec(Strings.setPinDetailAdmin),
            showTopIconAndTitle = false
        )
        PinOrigin.INVITE -> SecureCodeViewData(
            title = TextStyleSpec(Strings.setPinTitle, listOf(pinInput.maxLength)),
            maxLength = pinInput.maxLength,
            rememberSecurityCode = rememberSecurityCode,
            onRememberSecurityCodeChange = onRememberSecurityCodeChange,
            onPinFieldChange = onPinFieldChange,
            onPinRepeatFieldChange = onPinRepeatFieldChange,
            bottomLink = null,
            bottomButton = BottomButton(
                text = TextStyleSpec(Strings.saveButton),
                isEnabled = false,
                action = TextStyleSpec(Strings.saveButtonHint),
                onClick = this::saveDeviceSecurityPin
            ),
            enterPinHint = TextStyleSpec(Strings.setPinDescription),
            repeatPinHint = TextStyleSpec(Strings.setPinDetail),
            showTopIconAndTitle = false
        )
        PinOrigin.WELCOME_FLOW -> SecureCodeViewData(
            title = TextStyleSpec(Strings.setPinTitle, listOf(pinInput.maxLength)),
            maxLength = pinInput.maxLength,
            rememberSecurityCode = rememberSecurityCode,
            onRememberSecurityCodeChange = onRememberSecurityCodeChange,
            onPinFieldChange = onPinFieldChange,
            onPinRepeatFieldChange = onPinRepeatFieldChange,
            bottomLink = SecondaryButtonData(
                TextStyleSpec(Strings.skipButton),
                TextStyleSpec(Strings.skipButtonHint),
                onClick = this::emitSecurityCode
            ),
            bottomButton = BottomButton(
                text = TextStyleSpec(Strings.nextButton),
                isEnabled = false,
                action = TextStyleSpec(Strings.nextButtonHint),
                onClick = this::saveDeviceSecurityPin
            ),
            enterPinHint = TextStyleSpec(Strings.setPinDescription),
            repeatPinHint = TextStyleSpec(Strings.setPinDetail),
            showTopIconAndTitle = false
        )
    }

    /**
     * The early return skips rebuilding when the flag is unchanged; otherwise the data is rebuilt
     * so the screen gets the new flag.
     */
    private fun setRememberSecurityCode(value: Boolean) {
        if (rememberSecurityCode == value) return
        rememberSecurityCode = value
        updateCurrentData(createViewData())
    }

    /**
     * No dialog is shown if the store has no authorization for nukiId. The non-SSE message is
     * chosen only when isSse is explicitly false; a null connectivity or true picks the SSE text.
     */
    private fun showGeneralError() {
        viewModelScope.launch(dispatcher) {
            val nuki = AuthorizationStore.getById(nukiId) ?: return@launch
            dialogLiveData.postValue(
                DialogData(
                    title = null,
                    message = TextStyleSpec(
                        when {
                            nuki.autoUpdateConnectivity?.isSse == false -> Strings.saveFailedMessage
                            else -> Strings.saveFailedMessageSse
                        }
                    ),
                    positiveButtonText = TextStyleSpec(Strings.okButton),
                    negativeButtonText = null,
                    actionPositiveFunction = {
                        // do nothing
                    }
                )
            )
        }
    }

    /**
     * Retry reruns the whole save, including the device call.
     */
    private fun showRetryDialog() {
        dialogLiveData.postValue(
            DialogData(
                title = TextStyleSpec(Strings.retryDialogTitle),
                message = TextStyleSpec(Strings.retryDialogMessage),
                positiveButtonText = TextStyleSpec(Strings.retryButton),
                negativeButtonText = TextStyleSpec(Strings.cancelButton),
                actionPositiveFunction = this::saveDeviceSecurityPin,
                actionNegativeFunction = {
                    // do nothing
                }
            )
        )
    }

    /**
     * The three fields are assigned synchronously, while the authorization load and the first data
     * emission happen later in a coroutine.
     */
    fun initialize(nukiId: Int, securityCode: Int, pinOrigin: PinOrigin) {
        this.nukiId = nukiId
        this.securityCode = securityCode
        this.pinOrigin = pinOrigin

        viewModelScope.launch(dispatcher) {
            // Requires a stored authorization for nukiId; the `!!` throws if there is none.
            val authorization = authRepo.getAuthorization(nukiId)!!
            pinInput = when (authorization.pin) {
                is LongPin -> PinInput(authorization.pin.value, 6)
                else -> PinInput(authorization.pin.value, 4)
            }
            updateCurrentData(createViewData())
        }
    }

    /**
     * Returns without doing anything until a field change has emitted a button, because the button
     * built in createViewData goes into the data flow, not bottomButtonState.
     */
    fun saveDeviceSecurityPin() {
        viewModelScope.launch(dispatcher) {
            val inProgress = bottomButtonState.value ?: return@launch
            bottomButtonState.emit(
                BottomButton(
                    text = inProgress.text,
                    isEnabled = inProgress.isEnabled,
                    action = inProgress.action,
                    status = ProgressStatus.ProgressStep,
                    onClick = inProgress.onClick
                )
            )

            // The device's refusal comes back as updateSecurityPin's Throwable and takes the error
            // path. On success the new PIN becomes the current security code, so a retry or skip
            // afterwards passes the new value as the old one.
            val isSuccess = try {
                // A null result means the device accepted the change. Any other Throwable is
                // rethrown as a ResultException, so the IllegalArgumentException from
                // updateSecurityPin's fallback also lands in the catch below.
                updateSecurityPin(nukiId, securityCode)?.let { throw it as? ResultException ?: ResultException() }
                securityCode = pinInput.code.value.toInt()
                securityCodeEvent.postValue(pinInput.code.value.toInt())
                true
            } catch (e: ResultException) {
                bottomButtonState.emit(
                    BottomButton(
                        text = inProgress.text,
                        isEnabled = inProgress.isEnabled,
                        action = inProgress.action,
                        status = ProgressStatus.ThrowableError,
                        onClick = inProgress.onClick
                    )
                )
                false
            }

            // The error dialog follows the ThrowableError button state.
            if (isSuccess.not()) showGeneralError()

            // Store the new PIN locally when the device accepted it and the user chose to remember it
            if (isSuccess && rememberSecurityCode) {
                try {
                    val authorization = authRepo.getAuthorization(nukiId)!!
                    // The authorization is marked as updating and saved before the local PIN write
                    // is attempted.
                    authorization.setUpdating(true)
                    AuthorizationStore.save(authorization)
                    // A returned error is only logged; just a thrown exception leads to the retry
                    // dialog.
                    val error = generalDeviceService.setPinCode(nukiId, pinInput.code.value.toInt()).blockingGet()
                    logger.info("updated Security Pin In Db? ${error == null}")
                } catch (e: Exception) {
                    showRetryDialog()
                }
            }
        }
    }

    /**
     * Blocks the calling thread on the chosen service's result, so it is called from the IO
     * coroutine in saveDeviceSecurityPin.
     */
    fun updateSecurityPin(nukiId: Int, oldSecurityCode: Int): Throwable? {
        val authorization = authRepo.getAuthorization(nukiId)!!

        // The PIN change is routed by authorization kind to the service that handles it. Any other
        // kind is not sent to a device and yields an IllegalArgumentException as the returned
        // value, which the save reports as its error.
        return when (Authorization2.factory.create(authorization)) {
            is Authorization2.LockAuthorization -> openerService.changePin(
                authorization,
                oldSecurityCode,
                pinInput.code
            ).blockingGet()
            is Authorization2.ModernAuthorization -> keyturnerService.changePin(
                authorization,
                oldSecurityCode,
                pinInput.code
            ).blockingGet()
            is Authorization2.TimedBaseAuthorization -> doorService.setSecurityPin(
                authorization,
                oldSecurityCode,
                pinInput.code,
                true
            ).blockingGet()
            is Authorization2.ConfigurableAuthorization -> boxService.setSecurityPin(
                authorization,
                oldSecurityCode,
                pinInput.code
            ).blockingGet()
            else -> IllegalArgumentException()
        }
    }

    /**
     * Equal data is ignored. currentData is updated at once, while the flow emission happens in a
     * later coroutine.
     */
    fun updateCurrentData(data: SecureCodeViewData) {
        if (currentData == data) return
        currentData = data
        viewModelScope.launch(dispatcher) { dataState.emit(data) }
    }

    /**
     * Only publishes the requested visibility; showing the sheet is left to the observer.
     */
    fun showDataAndPrivacyBottomSheet(show: Boolean) {
        viewModelScope.launch(dispatcher) { dataPrivacyState.emit(show) }
    }

    /**
     * Posts the initialized code before any successful save and the newly set code after one.
     */
    fun emitSecurityCode() {
        securityCodeEvent.postValue(securityCode)
    }
}
