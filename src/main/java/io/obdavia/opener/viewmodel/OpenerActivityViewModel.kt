/*
 * Holds the screen state for setting up and configuring an Opener device. It loads a cached
 * authorization, derives a configuration model from it, and exposes everything to the activity
 * through LiveData values and one-shot event streams. loadOpener is the entry point: it stores the
 * PIN, device and bus mode, then reads the authorization on the IO scheduler and, on the main
 * thread, fills the authorization and config values and picks the origin message.
 * emitCredentialsEvent, requestConfigurationRetry and startBusSignalRecording do nothing until an
 * authorization is present. All Rx subscriptions share one CompositeDisposable, cleared in
 * onCleared or on demand.
 */
package io.obdavia.opener.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.ActivityEvent
import io.obdavia.AnalyticsEvent
import io.obdavia.Authorization
import io.obdavia.AuthRepository3
import io.obdavia.ErrorDialogData
import io.reactivex.schedulers.Schedulers
import io.obdavia.NukiDeviceApi
import io.obdavia.OpenerConfigurationModel
import io.obdavia.PermissionViewModel
import io.obdavia.R
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.SchedulerProvider2
import io.obdavia.EventLiveData
import io.obdavia.MutableLiveData2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.opener.OpenerBusSignalRecordingEvent
import io.obdavia.core.communication.result.opener.OpenerStartBusSignalRecordingResult
import io.obdavia.opener.data.DeviceModel
import io.obdavia.opener.viewmodel.OpenerActivityViewModel.BusSignalRecording.RecordingStatus
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel
import io.obdavia.service.adapter.exceptions.ResultException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The three collaborators are injected. schedulerProvider supplies the threads for loadOpener
 * only, while startBusSignalRecording picks its schedulers directly.
 */
class OpenerActivityViewModel(
    private val authorizationRepository: AuthRepository3,
    private val schedulerProvider: SchedulerProvider2,
    private val openerService: NukiDeviceApi
) : PermissionViewModel() {

    companion object

    private val logger: Logger = TaggedLogger.getLogger(StartConfigurationViewModel::class.java, "ui")

    /**
     * Written by the success path of loadOpener or by setOpenerAuth. Its value gates
     * emitCredentialsEvent, requestConfigurationRetry and startBusSignalRecording, which return
     * without effect while it is empty.
     */
    private val openerAuthLiveData: MutableLiveData2<Authorization> = MutableLiveData2()
    /**
     * Replaced as a whole by setConfig. loadOpener writes it on every outcome, with both flags
     * false when no authorization is found.
     */
    private val configLiveData: MutableLiveData2<OpenerConfigurationModel> = MutableLiveData2()
    private val deviceLiveData: MutableLiveData2<DeviceModel> = MutableLiveData2()
    /**
     * SingleLiveEvent fields deliver each value once. MutableLiveData2 fields keep the latest value
     * for new observers.
     */
    private val navigationEvents = EventLiveData<Any>()
    private val messageEvents = EventLiveData<Any>()
    /**
     * Carries the data for a configuration retry; see requestConfigurationRetry for how
     * ignoreResult is derived.
     */
    private val configRetryEvents = EventLiveData<FirmwareUpdateRequestData>()
    private val bluetoothCredentialEvents = EventLiveData<CreateInvitationRequestData>()
    /**
     * Read back with a fallback of 0 when building credential and retry requests, so an unset PIN
     * is sent as 0.
     */
    private val securityPinLiveData = MutableLiveData2<Int>()
    private val statusEvents = EventLiveData<ActivityEvent>()
    /**
     * Receives every recording state change, so a single recording attempt can post several
     * values, starting with STARTED.
     */
    private val busSignalRecordingEvents = EventLiveData<BusSignalRecording>()
    private val errorDialogEvents = EventLiveData<ErrorDialogData>()
    /**
     * Holds the string resource id that showOriginMessage picks from the origin byte.
     */
    private val originMessageIdLiveData = MutableLiveData2<Int>()
    private val bluetoothState = MutableLiveData2<Boolean>()
    private val bluetoothRequestEvents = EventLiveData<Any>()
    private val locationRequestEvents = EventLiveData<Any>()

    /**
     * Every Rx subscription in this class is added here, so clearing it cancels running loads and
     * recordings together.
     */
    private val disposables = CompositeDisposable()
    /**
     * These plain fields are not observable, so changing them notifies nobody; callers read them
     * through the getters.
     */
    private var awaitingConfirmation = false
    /**
     * Set by showOriginMessage from the origin and overwritten by requestConfigurationRetry.
     */
    private var configurationRetry = false
    private var busConnectorModeInverted = false
    private var selectedIndex = 0

    /**
     * Cancels the current subscriptions. clear, unlike dispose, leaves the container usable, so
     * later loadOpener or recording calls can still add to it.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    fun getNavigationEvents(): EventLiveData<Any> {
        return navigationEvents
    }

    fun getStatusEvents(): EventLiveData<ActivityEvent> {
        return statusEvents
    }

    fun isBusConnectorModeInverted(): Boolean {
        return busConnectorModeInverted
    }

    fun getBusSignalRecordingEvents(): EventLiveData<BusSignalRecording> {
        return busSignalRecordingEvents
    }

    fun getConfigLiveData(): LiveData<OpenerConfigurationModel> {
        return configLiveData
    }

    fun getBluetoothCredentialEvents(): EventLiveData<CreateInvitationRequestData> {
        return bluetoothCredentialEvents
    }

    fun getMessageEvents(): EventLiveData<Any> {
        return messageEvents
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun getErrorDialogEvents(): EventLiveData<ErrorDialogData> {
        return errorDialogEvents
    }

    fun getConfigRetryEvents(): EventLiveData<FirmwareUpdateRequestData> {
        return configRetryEvents
    }

    fun getOpenerAuthLiveData(): LiveData<Authorization> {
        return openerAuthLiveData
    }

    fun getDeviceLiveData(): LiveData<DeviceModel> {
        return deviceLiveData
    }

    fun getOriginMessageIdLiveData(): LiveData<Int> {
        return originMessageIdLiveData
    }

    fun getSecurityPinLiveData(): LiveData<Int> {
        return securityPinLiveData
    }

    fun getBluetoothState(): LiveData<Boolean> {
        return bluetoothState
    }

    fun setBluetoothEnabled(enabled: Boolean) {
        bluetoothState.value = enabled
    }

    fun getBluetoothRequestEvents(): EventLiveData<Any> {
        return bluetoothRequestEvents
    }

    /** Asks the activity to have Bluetooth switched on. */
    fun requestBluetooth() {
        // A fresh Any is posted on each call, so every request counts as a separate event.
        bluetoothRequestEvents.postEvent(Any())
    }

    fun getLocationRequestEvents(): EventLiveData<Any> {
        return locationRequestEvents
    }

    /** Asks the activity to have location switched on. */
    fun requestLocation() {
        locationRequestEvents.postEvent(Any())
    }

    /** Once notifications are allowed, set-up goes on with pairing. */
    fun getNotificationsDestinationId(): Int {
        return R.id.pairingFragment
    }

    /**
     * Maps the origin byte to a message id and, as a side effect, sets configurationRetry. Values
     * 1 to 5 set it to true; anything else sets it to false and picks the default message. For
     * example, origin 2 gives originDoorOpenExtendedMessage with retry true, while origin 0 gives
     * originDefaultMessage with retry false.
     */
    private fun showOriginMessage(origin: Byte) {
        val messageId = when (origin.toInt()) {
            1 -> {
                configurationRetry = true
                ResourceIds9.originDoorbellMessage
            }

            2 -> {
                configurationRetry = true
                ResourceIds9.originDoorOpenExtendedMessage
            }

            3 -> {
                configurationRetry = true
                ResourceIds9.originCalibrationMessage
            }

            4 -> {
                configurationRetry = true
                ResourceIds9.originSmartDoorMissingConfigMessage
            }

            // Shares the calibration message of case 3.
            5 -> {
                configurationRetry = true
                ResourceIds9.originCalibrationMessage
            }

            else -> {
                configurationRetry = false
                ResourceIds9.originDefaultMessage
            }
        }

        originMessageIdLiveData.postValue(messageId)
    }

    /**
     * Entry point for the screen. The three setters run synchronously first, so the PIN, device
     * and bus mode are already stored before the asynchronous lookup finishes. Whether the cached
     * authorization is found, missing or fails to load, a config is always set and
     * showOriginMessage always runs.
     */
    fun loadOpener(
        nukiId: Int,
        securityPin: Int,
        busConnectorModeInverted: Boolean,
        deviceModel: DeviceModel?,
        origin: Byte
    ) {

        setSecurityPin(securityPin)
        setSelectedDevice(deviceModel)
        setBusConnectorModeInverted(busConnectorModeInverted)

        // The lookup runs on schedulerProvider.io(), and the callbacks run on
        // schedulerProvider.mainThread(), where the .value assignments are made. onComplete covers
        // the case where nothing is cached. Both it and onError fall back to a config with both
        // flags false and leave openerAuthLiveData unchanged. On success, readyToUnlatch is true
        // for any non-zero rotation: rotation 0 gives false, rotation 90 gives true.
        disposables.add(authorizationRepository.getCachedItem(nukiId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(
                onError = { ex ->
                    logger.error("error loading cached authorization", ex)
                    setConfig(
                        OpenerConfigurationModel(
                            readyToLock = false,
                            readyToUnlatch = false
                        )
                    )
                    showOriginMessage(origin)
                },
                onComplete = {
                    setConfig(
                        OpenerConfigurationModel(
                            readyToLock = false,
                            readyToUnlatch = false
                        )
                    )
                    showOriginMessage(origin)
                },
                onSuccess = { authorization ->
                    openerAuthLiveData.value = authorization

                    val readyToLock = authorization.isReadyToLock
                    val readyToUnlatch = authorization.rotation != 0

                    setConfig(
                        OpenerConfigurationModel(
                            readyToLock = readyToLock,
                            readyToUnlatch = readyToUnlatch
                        )
                    )

                    showOriginMessage(origin)
                }
            ))
    }

    /**
     * Flips the local flag only; nothing is sent to the device here.
     */
    fun toggleBusConnectorModeInverted() {
        busConnectorModeInverted = !busConnectorModeInverted
    }

    fun isConfigurationRetry(): Boolean {
        return configurationRetry
    }

    fun isAwaitingConfirmation(): Boolean {
        return awaitingConfirmation
    }

    /**
     * Posts the opener id and the stored PIN for creating Bluetooth credentials. Does nothing when
     * no authorization has been loaded yet.
     */
    fun emitCredentialsEvent() {
        getOpenerAuthLiveData().value?.let { auth ->
            val nukiId = auth.nukiId
            // A PIN that was never set falls back to 0 instead of suppressing the event.
            val securityPin: Int = getSecurityPinLiveData().value ?: 0
            bluetoothCredentialEvents.postValue(CreateInvitationRequestData(nukiId, securityPin))

        }
    }

    /**
     * ignoreResult is the inverse of the flag. Passing true yields ignoreResult false and
     * configurationRetry true; passing false yields ignoreResult true. Without a loaded
     * authorization, nothing is posted and configurationRetry keeps its old value.
     */
    fun requestConfigurationRetry(isConfigurationRetry: Boolean) {
        getOpenerAuthLiveData().value?.let { auth ->
            val nukiId = auth.nukiId
            val securityPin: Int = getSecurityPinLiveData().value ?: 0
            val configRetryData = FirmwareUpdateRequestData(
                nukiId = nukiId,
                securityPin = securityPin,
                ignoreResult = isConfigurationRetry.not()
            )

            // Stored before the event is posted, so isConfigurationRetry already reflects this
            // request when observers handle the event.
            configurationRetry = isConfigurationRetry

            configRetryEvents.postValue(configRetryData)
        }
    }

    fun setBusConnectorModeInverted(busConnectorModeInverted: Boolean) {
        this.busConnectorModeInverted = busConnectorModeInverted
    }

    /**
     * A null device is ignored and keeps the earlier selection rather than clearing it.
     */
    fun setSelectedDevice(selectedDevice: DeviceModel?) {
        selectedDevice?.let {
            deviceLiveData.value = selectedDevice
        }
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun setAwaitingConfirmation(awaitingConfirmation: Boolean) {
        this.awaitingConfirmation = awaitingConfirmation
    }

    fun setOpenerAuth(openerAuth: Authorization) {
        openerAuthLiveData.value = openerAuth
    }

    fun setConfig(config: OpenerConfigurationModel) {
        configLiveData.value = config
    }

    fun setSecurityPin(securityPin: Int) {
        securityPinLiveData.value = securityPin
    }

    /**
     * Records a bus signal of the given type and reports progress as BusSignalRecording states.
     * STARTED is posted on subscribe; then READY, SUCCESS or FAILED follow per device event, or
     * TIMEOUT, FAILED_LOW_VOLTAGE or FAILED on error. Failures other than low voltage also raise
     * an error dialog, whose retry button calls this method again with the same type and adds a
     * new subscription.
     */
    fun startBusSignalRecording(busSignalType: BusSignalType) {
        logger.debug("starting bus signal recording")

        // Type bytes sent to the device: 1 for electric strike, 2 for doorbell.
        val recordingType: Byte = when (busSignalType) {
            BusSignalType.ELECTRIC_STRIKE -> 1
            BusSignalType.DOOR_BELL -> 2
        }

        // Returns without posting any state when no authorization is loaded, so the UI gets no
        // STARTED in that case.
        val authorization = openerAuthLiveData.value ?: return
        // The PIN sent comes from the authorization itself, not from the value stored by
        // setSecurityPin.
        disposables.add(
            openerService
                .startBusSignalRecording(
                    authorization,
                    authorization.securityPin.toInt(),
                    true,
                    recordingType

                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    logger.debug("Started Bus Signal recording")
                    // Posted on subscription, before the device has answered.
                    busSignalRecordingEvents.postValue(BusSignalRecording(RecordingStatus.STARTED))
                }
                .subscribe(
                    { event ->
                        if (event is OpenerBusSignalRecordingEvent) {
                            // isRecording is checked first, so an event reporting both recording
                            // and stored counts as READY, not SUCCESS.
                            if (event.isRecording) {
                                logger.debug("Started Bus Signal recording - Opener accepted, continuing")
                                busSignalRecordingEvents.postValue(BusSignalRecording(RecordingStatus.READY))
                            } else if (event.isRecordingStored) {
                                logger.debug("Bus Signal recording completed")
                                busSignalRecordingEvents.postValue(BusSignalRecording(RecordingStatus.SUCCESS))
                            } else {
                                busSignalRecordingEvents.postValue(BusSignalRecording(RecordingStatus.FAILED))
                            }
                        } else {
                            // Any other event type arriving on this stream counts as a failure.
                            busSignalRecordingEvents.postValue(BusSignalRecording(RecordingStatus.FAILED))
                        }
                    },
                    { ex ->
                        logger.error("error during bus signal recording")

                        // Errors are matched in order: low-voltage status first, then an
                        // accepted-but-incomplete timeout, then the generic failure at the end.
                        // The first two return early, so exactly one state and at most one dialog
                        // are posted per error.
                        if (ex is ResultException) {
                            // Status 73 maps to FAILED_LOW_VOLTAGE with the status and code
                            // attached, and no error dialog is shown.
                            if (ex.status == 73) {
                                busSignalRecordingEvents.postValue(
                                    BusSignalRecording(
                                        RecordingStatus.FAILED_LOW_VOLTAGE,
                                        ex.status,
                                        ex.code
                                    )
                                )
                                return@subscribe
                            } else {
                                val result = ex.result
                                if (result is OpenerStartBusSignalRecordingResult) {
                                    // An accepted but incomplete result is treated as a timeout.
                                    // An unaccepted or complete result, or any other result type,
                                    // falls through to the generic failure.
                                    if (result.isAccepted && result.isComplete.not()) {
                                        busSignalRecordingEvents.postValue(
                                            BusSignalRecording(
                                                RecordingStatus.TIMEOUT,
                                                ex.status,
                                                ex.code
                                            )
                                        )

                                        // The dialog text depends on whether the authorization has
                                        // a valid PIN.
                                        val messageId = if (authorization.isValidPin) {
                                            ResourceIds14.busSignalRecordingErrorWithPin
                                        } else {
                                            ResourceIds14.busSignalRecordingError
                                        }
                                        // This dialog carries the status and code for analytics,
                                        // while the generic dialog below passes null. The cancel
                                        // action does nothing.
                                        errorDialogEvents.postValue(
                                            ErrorDialogData(
                                                title = null,
                                                message = messageId,
                                                analyticsEvent = AnalyticsEvent(
                                                    ex.status,
                                                    ex.code
                                                ),
                                                positiveButtonText = ResourceIds14.retry,
                                                negativeButtonText = ResourceIds14.cancel,
                                                positiveAction = {
                                                    startBusSignalRecording(busSignalType)
                                                },
                                                negativeAction = { }
                                            )
                                        )

                                        return@subscribe
                                    }
                                }
                            }
                        }

                        // Reached for errors that are not ResultException and for ResultExceptions
                        // that match neither case above. The state keeps the -1 default codes.
                        busSignalRecordingEvents.postValue(BusSignalRecording(RecordingStatus.FAILED))

                        val messageId = if (authorization.isValidPin) {
                            ResourceIds14.busSignalRecordingErrorWithPin
                        } else {
                            ResourceIds14.busSignalRecordingError
                        }
                        errorDialogEvents.postValue(
                            ErrorDialogData(
                                title = null,
                                message = messageId,
                                analyticsEvent = null,
                                positiveButtonText = ResourceIds14.retry,
                                negativeButtonText = ResourceIds14.cancel,
                                positiveAction = {
                                    startBusSignalRecording(busSignalType)
                                },
                                negativeAction = { }
                            )
                        )
                    }
                )

        )
    }

    /**
     * Clears all subscriptions when the ViewModel is destroyed, so no recording or load callback
     * runs afterwards.
     */
    override fun onCleared() {
        super.onCleared()

        disposables.clear()
    }

    /**
     * Value holder for the credential request. equals and hashCode compare nukiId and securityPin
     * only.
     */
    class CreateInvitationRequestData(
        val nukiId: Int,
        val securityPin: Int,
    ) {
        override fun toString(): String {
            return "CreateInvitationRequestData(nukiId=$nukiId, securityPin=$securityPin)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CreateInvitationRequestData) return false

            if (nukiId != other.nukiId) return false
            if (securityPin != other.securityPin) return false

            return true
        }

        /**
         * Combines the fields with multiplier 31: for nukiId 1 and PIN 2 the hash is 31 * 1 + 2 =
         * 33.
         */
        override fun hashCode(): Int {
            var result = nukiId.hashCode()
            result = 31 * result + securityPin.hashCode()
            return result
        }
    }

    /**
     * Request for a configuration retry. Equality covers all three fields, so equal ids with a
     * different ignoreResult are not equal.
     */
    class FirmwareUpdateRequestData(
        val nukiId: Int,
        val securityPin: Int,
        val ignoreResult: Boolean
    ) {
        override fun toString(): String {
            return "FirmwareUpdateRequestData(nukiId=$nukiId, securityPin=$securityPin, ignoreResult=$ignoreResult)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FirmwareUpdateRequestData) return false

            if (nukiId != other.nukiId) return false
            if (securityPin != other.securityPin) return false
            if (ignoreResult != other.ignoreResult) return false

            return true
        }

        override fun hashCode(): Int {
            var result = nukiId.hashCode()
            result = 31 * result + securityPin.hashCode()
            result = 31 * result + ignoreResult.hashCode()
            return result
        }
    }

    /**
     * Mapped to recording type bytes in startBusSignalRecording. The when there is exhaustive, so
     * a new entry must be given a byte there before the code compiles.
     */
    enum class BusSignalType {
        ELECTRIC_STRIKE,
        DOOR_BELL,
    }

    /**
     * Both codes default to -1 when there is no error detail. Only TIMEOUT and FAILED_LOW_VOLTAGE
     * states are built with the ResultException status and code.
     */
    class BusSignalRecording(
        val state: RecordingStatus,
        val internalErrorCode: Int = -1,
        val detailedErrorCode: Int = -1
    ) {

        /**
         * STARTED, READY and SUCCESS come from the event stream, and TIMEOUT and
         * FAILED_LOW_VOLTAGE from the error path. FAILED comes from both: from unexpected events
         * and from the generic error case.
         */
        enum class RecordingStatus {
            STARTED,
            READY,
            SUCCESS,
            TIMEOUT,
            FAILED,
            FAILED_LOW_VOLTAGE
        }

        /**
         * Two instances are equal only when the state and both codes match, so FAILED with the
         * default codes differs from FAILED built with real codes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BusSignalRecording) return false

            if (state != other.state) return false
            if (internalErrorCode != other.internalErrorCode) return false
            if (detailedErrorCode != other.detailedErrorCode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = state.hashCode()
            result = 31 * result + internalErrorCode.hashCode()
            result = 31 * result + detailedErrorCode.hashCode()
            return result
        }

        override fun toString(): String {
            return "BusSignalRecording(state=$state, internalErrorCode=$internalErrorCode, detailedErrorCode=$detailedErrorCode)"
        }
    }
}
