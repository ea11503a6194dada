/*
 * Lists stored authorizations whose nuki ids the wear service reports as paired. Posts a one-time
 * event each time the service answers a sent nuki id. The wear binder must be assigned before any
 * method runs.
 */
package io.obdavia

import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

import io.obdavia.wearable.service.HarmonyWearService

class NearbyDevicesViewModel : BaseViewModel() {

    lateinit var harmonyWearService: HarmonyWearService.LocalBinder
    /** One event per unpaired device, with its id; the screen takes each once. */
    val deviceCount = MutableLiveData<OneTimeEvent<Int>>()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Disposes all open service subscriptions, so no event is posted after the view model is
        // cleared.
        disposables.clear()
    }

    fun getNearbyDevices(): MutableList<Authorization> {
        return AuthorizationStore.getAll(false).filter { d -> d.nukiId in harmonyWearService.getService().getPairedNukiIds() }.toMutableList()
    }

    fun canAddDevice(supportedDevices: Int): Boolean {
        // True only below both three and supportedDevices. With supportedDevices 2, one nearby
        // device gives true and two give false. The store and service are queried twice.
        return getNearbyDevices().size < 3 && getNearbyDevices().size < supportedDevices
    }

    fun observeSupportedDevices(nukiId: Int) {
        disposables.add(
            harmonyWearService.getService().sendNukiId(nukiId)
                .subscribeBy {
                    // postValue lets the emission arrive on a background thread, because LiveData
                    // applies the value on the main thread.
                    deviceCount.postValue(OneTimeEvent(nukiId))
                }
        )
    }
}
