/*
 * Asks the BLE scanner to put a door sensor into maintenance mode and shows the progress through
 * four read-only LiveData values backed by private mutable ones. requestMaintenanceMode streams
 * results from a new thread to the main thread. While the request runs it fills stateCode and
 * message, and it ends with maintenanceActive set to true. resetState clears the two flags so
 * another attempt can start from a clean state.
 */
package io.obdavia.external_doorsensor.viewmodel

import androidx.lifecycle.LiveData

import io.obdavia.BaseViewModel
import io.obdavia.BleScanner3
import io.reactivex.schedulers.Schedulers
import io.obdavia.MutableLiveData2
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorMaintenanceModeViewModel(
    private val finderService: BleScanner3
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorActivity::class.java, "ui")
    private val disposables = CompositeDisposable()
    /**
     * The starting values are code 0, an empty message and both flags false, so observers see a
     * defined value before any request.
     */
    private val _stateCode = MutableLiveData2<Int>(0)
    private val _message = MutableLiveData2<String>("")
    private val _maintenanceActive = MutableLiveData2<Boolean>(false)
    private val _requestInProgress = MutableLiveData2<Boolean>(false)

    val stateCode: LiveData<Int>
        get() = _stateCode
    val message: LiveData<String>
        get() = _message
    val maintenanceActive: LiveData<Boolean>
        get() = _maintenanceActive
    val requestInProgress: LiveData<Boolean>
        get() = _requestInProgress

    fun requestMaintenanceMode() {

        // An error ends the request the same way completion does: requestInProgress becomes false
        // and maintenanceActive true. The error itself is only logged at debug level.
        disposables.add(finderService
            .requestMaintenance()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {
                    if (logger.isDebugEnabled) logger.debug("got an error for request maintenance mode: $it")
                    _requestInProgress.postValue(false)
                    _maintenanceActive.postValue(true)
                },
                onComplete = {
                    _requestInProgress.postValue(false)
                    _maintenanceActive.postValue(true)
                },
                onNext = {
                    // A non-null result means the request is still running; its code and message
                    // are shown. A null result or completion is taken as the end of the request.
                    if (it != null) {
                        if (logger.isDebugEnabled) logger.debug("got result for request maintenance mode: $it")
                        // Items arrive on the main thread because of observeOn, so stateCode and
                        // message are set at once with setValue. The flags go through postValue
                        // instead.
                        _requestInProgress.postValue(true)
                        _stateCode.setValue(it.stateCode)
                        _message.setValue(it.message)
                    } else {
                        _requestInProgress.postValue(false)
                        _maintenanceActive.postValue(true)
                    }
                }
            ))

    }

    /**
     * Only the two flags return to false. stateCode and message keep the last values received.
     */
    fun resetState() {
        _maintenanceActive.postValue(false)
        _requestInProgress.postValue(false)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

}
