package io.obdavia.smartlock.welcome_flow.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.AnalyticsLogger
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ConfirmationHelper
import io.obdavia.ErrorHandler
import io.obdavia.Event2
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.KeyturnerService
import io.obdavia.LiveEvent
import io.obdavia.ScreenViewTracker
import io.obdavia.SchedulerProvider2
import io.obdavia.SessionKey
import io.obdavia.core.communication.result.keyturner.CalibrateResult
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.Disposable
import org.apache.log4j.TaggedLogger

class SmartLockCalibrationViewModel(
    private val keyturnerService: KeyturnerService,
    private val knobStateHelper: ConfirmationHelper,
    private val schedulerProvider: SchedulerProvider2,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {
    private val logger = TaggedLogger.getLogger(SmartLockCalibrationViewModel::class.java, "ui")

    /**
     * One-shot events, so an observer that subscribes again does not receive a value it has
     * already handled.
     */
    private val pendingResults = LiveEvent<Event2<Any>>()
    private val calibrationResults = LiveEvent<Event2<CalibrationEvent>>()
    /**
     * Owns the subscriptions this view model starts; they live only until onCleared disposes the
     * bag.
     */
    private val disposables = CompositeDisposable()
    private val analyticsTracker = ScreenViewTracker(
        analyticsLogger
    )

    /** The calibration events the screen renders, each to be handled once. */
    val viewData: LiveData<Event2<CalibrationEvent>> get() = calibrationResults

    /** Fires after a failed run, so the screen offers to start again. */
    fun retryEvent(): LiveData<Event2<Any>> = pendingResults

    private var authorization: Authorization? = null

    /** The state the screen last rendered; null before the first event. */
    private var state: CalibrationState? = null

    /** The security PIN the next calibration sends. */
    private var pin: Int = 0

    private var calibration: Disposable? = null

    fun setDevice(device: Authorization) {
        authorization = device
    }

    fun device(): Authorization = authorization!!

    /** Reloads the device from the store, so the run uses its latest PIN and calibration state. */
    fun loadDevice(nukiId: Int) {
        AuthorizationStore.getById(nukiId)?.let { authorization = it }
    }

    /**
     * Takes the device's stored PIN; a device that was calibrated before asks for confirmation
     * before it is calibrated again.
     */
    fun loadData() {
        val device = authorization ?: return
        pin = device.getPinValue()
        if (device.calibrated && state == null) {
            post(CalibrationState.CONFIRM_RECALIBRATION)
        }
    }

    fun setState(state: CalibrationState?) {
        this.state = state
    }

    fun isLiftUpVariant(): Boolean = authorization?.let { knobStateHelper.isAuthLifted(it) } ?: false

    fun savedPin(): Int = pin

    /** The PIN is used for the next run; with remember set it is also stored on the device. */
    fun savePin(pin: Int, remember: Boolean) {
        this.pin = pin
        if (remember) {
            authorization?.let {
                it.setPin(SessionKey.of(pin.toString()))
                AuthorizationStore.save(it)
            }
        }
    }

    /** Forgets the last state, so the next run starts as on a fresh screen. */
    fun reset() {
        state = null
    }

    /** Stops a calibration in progress; its result is no longer reported. */
    fun abort() {
        calibration?.dispose()
        calibration = null
    }

    /**
     * Starts a calibration run. A lift-up handle lock first shows its instructions; the run starts
     * once they are confirmed.
     */
    fun retry() {
        val device = authorization ?: return
        if (isLiftUpVariant() && state != CalibrationState.CONFIRM_LIFT_UP_HANDLE) {
            post(CalibrationState.CONFIRM_LIFT_UP_HANDLE)
            return
        }
        abort()
        post(CalibrationState.CALIBRATING)
        val subscription = keyturnerService.calibrate(device, pin)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ calibrated ->
                authorization = calibrated
                post(CalibrationState.SUCCESS)
            }, ::onCalibrationFailed)
        calibration = subscription
        disposables.add(subscription)
    }

    private fun onCalibrationFailed(error: Throwable) {
        val detailed = if (error is ResultException) error.code else 0
        val internal = if (error is ResultException) error.status else 0
        logger.warn("calibration failed, detailedError = $detailed, internal = $internal", error)
        val calibrationState = when {
            error is BadPinResultException -> CalibrationState.WRONG_PIN
            error !is ResultException -> CalibrationState.ERROR_UNKNOWN
            ErrorHandler.canHandle(detailed) -> CalibrationState.ERROR_GENERAL
            else -> (error.result as? CalibrateResult)?.let { stateOf(it) } ?: CalibrationState.ERROR_GENERAL
        }
        calibrationResults.value = Event2(CalibrationEvent(calibrationState, ErrorDetails(detailed, internal)))
        if (calibrationState != CalibrationState.WRONG_PIN) {
            pendingResults.value = Event2(Any())
        }
    }

    private fun stateOf(result: CalibrateResult): CalibrationState? = when {
        result.errorMotorTimeout -> CalibrationState.ERROR_MOTOR_TIMEOUT
        result.errorVoltageTooLow -> CalibrationState.ERROR_VOLTAGE_TOO_LOW
        result.errorMotorLowVoltage -> CalibrationState.ERROR_MOTOR_VOLTAGE_TOO_LOW
        result.errorMotorBlocked -> CalibrationState.ERROR_MOTOR_BLOCKED
        result.errorLiftUpCalibrationFailed -> CalibrationState.ERROR_LIFT_UP_HANDLE_CALIBRATION_FAILED
        result.errorFirmwareUpdateNeeded -> CalibrationState.ERROR_FIRMWARE_UPDATE_NEEDED
        result.errorMotorPowerFailure || result.errorClutchPowerFailure -> CalibrationState.ERROR_DEFECTIVE
        else -> null
    }

    private fun post(state: CalibrationState) {
        calibrationResults.value = Event2(CalibrationEvent(state))
    }

    /**
     * Releases every subscription held in the bag once the view model is cleared, after the base
     * class has run its own cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    enum class CalibrationState {
        CALIBRATING,
        CONFIRM_RECALIBRATION,
        CONFIRM_LIFT_UP_HANDLE,
        SUCCESS,
        WRONG_PIN,
        ERROR_GENERAL,
        ERROR_UNKNOWN,
        ERROR_MOTOR_TIMEOUT,
        ERROR_VOLTAGE_TOO_LOW,
        ERROR_MOTOR_VOLTAGE_TOO_LOW,
        ERROR_MOTOR_BLOCKED,
        ERROR_LIFT_UP_HANDLE_CALIBRATION_FAILED,
        ERROR_FIRMWARE_UPDATE_NEEDED,
        ERROR_DEFECTIVE,
        ERROR_CHECK_MOUNTING,
    }

    /** The device's error codes of a failed run. */
    class ErrorDetails(val detailedCode: Int, val internalCode: Int)

    class CalibrationEvent(val state: CalibrationState, val details: ErrorDetails? = null)
}
