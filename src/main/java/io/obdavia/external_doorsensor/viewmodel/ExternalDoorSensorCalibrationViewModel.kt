/*
 * Drives the external door sensor calibration screens by running door sensor and keyturner service
 * calls on the io scheduler, observing them on the main thread and turning each outcome into a
 * CalibrationStep posted to calibrationStep. The guided flow starts with showCalibrationStep1,
 * then setMagnetCalibrationStep is called with 1, 2 and 3, each success posting the next step and
 * step 3 posting STEP_LEAVE_MT_MODE. calibrateMagnetSensor maps the flags of a calibration state
 * result carried by an error to specific failure steps, and setKeyturnerCalibrationMode switches
 * the keyturner's calibration state on or off. Every subscription goes into one
 * CompositeDisposable that onCleared disposes, and retryingAfterUnauthorized is the only mutable
 * state carried from one call to the next.
 */
package io.obdavia.external_doorsensor.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.LiveData
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorService
import io.obdavia.Event2
import io.obdavia.KeyturnerService
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.SchedulerProvider2
import io.obdavia.core.communication.operation.doorsensor.calibration.DoorSensorSetMagnetSensorCalibrationStateResult
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.adapter.exceptions.UnauthorizedResultException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorCalibrationViewModel(private val doorSensorService: DoorSensorService,
                                             private val keyturnerService: KeyturnerService,
                                             private val schedulerProvider: SchedulerProvider2) : BaseViewModel() {

    val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorCalibrationViewModel::class.java, "ui")

    /**
     * Written with postValue from every callback, so it can be set from any thread; each step is
     * wrapped in a new Event2.
     */
    val calibrationStep = MutableLiveData<Event2<CalibrationStep>>()

    /**
     * Set with setValue from the calibrate error callback, which runs on the main thread because
     * of observeOn; it holds whatever result the ResultException carried, including null.
     */
    private val calibrationResultData = MutableLiveData2<DoorSensorSetMagnetSensorCalibrationStateResult>()
    val calibrationResult: LiveData<DoorSensorSetMagnetSensorCalibrationStateResult>
        get() = calibrationResultData

    private val disposables = CompositeDisposable()

    /**
     * True only between an authorization refresh and the re-entrant setMagnetCalibrationStep call
     * it triggers; that call reads and clears it at its start.
     */
    private var retryingAfterUnauthorized = false

    /**
     * Receives the refreshed authorization after an unauthorized answer, so the screen can use it
     * for later calls instead of the one that was rejected.
     */
    private val authorizationData = MutableLiveData2<DoorSensorAuthorization>()
    val authorization: LiveData<DoorSensorAuthorization>
        get() = authorizationData

    /**
     * Runs the service's deleteDoorSensor completable; completion posts CALIBRATION_DONE, while an
     * error is inspected for a calibration state result whose flags choose the failure step.
     */
    public fun calibrateMagnetSensor(doorSensorAuthorization: DoorSensorAuthorization) {

        val completable = doorSensorService.deleteDoorSensor(doorSensorAuthorization)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())

        val disposable = completable.subscribeBy(
                                                      {
                                                          if (it is ResultException && it.result is DoorSensorSetMagnetSensorCalibrationStateResult) {
                                                              // Only a calibration state result is read for the
                                                              // flags; any other result (leaving maintenance mode
                                                              // answers with its own) ends as a plain failure below.
                                                              val result = it.result as DoorSensorSetMagnetSensorCalibrationStateResult
                                                              // Flags are checked in a fixed order and the first
                                                              // one set wins: a result with both magnetDetected
                                                              // and calibrationFailed set, for example, posts
                                                              // FAILED_MAG_BROKEN, not
                                                              // FAILED_MEASUREMENT_DISTORTED.
                                                              if (result.magnetDetected) {
                                                                  calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED_MAG_BROKEN))
                                                                  // Returning from the lambda keeps the generic FAILED
                                                                  // post below from also firing, so each error posts
                                                                  // exactly one step.
                                                                  return@subscribeBy
                                                              } else if (result.calibrationRunning) {
                                                                  calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED_MAG_NOT_MOUNTED))
                                                                  return@subscribeBy
                                                              } else if (result.calibrationDone) {
                                                                  calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED_MAGNET_TOO_CLOSE_TOO_FAR))
                                                                  return@subscribeBy
                                                              } else if (result.calibrationFailed) {
                                                                  calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED_MEASUREMENT_DISTORTED))
                                                                  return@subscribeBy
                                                              }
                                                          }

                                                          // Reached for non-result errors, other result types and
                                                          // for results with none of the four flags set.
                                                          calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED))
                                                      },
                                                      {
                                                          calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP_CALIBRATION_DONE))
                                                      })

        disposables.add(disposable)
    }

    /**
     * Entry point of the guided flow; posts STEP1 without any service call.
     */
    fun showCalibrationStep1() {
        calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP1))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every pending request, including an authorization refresh and the retry it
        // starts, so no callback posts after the view model is gone.
        disposables.dispose()
    }

    /**
     * Writes the calibration state as 1 when enable is true and 0 otherwise, then, only if that
     * write completes, reads the keyturner state; FINISHED is posted after both succeed and FAILED
     * if either errors. The state that is read is not stored, only its success matters here.
     */
    public fun setKeyturnerCalibrationMode(authorization: io.obdavia.Authorization,
                                           securityPin: Int,
                                           enable: Boolean) {

        val single = keyturnerService.setDoorSensorCalibrationState(authorization, securityPin, if (enable) 1 else 0)
                .andThen(keyturnerService.readKeyturnerState(authorization, true))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())

        val disposable = single.subscribeBy({ calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED)) }) { calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FINISHED)) }

        disposables.add(disposable)
    }

    /**
     * STEP1 to STEP3 and STEP_LEAVE_MT_MODE trace the guided flow, CALIBRATION_DONE and FINISHED
     * end calibrateMagnetSensor and setKeyturnerCalibrationMode, and the FAILED_ values carry the
     * reason chosen from a result's flags, with plain FAILED for every other failure.
     */
    enum class CalibrationStep {
        EXT_DOOR_SENSOR_CALIBRATION_STEP1,
        EXT_DOOR_SENSOR_CALIBRATION_STEP2,
        EXT_DOOR_SENSOR_CALIBRATION_STEP3,
        EXT_DOOR_SENSOR_CALIBRATION_STEP_LEAVE_MT_MODE,
        EXT_DOOR_SENSOR_CALIBRATION_STEP_CALIBRATION_DONE,
        EXT_DOOR_SENSOR_CALIBRATION_FINISHED,
        EXT_DOOR_SENSOR_CALIBRATION_FAILED_MAGNET_TOO_CLOSE_TOO_FAR,
        EXT_DOOR_SENSOR_CALIBRATION_FAILED_MEASUREMENT_DISTORTED,
        EXT_DOOR_SENSOR_CALIBRATION_FAILED_MAG_BROKEN,
        EXT_DOOR_SENSOR_CALIBRATION_FAILED_MAG_NOT_MOUNTED,
        EXT_DOOR_SENSOR_CALIBRATION_FAILED
    }


    /**
     * Sends calibration step 1, 2 or 3 to the sensor as a byte and on completion posts the next
     * screen step; for example step 2 sends byte 2 and then posts STEP3. Any other step value
     * returns at once without a service call or a post.
     */
    fun setMagnetCalibrationStep(doorSensorAuthorization: DoorSensorAuthorization, step: Int) {

        // The flag is read into a local and cleared before anything else, so it applies only to
        // this call; an early return for an unknown step still clears it.
        val isRetry = retryingAfterUnauthorized
        retryingAfterUnauthorized = false

        val calibrationStepIndex = when (step) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> return
        }


        val completable = doorSensorService.calibrate(doorSensorAuthorization, calibrationStepIndex.toByte())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())

        val disposable = completable.subscribeBy(
                                                      {

                                                          // Stores the carried result for calibrationResult
                                                          // observers before any retry decision, so it is
                                                          // published even when a retry follows.
                                                          if (it is ResultException) {
                                                              calibrationResultData.value = it.result as DoorSensorSetMagnetSensorCalibrationStateResult?
                                                          }

                                                          // isRetry is the value captured when this call
                                                          // started, so a second unauthorized answer, in the
                                                          // retried call, falls through to FAILED.
                                                          if (it is UnauthorizedResultException && !isRetry) {
                                                              logger.error("App is not authorized on door sensor")

                                                              // Refresh the door sensor authorization and retry the same step
                                                              val single = doorSensorService
                                                                      .getDoorSensorAuthorization(doorSensorAuthorization.doorSensorId, doorSensorAuthorization.macAddress)
                                                                      .subscribeOn(schedulerProvider.io())
                                                                      .observeOn(schedulerProvider.mainThread())

                                                              // This retry subscription is added to
                                                              // disposables, so it is cancelled by onCleared.
                                                              disposables.add(single.subscribeBy(
                                                                                      { calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED)) },
                                                                                      { newDoorSensorAuthorization: DoorSensorAuthorization ->
                                                                                          if (logger.isDebugEnabled) {
                                                                                              logger.debug("Successfully updated door sensor authorization, retrying calibration")
                                                                                          }

                                                                                          // Published before the retry so observers hold the
                                                                                          // new authorization even if the retried step fails.
                                                                                          authorizationData.value = newDoorSensorAuthorization
                                                                                          // Single retry: a sensor that still answers
                                                                                          // unauthorized after the fresh authorization
                                                                                          // ends as a plain failure.
                                                                                          retryingAfterUnauthorized = true
                                                                                          // Sends the same step again with the new
                                                                                          // authorization; its outcome posts a step through
                                                                                          // the same callbacks as the first attempt.
                                                                                          setMagnetCalibrationStep(newDoorSensorAuthorization, step)
                                                                                      }))

                                                              return@subscribeBy
                                                          }

                                                          // Reached for any error other than unauthorized, and
                                                          // for an unauthorized error in a call that is
                                                          // already a retry.
                                                          calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED))
                                                      },
                                                      {
                                                          // Maps the step just sent to the step the screen
                                                          // shows next: 1 to STEP2, 2 to STEP3, 3 to
                                                          // STEP_LEAVE_MT_MODE.
                                                          when (step) {
                                                              1 -> calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP2))
                                                              2 -> calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP3))
                                                              3 -> calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP_LEAVE_MT_MODE))
                                                              else -> calibrationStep.postValue(Event2(CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED))
                                                          }
                                                      })
        disposables.add(disposable)
    }
}
