/*
 * Pairs an external door sensor with a smart lock. authorizeDoorSensor first loads the sensor's
 * authorization, its sensor data and its firmware info. It then either reports success at once,
 * signals a firmware update, or asks the lock for a new authorization through
 * authorizeOnSmartLock. That step hands the returned auth id and shared key to
 * pairDoorSensorWithSmartLock, which writes them to the sensor and removes the lock authorization
 * again if the write fails. Results reach the UI through four Boolean LiveData flags and the
 * one-off stateEvent, and every subscription is kept in disposables until onCleared.
 */
package io.obdavia.external_doorsensor.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DeviceService
import io.reactivex.disposables.Disposable
import io.obdavia.DoorSensorAuthEntry
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorService
import io.obdavia.EventLiveData
import io.obdavia.FirmwareInfo
import io.obdavia.KeyturnerService
import io.obdavia.ResourceIds
import io.obdavia.SchedulerProvider
import io.obdavia.MutableLiveData2
import io.obdavia.core.communication.operation.doorsensor.authorization.smartlock.DoorSensorSetAuthorizationResult
import io.obdavia.core.communication.result.CommonAuthEntry
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.adapter.exceptions.TimeoutResultException
import io.reactivex.rxkotlin.subscribeBy
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The four services are only called from Rx chains that subscribe on the io scheduler and observe
 * on the mainThread scheduler, so every result callback runs on the main thread.
 */
class ExternalDoorSensorPairingModeViewModel(
    private val deviceService: DeviceService,
    private val doorSensorService: DoorSensorService,
    private val smartLockService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Log lines are tagged with the activity class and the "ui" tag rather than with this view
     * model's class.
     */
    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorActivity::class.java, "ui")

    /**
     * Holds every subscription started here, including the cleanup removal started inside
     * pairDoorSensorWithSmartLock; all of them are disposed in onCleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Posted true only by the error path of authorizeDoorSensor; no getter exposes it.
     */
    private val isAuthorizing = MutableLiveData2<Boolean>(false)
    private val isPinInvalid = MutableLiveData2<Boolean>(false)
    private val isPairingFailed = MutableLiveData2<Boolean>(false)
    private val isPairingSuccessful = MutableLiveData2<Boolean>(false)
    /**
     * Carries one-off PairingState changes, while the Boolean flags below keep their last value
     * for later observers.
     */
    private val stateEvent = EventLiveData<ViewState>()
    private val doorSensorAuthorizationLive = MutableLiveData2<DoorSensorAuthorization>()

    /**
     * Stays 0 until authorizeDoorSensor runs, and is 0 again when the authorization or its device
     * info is null.
     */
    private var deviceId: Int = 0
    /**
     * When true, authorizeDoorSensor reports success straight after loading the sensor data and
     * skips the lock authorization steps.
     */
    private var pinEntered = false

    fun onNoPinEntered() {
        if (logger.isInfoEnabled) logger.info("no smart lock admin pin has been entered")
        stateEvent.postValue(ViewState(PairingState.WAITING_FOR_INPUT))
    }

    /**
     * A ResultException whose DoorSensorSetAuthorizationResult reports isUpdateRequired becomes a
     * PAIRING_FAILED_UPDATE_REQUIRED event; every other error only flips the success and failure
     * flags.
     */
    private fun handleSetAuthorizationError(throwable: Throwable?) {
        if (logger.isDebugEnabled) logger.debug("got an error for set doorsensor authorization: $throwable")
        if (throwable is ResultException) {
            val result = throwable.result as DoorSensorSetAuthorizationResult
            if (result.isUpdateRequired) stateEvent.postValue(ViewState(PairingState.PAIRING_FAILED_UPDATE_REQUIRED))
            else {
                isPairingSuccessful.postValue(false)
                isPairingFailed.postValue(true)
            }
        } else {
            isPairingSuccessful.postValue(false)
            isPairingFailed.postValue(true)
        }
    }

    /**
     * The event and both flags are all posted, so observers of either kind see the outcome.
     */
    private fun onPairingSuccessful() {
        stateEvent.postValue(ViewState(PairingState.PAIRING_SUCCESSFUL))
        isPairingSuccessful.postValue(true)
        isPairingFailed.postValue(false)
    }

    /**
     * Clears the four flags, for example before a new attempt; postValue applies them later on the
     * main thread, not at return.
     */
    fun resetStates() {
        isPinInvalid.postValue(false)
        isAuthorizing.postValue(false)
        isPairingFailed.postValue(false)
        isPairingSuccessful.postValue(false)
    }

    fun setPinEntered(pinEntered: Boolean) {
        this.pinEntered = pinEntered
    }

    enum class PairingState {
        WAITING_FOR_INPUT,
        PAIRING_IN_PROGRESS,
        CONNECTION_ERROR_BLE_ONLY,
        CONNECTION_ERROR_BLE_AND_SSE,
        PIN_REQUIRED,
        PAIRING_SUCCESSFUL,
        PAIRING_FAILED,
        PAIRING_FAILED_UPDATE_REQUIRED,
        FACTORY_RESET,
        FW_UPDATE_AVAILABLE
    }

    /**
     * Stores the PIN for the lock's nukiId only when save is true; the outcome is only logged and
     * changes no UI state.
     */
    fun saveAdminPin(securityPin: Int, save: Boolean, authorization: Authorization) {
        if (save) {
            disposables.add(
                deviceService.setPinCode(authorization.nukiId, securityPin)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe({ if (logger.isDebugEnabled) logger.debug("successfully saved changed admin pin") }, {
                        logger.error(
                            "failed saving smart lock admin pin", it
                        )
                    })
            )
        }
    }

    /**
     * Last pairing step: writes the auth entry, already filled with the lock's auth id and shared
     * key, to the door sensor.
     */
    private fun pairDoorSensorWithSmartLock(
        doorSensorAuthorization: DoorSensorAuthorization,
        authorization: Authorization,
        pin: Int,
        authEntry: DoorSensorAuthEntry
    ): Disposable {
        // Retries once on connection loss, timeout or a ResultException with code 64. doOnError
        // sits after retry, so the lock authorization is removed only once the retry is used up or
        // not allowed.
        val setAuthorizationResult = doorSensorService.addAuthorization(doorSensorAuthorization, authEntry)
            .retry(1) { throwable ->
                throwable is ConnectionUnavailableResultException || throwable is TimeoutResultException ||
                        (throwable is ResultException && throwable.code == 64)
            }
            .doOnError { throwable ->
                val disposable = smartLockService.removeAuthorization(authorization, authEntry.authId, false, pin, true)
                    .retry(1) { error ->
                        error is ConnectionUnavailableResultException || error is TimeoutResultException
                    }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribeBy()
                // The cleanup subscription is tracked separately, so it is disposed with the view
                // model but is not the Disposable returned here.
                disposables.add(disposable)
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
        // Completion counts as success, because adding the authorization returns no value.
        val result = setAuthorizationResult.subscribeBy(
            onError = {
                handleSetAuthorizationError(it)
            },
            onComplete = {
                if (logger.isDebugEnabled) logger.debug("got complete for set doorsensor authorization")
                onPairingSuccessful()
            })
        disposables.add(result)
        return result
    }

    /**
     * Middle step: creates an authorization for the door sensor on the smart lock with the admin
     * PIN, then chains the sensor write.
     */
    private fun authorizeOnSmartLock(
        authorization: Authorization,
        pin: Int,
        authEntry: DeviceAuthEntry,
        doorSensorAuthorization: DoorSensorAuthorization,
        doorSensorAuthEntry: DoorSensorAuthEntry
    ): Disposable {
        // The retry predicate always returns true, so any error, a wrong PIN included, is retried
        // once before onError runs.
        val authorizeOnSmartLockResult = smartLockService.addAuthorization(authorization, pin, authEntry, true)
            .retry(1) { if (logger.isDebugEnabled) logger.debug("Retrying to request doorsensor authorization on smartlock"); true }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
        val result = authorizeOnSmartLockResult.subscribeBy(
            onError = {
                if (logger.isDebugEnabled) logger.debug("got an error for request doorsensor authorization on smartlock: $it")
                if (it is BadPinResultException) stateEvent.postValue(ViewState(PairingState.PIN_REQUIRED))
                else {
                    // Any error other than a bad PIN is shown as a failed pairing with an invalid
                    // PIN.
                    isPinInvalid.postValue(true)
                    isPairingSuccessful.postValue(false)
                    isPairingFailed.postValue(true)

                }
            },
            onSuccess = {
                logger.debug("got result for request doorsensor authorization on smartlock: $it")
                if (it != null) {
                    // The new auth id and shared key from the lock are copied into the sensor
                    // entry, so the sensor can use the authorization the lock just made.
                    doorSensorAuthEntry.authId = it.newAuthId
                    val hash = it.newSharedKey
                    doorSensorAuthEntry.sharedKey = hash

                    // Its Disposable is ignored here because pairDoorSensorWithSmartLock adds it
                    // to disposables itself.
                    pairDoorSensorWithSmartLock(doorSensorAuthorization, authorization, pin, doorSensorAuthEntry)
                } else {
                    // A null result from the lock is handled like a rejected PIN.
                    isPinInvalid.postValue(true)
                    isPairingSuccessful.postValue(false)
                    isPairingFailed.postValue(true)
                }
            }
        )
        disposables.add(result)
        return result
    }

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    fun isPinEntered(): Boolean {
        return pinEntered
    }

    fun getDoorSensorAuthorizationLiveData(): LiveData<DoorSensorAuthorization> {
        return doorSensorAuthorizationLive
    }

    fun getPairingFailedLiveData(): LiveData<Boolean> {
        return isPairingFailed
    }

    /**
     * Entry point of the pairing flow; authorization may be null, in which case only the sensor
     * data is loaded and no lock step follows.
     */
    fun authorizeDoorSensor(
        authorization: Authorization?,
        securityPin: Int,
        doorSensorId: Int,
        macAddress: String,
        skipFwCheck: Boolean
    ): Disposable {
        // Posted before the work starts, so the UI shows progress even if the chain fails at once.
        stateEvent.postValue(ViewState(PairingState.PAIRING_IN_PROGRESS))
        deviceId = authorization?.getDeviceInfo()?.deviceId ?: 0
        var doorSensorAuthorizationResult: DoorSensorAuthorization? = null
        // The first result is kept in doorSensorAuthorizationResult, because later flatMap steps
        // replace the item with sensor data and then firmware info.
        val requestDoorSensorAuthorization = doorSensorService.getDoorSensorAuthorization(doorSensorId, macAddress)
            .flatMap {
                doorSensorAuthorizationResult = it
                doorSensorService.fetchDoorSensors(it)
            }
            .retry(1) {
                // retry sits after the second flatMap, so one retry subscribes again to both
                // getDoorSensorAuthorization and fetchDoorSensors.
                if (logger.isDebugEnabled) logger.debug("Retrying to authorize door sensor")
                true
            }
            .flatMap { doorSensorAuthorization ->
                doorSensorService.getFirmwareVersion(doorSensorAuthorization.doorSensorId, doorSensorAuthorization.firmwareVersion)
                    .onErrorReturnItem(FirmwareInfo(false, null))
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
        // Firmware lookup errors were already turned into FirmwareInfo(false, null), so they show
        // up as "no update" and not as errors.
        val result = requestDoorSensorAuthorization.subscribeBy(
            onError = {
                if (logger.isDebugEnabled) logger.debug("got an error for authorize door sensor: $it")
                it as ResultException

                isAuthorizing.postValue(true)
                isPairingSuccessful.postValue(false)
                isPairingFailed.postValue(true)
            },
            onSuccess = {
                val doorSensorAuthorization = doorSensorAuthorizationResult
                if (doorSensorAuthorization != null) {
                    // Branch order matters: an entered PIN beats a pending firmware update, and a
                    // pending update (unless skipFwCheck) stops the lock authorization.
                    if (logger.isDebugEnabled) logger.debug("got result for authorize door sensor: $doorSensorAuthorization")

                    // Set synchronously on the main thread, so observers have the authorization
                    // before any of the state posted below.
                    doorSensorAuthorizationLive.setValue(doorSensorAuthorization)

                    if (isPinEntered()) onPairingSuccessful()
                    else if (it.isUpdateAvailable && !skipFwCheck) {
                        logger.debug("FW update available for door sensor - starting now")
                        stateEvent.postValue(ViewState(PairingState.FW_UPDATE_AVAILABLE))
                    } else if (authorization != null) {
                        // Builds the sensor-side entry from the lock's id, name and device type
                        // and the sensor's id and public key; authId and sharedKey are filled in
                        // later by authorizeOnSmartLock.
                        val lockId = authorization.nukiId
                        val name = authorization.name
                        val sensorId = doorSensorAuthorization.doorSensorId
                        val publicKey = doorSensorAuthorization.publicKey
                        val deviceType = authorization.deviceType.toByte()
                        val doorSensorAuthEntry =
                            DoorSensorAuthEntry(lockId, name, sensorId, publicKey, deviceType)

                        // The lock-side entry reuses the lock's current authId and is given type 4
                        // and the doorSensorEntryName resource id as text.
                        val commonAuthEntry = CommonAuthEntry()
                        val authEntry = GeneralDeviceAuthEntry(commonAuthEntry)
                        authEntry.setAuthId(authorization.authId)
                        authEntry.setType(4.toByte())
                        authEntry.setName(ResourceIds.doorSensorEntryName.toString())

                        authorizeOnSmartLock(authorization, securityPin, authEntry, doorSensorAuthorization, doorSensorAuthEntry)
                    }
                } else {
                    // Reached when the chain succeeded but the first step stored nothing.
                    isAuthorizing.postValue(false)
                    isPairingSuccessful.postValue(false)
                    isPairingFailed.postValue(true)
                }
            }
        )
        // Also returned, so a caller can cancel the first stage; the later stages return their own
        // disposables, which only this set tracks.
        disposables.add(result)
        return result
    }

    fun getDeviceId(): Int {
        return deviceId
    }

    fun getPairingSuccessfulLiveData(): LiveData<Boolean> {
        return isPairingSuccessful
    }

    /**
     * Observers receive ViewState objects whose state is one of the PairingState values posted
     * above.
     */
    fun getStateEvent(): EventLiveData<ViewState> {
        return stateEvent
    }

    override fun onCleared() {
        super.onCleared()

        // Disposing also stops any chained pairing or cleanup request still running.
        disposables.dispose()
    }

    /**
     * detailedError and internalError are optional codes that stay null in every ViewState this
     * view model creates.
     */
    class ViewState {
        val detailedError: Int?
        val internalError: Int?
        val state: PairingState

        /**
         * Example: ViewState(PairingState.PIN_REQUIRED) has both error codes null.
         */
        constructor(state: PairingState, detailedError: Int? = null, internalError: Int? = null) {
            this.state = state
            this.detailedError = detailedError
            this.internalError = internalError
        }

        /**
         * Gives, for example, "ViewState{detailedError=null, internalError=null,
         * state=PAIRING_IN_PROGRESS}".
         */
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append(ViewState::class.java.simpleName)
            sb.append("{")
            sb.append("detailedError=")
            sb.append(detailedError)
            sb.append(", internalError=")
            sb.append(internalError)
            sb.append(", state=")
            sb.append(state)
            sb.append("}")
            return sb.toString()
        }
    }
}
