/*
 * Takes the door sensor out of maintenance mode by deleting it through the door sensor service,
 * with keyturner naming which sensor, and reports the outcome as a Boolean on leaveResult.
 */
package io.obdavia.external_doorsensor.viewmodel

import io.obdavia.BaseViewModel
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorService
import io.obdavia.MutableLiveData2
import io.obdavia.SchedulerProvider
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorLeaveMaintenanceModeViewModel(
    private val doorSensorService: DoorSensorService,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorLeaveMaintenanceModeViewModel::class.java, "ui")
    var leaveResult = MutableLiveData2<Boolean>()
    private val disposables = CompositeDisposable()
    var keyturner: DoorSensorAuthorization? = null

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun leaveMaintenanceMode() {
        // keyturner has to be set before this call. Without it, false is posted at once and no
        // request is made.
        if(keyturner != null) {
            // The work runs on the provider's io scheduler and results come back on its main
            // thread. leaveResult gets true only on completion and false on any error.
            disposables.add(doorSensorService.deleteDoorSensor(keyturner!!)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread()).subscribeBy(
                    {
                        logger.error("Error while trying to leave maintenance mode $it")
                        leaveResult.postValue(false)
                    }, {
                        if (logger.isInfoEnabled) {
                            logger.info("Successfully left maintenance mode")
                        }
                        leaveResult.postValue(true)
                    }
            ))
        }
        else{
            leaveResult.postValue(false)
        }
    }

}
