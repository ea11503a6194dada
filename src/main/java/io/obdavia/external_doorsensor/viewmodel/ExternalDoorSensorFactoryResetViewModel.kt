/*
 * Holds the UI state for factory resetting an external door sensor and for leaving its maintenance
 * mode, each done by one service completable run on the io scheduler and observed on the main
 * thread. factoryReset raises resetting, then on finish lowers it and raises resetSucceeded or
 * resetFailed, which stay true until clearResetFlags. leaveMaintenanceMode uses the authorization
 * stored by setDoorSensorAuthorization, so that call must come first, and reports through
 * maintenanceExitResult. All subscriptions share one CompositeDisposable, disposed by
 * cancelPendingRequests or onCleared.
 */
package io.obdavia.external_doorsensor.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.LiveData
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorService
import io.obdavia.MutableLiveData2
import io.obdavia.SchedulerProvider
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorFactoryResetViewModel(private val doorSensorService: DoorSensorService,
                                              private val schedulerProvider: SchedulerProvider) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorFactoryResetViewModel::class.java, "ui")

    private val disposables = CompositeDisposable()

    private val resetSucceededData = MutableLiveData2(false)
    val resetSucceeded: LiveData<Boolean>
        get() = resetSucceededData

    private val resetFailedData = MutableLiveData2(false)
    val resetFailed: LiveData<Boolean>
        get() = resetFailedData

    private val resettingData = MutableLiveData2(false)
    val resetting: LiveData<Boolean>
        get() = resettingData

    /**
     * Has no initial value, so observers see nothing until the first leaveMaintenanceMode call
     * sets true or false; it is set directly because the callbacks run on the main thread.
     */
    val maintenanceExitResult = MutableLiveData2<Boolean>()

    private var doorSensorAuthorization: DoorSensorAuthorization? = null

    public fun leaveMaintenanceMode() {

        // Without a stored authorization no request is made and false is reported at once.
        doorSensorAuthorization?.let {

            // Calls deleteDoorSensor with the stored authorization; completion reports true and
            // any error reports false.
            val completable = doorSensorService.deleteDoorSensor(it)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())

            val disposable = completable.subscribeBy(
                                                          {
                                                              logger.error("Error while trying to leave maintenance mode $it")
                                                              maintenanceExitResult.value = false
                                                          },
                                                          {
                                                              if (logger.isInfoEnabled) {
                                                                  logger.info("Successfully left maintenance mode")
                                                              }
                                                              maintenanceExitResult.value = true
                                                          }
            )

            disposables.add(disposable)
        } ?: let {
            maintenanceExitResult.value = false
        }
    }

    /**
     * Resets both outcome flags to false so a new attempt does not show the previous result;
     * resetting is left as it is.
     */
    public fun clearResetFlags() {
        resetSucceededData.value = false
        resetFailedData.value = false
    }

    /**
     * Null is accepted and makes later leaveMaintenanceMode calls report false without a request.
     */
    public fun setDoorSensorAuthorization(doorSensorAuthorization: DoorSensorAuthorization?) {
        this.doorSensorAuthorization = doorSensorAuthorization
    }

    /**
     * Uses the authorization passed here, not the one stored by setDoorSensorAuthorization.
     */
    public fun factoryReset(doorSensorAuthorization: DoorSensorAuthorization) {

        // Raised before subscribing so the screen can show progress while the reset runs.
        resettingData.postValue(true)

        val completable = doorSensorService.resetDoorSensor(doorSensorAuthorization)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())

        val disposable = completable.subscribeBy(
                                                      {
                                                          logger.error("door sensor reset failed $it")
                                                          // Both callbacks lower resetting before raising
                                                          // their outcome, so an observer notified of the
                                                          // outcome already sees resetting as false.
                                                          resettingData.value = false
                                                          resetFailedData.value = true
                                                      },
                                                      {
                                                          if (logger.isDebugEnabled) {
                                                              logger.debug("door sensor successfully reset")
                                                          }
                                                          resettingData.value = false
                                                          resetSucceededData.value = true
                                                      })

        disposables.add(disposable)
    }

    /**
     * A disposed CompositeDisposable disposes any disposable added to it later, so requests
     * started on this instance after this call are cancelled as soon as they are added.
     */
    public fun cancelPendingRequests() {
        disposables.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
