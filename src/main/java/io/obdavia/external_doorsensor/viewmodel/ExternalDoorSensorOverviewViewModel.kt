/*
 * Holds the display state for a paired door sensor and runs two actions on it. A caller pushes the
 * paired id, battery, firmware and sensor id values in through updateState, which fills read-only
 * LiveData views. checkShouldShowLegal needs that id to be set first, and otherwise reports that
 * no notice is needed. Disabling the sensor changes the given authorization locally, calls the
 * keyturner service, and reports the outcome as a one-off event, restoring the local flag on
 * failure.
 */
package io.obdavia.external_doorsensor.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.NonNullLiveData
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorOverviewViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val keyturnerService: KeyturnerService
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(this::class.java, "ui")

    /**
     * -1 means updateState has not supplied a paired id yet, and checkShouldShowLegal then answers
     * false.
     */
    private var pairedNukiId = -1

    /**
     * "-" shows until updateState runs, and again whenever it is given a null id or firmware
     * version.
     */
    private val _doorSensorId = NonNullLiveData<String>("-")
    private val _firmwareUpToDate = NonNullLiveData<Boolean>(true)
    private val _events = EventLiveData<DoorSensorEvent>()
    private val disposables = CompositeDisposable()
    private val _legalNoticeRequired: EventLiveData<Boolean> = EventLiveData<Boolean>()
    private val _batteryCritical: NonNullLiveData<Boolean> = NonNullLiveData<Boolean>(false)
    private val _currentFirmwareVersion: NonNullLiveData<String> = NonNullLiveData<String>("-")

    /**
     * Set only when disabling fails with a ResultException; other failures and successes leave the
     * previous values, so read them right after a DISABLE_DOOR_SENSOR_FAILED event.
     */
    var lastErrorCode: Int = 0
    var lastErrorDetail: Int = 0

    val doorSensorId: LiveData<String> get() = _doorSensorId
    val firmwareUpToDate: LiveData<Boolean> get() = _firmwareUpToDate

    val events: EventLiveData<DoorSensorEvent> get() = _events
    val legalNoticeRequired: EventLiveData<Boolean> get() = _legalNoticeRequired
    val batteryCritical: LiveData<Boolean> get() = _batteryCritical
    val currentFirmwareVersion: LiveData<String> get() = _currentFirmwareVersion

    /**
     * Assigns value directly rather than posting, so the LiveData holds the new values as soon as
     * this returns; e.g. updateState(7, false, null, true, null) leaves both text fields at "-".
     */
    fun updateState(
        pairedNukiId: Int,
        batteryCriticalValue: Boolean,
        currentFirmwareVersion: String?,
        firmwareUpToDate: Boolean,
        doorSensorId: String?
    ) {
        this.pairedNukiId = pairedNukiId
        _batteryCritical.value = batteryCriticalValue
        _firmwareUpToDate.value = firmwareUpToDate
        _currentFirmwareVersion.value = currentFirmwareVersion ?: "-"
        _doorSensorId.value = doorSensorId ?: "-"
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any unfinished disable request so its callbacks no longer touch the
        // authorization or post events.
        disposables.clear()
    }

    fun checkShouldShowLegal() {
        // Runs on ioDispatcher, so results go out with postValue, and every path posts exactly
        // once.
        viewModelScope.launch(context = ioDispatcher) {
            if (pairedNukiId == -1) {
                _legalNoticeRequired.postValue(false)
                return@launch
            }
            // The legal notice is only shown for devices of the Americas region
            val authorization = Authorization2.create(pairedNukiId)
            // Any other authorization type, or a region other than AMERICAS, yields false.
            if (authorization is Authorization2.DoorSensorAuthorizationAlt &&
                authorization.region == Authorization2.RegionalAuthorization.Region.AMERICAS
            ) {
                _legalNoticeRequired.postValue(true)
            } else {
                _legalNoticeRequired.postValue(false)
            }
        }
    }

    fun disableDoorSensor(auth: Authorization, pin: Int) {
        // The local authorization is marked disabled before the service call is made, and it is
        // set back to enabled if that call fails or the sensor is still reported enabled.
        auth.setDoorSensorEnabled(false)
        disposables.add(
            keyturnerService.saveDoorSensorSettings(auth, pin, false).subscribeBy(
                { err ->
                    if (logger.isDebugEnabled) logger.debug("Error while trying to disable door sensor: ", err)
                    // Only ResultException carries a code and status to keep.
                    if (err is ResultException) {
                        lastErrorCode = err.code
                        lastErrorDetail = err.status
                    }
                    auth.setDoorSensorEnabled(true)
                    _events.postValue(DoorSensorEvent.DISABLE_DOOR_SENSOR_FAILED)
                }
            ) {
                // A successful call is not enough: the returned settings must also report the
                // sensor disabled, otherwise the local flag is rolled back as in the error path.
                if (!it.isDoorSensorEnabled()) {
                    if (logger.isDebugEnabled) logger.debug("Door sensor disabled successfully")
                    _events.postValue(DoorSensorEvent.DISABLE_DOOR_SENSOR_SUCCESS)
                } else {
                    if (logger.isDebugEnabled) logger.debug("Unexpected result when trying to disable door sensor.")
                    auth.setDoorSensorEnabled(true)
                    _events.postValue(DoorSensorEvent.DISABLE_DOOR_SENSOR_FAILED)
                }
            }
        )
    }

    enum class DoorSensorEvent {
        FIRMWARE_UPDATE,
        DOOR_OPEN_WARNING,
        DISABLE_DOOR_SENSOR_SUCCESS,
        DISABLE_DOOR_SENSOR_FAILED
    }
}
