/*
 * Runs a step-by-step calibration wizard for a lock: it publishes a list of screens, navigation
 * events and dialog state as flows, performs the calibration through the keyturner service, and
 * turns failures into dialogs. Screens and dialogs hold callbacks back into this view model, so a
 * button press leads to navigateToStart, navigateToCalibrating, testCalibration,
 * restartCalibrationFlow or finishCalibrationFlow. The host should call setNukiId, and optionally
 * setPin and setPartOfAnotherFlow, before the user reaches calibration, because most actions
 * return early with no UI change while nukiId is null. On success the state is read and a done
 * screen follows. On failure the error is logged, then shown either as a generic restart dialog or
 * as a dialog chosen from the CalibrateResult flags. Nearly all work runs in coroutines launched
 * on the injected dispatcher, and they share the private mutable fields below.
 */
package io.obdavia.calibration

import android.app.Activity
import io.obdavia.AnalyticsEvent
import io.obdavia.AuthRepository3
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.ConfirmationHelper
import io.obdavia.ContactSupportData
import io.obdavia.DeviceCredentials
import io.obdavia.DialogState
import io.obdavia.DialogStates
import io.obdavia.ErrorHandler
import io.obdavia.KeyturnerService
import io.obdavia.BadPinDialogData
import io.obdavia.SessionKey
import io.obdavia.TextValue
import androidx.lifecycle.viewModelScope
import io.obdavia.core.communication.result.keyturner.CalibrateResult
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.TaggedLogger

/**
 * All blocking repository and service calls (blockingGet) run inside coroutines on ioDispatcher,
 * so none of the public entry points blocks the caller.
 */
class CalibrationViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val keyturnerService: KeyturnerService,
    private val knobStateHelper: ConfirmationHelper,
    private val authRepo: AuthRepository3
) : BaseViewModel() {

    /**
     * Assigned asynchronously by setNukiId. While it is null, navigateToCalibrating, showError,
     * calibrate and startFirmwareUpdate return without emitting anything.
     */
    private var nukiId: Int? = null
    /**
     * When this is non-null it takes precedence over the PIN stored in the cached authorization.
     * savePinIfRequested replaces it after a bad-PIN retry.
     */
    private var pin: SessionKey? = null
    /**
     * When true, a cancel result no longer finishes the activity, and the success screen becomes
     * the "continue" variant.
     */
    private var isPartOfAnotherFlow: Boolean = false

    val logger = TaggedLogger.getLogger(CalibrationViewModel::class.java, "ui")

    /**
     * Stays false until the coroutine in setNukiId completes. navigateToStart reads it to pick the
     * attention screen.
     */
    private var liftUpHandle: Boolean = false

    /**
     * A default Channel() is rendezvous, so each send suspends until the UI receives it, and
     * receiveAsFlow hands every event to only one collector.
     */
    private val navigationChannel = Channel<CalibrationEvent>()
    val navigationFlow = navigationChannel.receiveAsFlow()

    /**
     * Seeded with the same list that startCalibrationFlow re-emits on every restart.
     */
    private val screensState: MutableStateFlow<List<CalibrationScreen>> =
        MutableStateFlow(buildScreens())
    val screensFlow: StateFlow<List<CalibrationScreen>> = screensState.asStateFlow()

    /**
     * Also a rendezvous channel. A null value clears any bad-PIN dialog, and senders stay
     * suspended until the UI collects the value.
     */
    private val pinResultChannel = Channel<BadPinDialogData?>()
    val pinResultFlow: Flow<BadPinDialogData?> = pinResultChannel.receiveAsFlow()

    /**
     * Null means no error dialog is shown. Dialog callbacks mostly call restartCalibrationFlow,
     * which sets this back to null.
     */
    private val errorState: MutableStateFlow<DialogState?> = MutableStateFlow(null)
    val errorFlow: StateFlow<DialogState?> = errorState.asStateFlow()

    /**
     * Set to true by testCalibration and back to false by dismissBottomSheet.
     */
    private val dismissState = MutableStateFlow(false)
    val dismissFlow: StateFlow<Boolean> = dismissState.asStateFlow()

    private val helpUrlState: MutableStateFlow<TextValue?> = MutableStateFlow(null)
    val helpUrlFlow: StateFlow<TextValue?> = helpUrlState.asStateFlow()

    private val contactSupportState: MutableStateFlow<ContactSupportData?> = MutableStateFlow(null)
    val contactSupportFlow: StateFlow<ContactSupportData?> = contactSupportState.asStateFlow()

    private val firmwareUpdateState: MutableStateFlow<DeviceCredentials?> = MutableStateFlow(null)
    val firmwareUpdateFlow: StateFlow<DeviceCredentials?> = firmwareUpdateState.asStateFlow()

    /**
     * Runs the same reset as a restart. Its send on pinResultChannel suspends until the UI starts
     * collecting pinResultFlow.
     */
    init {
        startCalibrationFlow()
    }

    /**
     * Wires the screen buttons. The plain attention screen goes straight to calibrating, while the
     * lift-up variant goes through the retry (LiftUpHandlingScreen) first. Both done screens
     * either start the test (dismiss set to true) or finish with RESULT_OK.
     */
    private fun buildScreens() = arrayListOf(
        CalibrationScreen.StartCalibrationScreen { navigateToStart() },
        CalibrationScreen.StartCalibrationAttentionScreen { navigateToCalibrating() },
        CalibrationScreen.StartCalibrationAttentionLuhScreen { showCalibrationRetry() },
        CalibrationScreen.LiftUpHandlingScreen { navigateToCalibrating() },
        CalibrationScreen.CalibratingScreen(),
        CalibrationScreen.CalibrationDoneScreen(
            { testCalibration() },
            { finishCalibrationFlow(Activity.RESULT_OK) }),
        CalibrationScreen.CalibrationDoneContinueScreen(
            { testCalibration() },
            { finishCalibrationFlow(Activity.RESULT_OK) })
    )

    /**
     * The send is wrapped in launch so callers never suspend. The order of sends from separate
     * launches therefore depends on the dispatcher.
     */
    private fun navigateTo(screen: CalibrationScreen) {
        viewModelScope.launch(ioDispatcher) {
            navigationChannel.send(CalibrationEvent.NavigateToEvent(screen))
        }
    }

    /**
     * Used when no cached authorization exists for nukiId. The dialog's action restarts the
     * wizard.
     */
    private fun showGeneralError() {
        viewModelScope.launch(ioDispatcher) {
            errorState.emit(DialogStates.restartDialog { restartCalibrationFlow() })
        }
    }

    /**
     * Back on CalibratingScreen is ignored, so a calibration in progress cannot be left. The start
     * screen cancels the flow, the attention and lift-up screens emit CloseEvent, and the done
     * screens finish with RESULT_OK.
     */
    fun onBackPressed(screen: CalibrationScreen) {
        viewModelScope.launch(ioDispatcher) {
            when (screen) {
                is CalibrationScreen.CalibratingScreen -> {
                    //do nothing
                }
                is CalibrationScreen.StartCalibrationScreen -> finishCalibrationFlow(Activity.RESULT_CANCELED)
                is CalibrationScreen.StartCalibrationAttentionScreen,
                is CalibrationScreen.StartCalibrationAttentionLuhScreen,
                is CalibrationScreen.LiftUpHandlingScreen -> {
                    navigationChannel.send(CalibrationEvent.CloseEvent)
                }
                is CalibrationScreen.CalibrationDoneScreen,
                is CalibrationScreen.CalibrationDoneContinueScreen -> finishCalibrationFlow(Activity.RESULT_OK)
                else -> Unit
            }
        }
    }

    /**
     * Passed as the help-link callback into the timeout and voltage dialogs in showError.
     */
    fun openHelpUrl(urlStringData: TextValue) {
        viewModelScope.launch(ioDispatcher) {
            helpUrlState.emit(urlStringData)
        }
    }

    /**
     * Both null and false are stored as false.
     */
    fun setPartOfAnotherFlow(isPartOfAnotherFlow: Boolean?) {
        this.isPartOfAnotherFlow = isPartOfAnotherFlow == true
    }

    /**
     * A null id requests a cancel finish, but execution carries on. It stores null and computes
     * liftUpHandle as false, and inside another flow the cancel itself is dropped by
     * finishCalibrationFlow.
     */
    fun setNukiId(nukiId: Int?) {
        viewModelScope.launch(ioDispatcher) {
            if (nukiId == null) {
                finishCalibrationFlow(Activity.RESULT_CANCELED)
            }
            this@CalibrationViewModel.nukiId = nukiId
            // Must come after the assignment above, because isLiftUpHandle reads the nukiId field.
            liftUpHandle = isLiftUpHandle()
        }
    }

    fun setPin(pin: SessionKey?) {
        this.pin = pin
    }

    /**
     * Example: with isPartOfAnotherFlow true, RESULT_CANCELED sends nothing and RESULT_OK sends
     * FinishActivityEvent(RESULT_OK). With it false, every result is sent.
     */
    fun finishCalibrationFlow(activityResult: Int) {
        viewModelScope.launch(ioDispatcher) {
            if (!isPartOfAnotherFlow || activityResult == Activity.RESULT_OK) {
                navigationChannel.send(CalibrationEvent.FinishActivityEvent(activityResult))
            }
        }
    }

    /**
     * The calibrating screen is requested before the authorization lookup, so it shows even if the
     * lookup then fails and an error dialog follows.
     */
    private fun navigateToCalibrating() {
        navigateTo(CalibrationScreen.CalibratingScreen())
        viewModelScope.launch(ioDispatcher) {
            val id = nukiId ?: return@launch
            val authorization = authRepo.getCachedItem(id).blockingGet()
            if (authorization == null) {
                showGeneralError()
                return@launch
            }
            // A PIN supplied through setPin or a bad-PIN retry wins over the stored authorization
            // PIN.
            calibrate(pin ?: authorization.pin)
        }
    }

    /**
     * navigateTo launches its own coroutine, so this outer launch only adds one extra hop.
     */
    private fun navigateToCalibrationDone() {
        viewModelScope.launch(ioDispatcher) {
            if (isPartOfAnotherFlow) {
                navigateTo(CalibrationScreen.CalibrationDoneContinueScreen())
            } else {
                navigateTo(CalibrationScreen.CalibrationDoneScreen())
            }
        }
    }

    /**
     * Shows the lift-up handling step, whose button then starts calibration.
     */
    private fun showCalibrationRetry() {
        navigateTo(CalibrationScreen.LiftUpHandlingScreen { navigateToCalibrating() })
    }

    /**
     * Resets the screens and dialogs, then shows the start screen. nukiId, pin and liftUpHandle
     * are kept, so a retry reuses a PIN entered earlier.
     */
    fun restartCalibrationFlow() {
        startCalibrationFlow()
        navigateTo(CalibrationScreen.StartCalibrationScreen { navigateToStart() })
    }

    /**
     * Runs on the caller's thread and reads liftUpHandle as it is at that moment.
     */
    private fun navigateToStart() {
        if (liftUpHandle) {
            navigateTo(CalibrationScreen.StartCalibrationAttentionLuhScreen())
        } else {
            navigateTo(CalibrationScreen.StartCalibrationAttentionScreen())
        }
    }

    /**
     * The cached authorization is passed to isAuthLifted even when it is null. No id yields false.
     */
    private suspend fun isLiftUpHandle(): Boolean = withContext(ioDispatcher) {
        val id = nukiId ?: return@withContext false
        knobStateHelper.isAuthLifted(authRepo.getCachedItem(id).blockingGet())
    }

    /**
     * Loads the authorization again because a bad-PIN dialog needs its stored PIN length, and the
     * power-failure dialog needs its id and firmware version.
     */
    private fun showError(error: Throwable) {
        viewModelScope.launch(ioDispatcher) {
            val id = nukiId ?: return@launch
            val authorization = authRepo.getCachedItem(id).blockingGet()
            if (authorization == null) {
                showGeneralError()
                return@launch
            }
            when (error) {
                is BadPinResultException -> {
                    // Suspends until the UI collects the bad-PIN data.
                    pinResultChannel.send(generateBadPinError(authorization))
                    AnalyticsEvent(error.status, error.code)
                }
                is ResultException -> {
                    // The same analytics event is handed to whichever dialog is chosen below.
                    val analyticsEvent = AnalyticsEvent(error.status, error.code)
                    // A ResultException carrying any payload other than a CalibrateResult falls
                    // through to the default error dialog.
                    val result = error.result as? CalibrateResult
                    // The first true flag wins. For example, a result with both errorMotorTimeout
                    // and errorMotorBlocked set shows only the motor-timeout dialog.
                    errorState.emit(
                        when {
                            result?.errorMotorTimeout == true -> DialogStates.motorTimeoutDialog(
                                analyticsEvent,
                                { openHelpUrl(it) }, { restartCalibrationFlow() })
                            result?.errorVoltageTooLow == true -> DialogStates.voltageDialog(
                                analyticsEvent,
                                { openHelpUrl(it) }, { restartCalibrationFlow() })
                            result?.errorMotorLowVoltage == true -> DialogStates.lowVoltageDialog(
                                analyticsEvent,
                                { openHelpUrl(it) }, { restartCalibrationFlow() })
                            result?.errorMotorBlocked == true -> DialogStates.motorBlockedDialog(
                                analyticsEvent,
                                { restartCalibrationFlow() })
                            result?.errorLiftUpCalibrationFailed == true -> DialogStates.liftUpFailedDialog(
                                analyticsEvent,
                                { restartCalibrationFlow() })
                            result?.errorFirmwareUpdateNeeded == true -> DialogStates.firmwareUpdateDialog(
                                analyticsEvent,
                                { startFirmwareUpdate() }, { restartCalibrationFlow() })
                            // Either power-failure flag leads to the same support dialog.
                            result?.errorMotorPowerFailure == true || result?.errorClutchPowerFailure == true -> {
                                val currentAuthorization =
                                    authRepo.getCachedItem(nukiId ?: return@launch).blockingGet()
                                DialogStates.powerFailureDialog(
                                    analyticsEvent,
                                    { contactSupport(it) },
                                    { restartCalibrationFlow() },
                                    currentAuthorization.nukiId,
                                    currentAuthorization.getFirmwareVersion()
                                )
                            }

                            else -> DialogStates.defaultErrorDialog(analyticsEvent) { restartCalibrationFlow() }
                        }
                    )
                }
                else -> {
                    // Any throwable that is not a ResultException gets the generic restart dialog.
                    errorState.emit(DialogStates.restartDialog { restartCalibrationFlow() })
                }
            }
        }
    }

    /**
     * Used as the contact-support callback of the power-failure dialog.
     */
    fun contactSupport(contactSupportData: ContactSupportData) {
        viewModelScope.launch(ioDispatcher) {
            contactSupportState.emit(contactSupportData)
        }
    }

    /**
     * The session PIN's value is converted to an Int before it is sent to the keyturner. Only the
     * blocking wait on the result sits inside the try block.
     */
    private fun calibrate(pin: SessionKey) {
        viewModelScope.launch(ioDispatcher) {
            val id = nukiId ?: return@launch
            val authorization = authRepo.getCachedItem(id).blockingGet()
            if (authorization == null) {
                showGeneralError()
                return@launch
            }
            val calibration = keyturnerService.calibrate(authorization, pin.value.toInt())
            try {
                val calibratedAuthorization = calibration.blockingGet()
                // The state read result is discarded. A failure here is caught below, so an error
                // dialog appears even though calibration itself succeeded.
                fetchStatus(calibratedAuthorization)
                navigateToCalibrationDone()
            } catch (t: Throwable) {
                // Throwables that are not a ResultException are logged with code 0 and status 0.
                val detailedError = if (t is ResultException) t.code else 0
                val internal = if (t is ResultException) t.status else 0
                logger.warn("calibration received failure, detailedError = $detailedError, internal = $internal")
                when {
                    // Codes that ErrorHandler accepts get a plain restart dialog. All others go to
                    // showError for a specific dialog.
                    ErrorHandler.canHandle(detailedError) -> errorState.emit(
                        DialogStates.restartDialog {
                            restartCalibrationFlow()
                        }
                    )
                    else -> showError(t)
                }
            }
        }
    }

    /**
     * Blocks until the keyturner state is read, passing false as the second argument. Any
     * exception propagates to the caller.
     */
    private suspend fun fetchStatus(authorization: Authorization): KeyturnerStateEvent =
        withContext(ioDispatcher) {
            keyturnerService.readKeyturnerState(authorization, false).blockingGet()
        }

    /**
     * The dialog asks for as many digits as the stored PIN has. Confirming hands the new PIN to
     * savePinIfRequested, and an error restarts the wizard.
     */
    private suspend fun generateBadPinError(authorization: Authorization): BadPinDialogData =
        withContext(ioDispatcher) {
            DialogStates.badPinDialog(
                requiredPin = authorization.pin.length,
                onSuccess = { newPin, shouldSavePin ->
                    savePinIfRequested(
                        authorization,
                        newPin,
                        shouldSavePin
                    )
                },
                onError = { restartCalibrationFlow() }
            )
        }

    /**
     * Saving is optional, but the session PIN is always replaced and calibration always retried,
     * even when the user chose not to save.
     */
    private fun savePinIfRequested(
        authorization: Authorization,
        newPin: SessionKey,
        shouldSavePin: Boolean
    ) {
        if (shouldSavePin) {
            authorization.setPin(newPin)
            val result = authRepo.updateItem(authorization).blockingGet()
            // A null update result just skips the log line. Calibration is retried either way.
            if (result != null) {
                logger.info("new pin saved")
            }
        }
        // Kept in the field so that a later navigateToCalibrating after a restart also uses the
        // new PIN.
        pin = newPin
        calibrate(newPin)
    }

    /**
     * The wizard is reset first, which clears the firmware dialog, and then the device credentials
     * are published for the update screen.
     */
    private fun startFirmwareUpdate() {
        viewModelScope.launch(ioDispatcher) {
            restartCalibrationFlow()
            val id = nukiId ?: return@launch
            val authorization = authRepo.getCachedItem(id).blockingGet()
            firmwareUpdateState.emit(
                DeviceCredentials(
                    authorization.nukiId,
                    authorization.pin
                )
            )
        }
    }

    /**
     * The screens are re-emitted first. The rendezvous send on pinResultChannel then holds back
     * the help, support and error resets until the UI has collected it.
     */
    private fun startCalibrationFlow() {
        viewModelScope.launch(ioDispatcher) {
            screensState.emit(buildScreens())
            pinResultChannel.send(null)
            helpUrlState.emit(null)
            contactSupportState.emit(null)
            errorState.emit(null)
        }
    }

    /**
     * Bound to the test button on both done screens.
     */
    private fun testCalibration() {
        viewModelScope.launch(ioDispatcher) {
            dismissState.emit(true)
        }
    }

    /**
     * The UI calls this after closing the test sheet, so that a later test can set the flag to
     * true again.
     */
    fun dismissBottomSheet() {
        viewModelScope.launch(ioDispatcher) {
            dismissState.emit(false)
        }
    }
}
