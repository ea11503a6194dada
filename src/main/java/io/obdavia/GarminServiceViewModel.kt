/*
 * Shows which stored lock authorizations are currently paired with the watch service and unpairs
 * them on request. garminServiceBinder must be set before any method is called. Unpair
 * subscriptions are held until the view model is cleared.
 */
package io.obdavia

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import io.obdavia.wearable.service.GarminService

class GarminServiceViewModel: BaseViewModel() {
    lateinit var garminServiceBinder: GarminService.GarminServiceBinder
    /** One event per device unpaired from the watch, with its id; the screen takes each once. */
    val unpairedDeviceEvent = MutableLiveData<OneTimeEvent<Int>>()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun getConnectedDevices(): List<Authorization> =
        AuthorizationStore.getAll(false).filter { a -> garminServiceBinder.getService().pairedNukiIds().contains(a.nukiId) }

    /**
     * Both limits must hold: with 2 connected and supportedDevices 2 this gives false, and a
     * fourth device is never allowed.
     */
    fun canAddDevice(supportedDevices: Int): Boolean =
        getConnectedDevices().size < 3 && getConnectedDevices().size < supportedDevices

    /**
     * The event is posted only when removal succeeds, and an error is not reported.
     */
    fun unpairDevice(nukiId: Int) {
        disposables.add(
            garminServiceBinder.getService().removeNuki(nukiId).subscribeBy(onSuccess = {
                unpairedDeviceEvent.postValue(OneTimeEvent(nukiId))
            })
        )
    }
}
