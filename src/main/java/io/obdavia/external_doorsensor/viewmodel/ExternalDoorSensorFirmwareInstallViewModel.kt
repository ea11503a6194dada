/*
 * Finishes a door sensor firmware update by sending the firmware checksum, and reports the outcome
 * through the result LiveData. installFirmware reads checksum and versionName from firmware, so
 * that property must be set before the call. When the sensor rejects the app as unauthorized, a
 * fresh authorization and the sensor's current version are fetched and published through
 * authorization. If that version already matches the firmware, the install counts as done;
 * otherwise installFirmware runs again with the new authorization. Subscriptions share one
 * CompositeDisposable that is cleared in onCleared.
 */
package io.obdavia.external_doorsensor.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.LiveData
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorService
import io.obdavia.FirmwareVersions
import io.obdavia.MutableLiveData2
import io.obdavia.SchedulerProvider2
import io.obdavia.data.Firmware
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.adapter.exceptions.UnauthorizedResultException
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorFirmwareInstallViewModel(
        val doorSensorService: DoorSensorService,
        val schedulerProvider: SchedulerProvider2) : BaseViewModel() {

    val logger = TaggedLogger.getLogger(ExternalDoorSensorFirmwareInstallViewModel::class.java, "ui")
    private val disposables = CompositeDisposable()

    val authorizationState = MutableLiveData2<DoorSensorAuthorization>()
    private val resultState = MutableLiveData2<Result>()

    val authorization: LiveData<DoorSensorAuthorization>
        get() = authorizationState

    val result: LiveData<Result>
        get() = resultState

    var firmware = Firmware()

    fun installFirmware(doorSensorAuthorization: DoorSensorAuthorization) {
        // A null checksum is sent as an empty byte array rather than skipping the call.
        val sendChecksumObservable = doorSensorService
            .sendChecksum(doorSensorAuthorization, firmware.checksum ?: ByteArray(0))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        val subscription = sendChecksumObservable.subscribeBy(
            {throwable ->
                logger.error("firmware install failed $throwable")
                if(throwable is UnauthorizedResultException) {
                    logger.error("App is not authorized on door sensor")
                    // Fetch a new authorization and the sensor's current firmware version, then retry
                    val retryAuthObservable = doorSensorService
                            .getDoorSensorAuthorization(doorSensorAuthorization.doorSensorId, doorSensorAuthorization.macAddress)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .flatMap { authorization ->
                                authorizationState.setValue(authorization)
                                // This lambda runs after observeOn, on the ui scheduler; the
                                // fetched state supplies the version the sensor currently runs,
                                // which is copied into the authorization before it is passed on.
                                doorSensorService.getDoorSensorState(authorization)
                                    .map { state ->
                                        authorization.firmwareVersion = state.currentVersion
                                        authorization
                                    }
                            }

                    disposables.add(retryAuthObservable.subscribeBy({ error ->
                        if(error is ResultException) {
                            // A failed reauthorization ends the flow with a failed Result; status
                            // and code fill internalError and detailedError in that order.
                            resultState.setValue(Result(false, error.status, error.code))
                        } else {
                            resultState.setValue(Result(false))
                        }
                    },
                    { authorization ->
                        if(logger.isDebugEnabled) {
                            logger.debug("Successfully updated door sensor authorization, retrying firmware installation")
                        }
                        authorizationState.setValue(authorization)
                        // Versions are compared by content with contentEquals, not by reference;
                        // equal means the sensor already runs this firmware, so it is reported as
                        // success without sending the checksum again.
                        if (authorization.firmwareVersion.contentEquals(FirmwareVersions.parseVersion(firmware.versionName))) {
                            resultState.setValue(Result(true))
                        } else {
                            // Recursive call: the new authorization goes through the same checksum
                            // step and error handling.
                            installFirmware(authorization)
                        }
                    }))
                } else if (throwable is ResultException) {
                    resultState.setValue(Result(false, throwable.status, throwable.code))
                } else {
                    resultState.setValue(Result(false))
                }
            },
            {
                if(logger.isDebugEnabled) {
                    logger.debug("firmware successfully installed")
                }
                resultState.value = Result(true)
            })

        disposables.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Outcome posted to result; both error fields stay 0 on success and on failures that carry no
     * ResultException details.
     */
    data class Result(
            val success: Boolean,
            val internalError: Int = 0,
            val detailedError: Int = 0
    )
}
