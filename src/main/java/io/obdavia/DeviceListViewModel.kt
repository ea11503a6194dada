package io.obdavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.obdavia.wearable.service.TizenService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The devices paired with the Tizen watch, read and unpaired through the Tizen agent. A watch
 * takes at most three devices. attachService must run before the other calls.
 */
class DeviceListViewModel : BaseViewModel() {

    private lateinit var service: TizenService
    private val disposables = CompositeDisposable()
    private val unpairData = MutableLiveData<OneTimeEvent<Pair<Boolean, Int>>>()

    fun attachService(tizenService: TizenService) {
        service = tizenService
    }

    /** The app's devices that are paired with the watch. */
    fun authorizations(): List<Authorization> =
        AuthorizationStore.getAll(false).filter { it.nukiId in service.getPairedNukiDeviceIds() }

    /** One event per unpair: whether it succeeded, and the device's id. */
    fun unpairEvent(): LiveData<OneTimeEvent<Pair<Boolean, Int>>> = unpairData

    fun unpairDevice(nukiId: Int) {
        disposables.add(
            service.unpairNukiDevice(nukiId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        logger.error("could not unpair the device from the tizen watch", it)
                        unpairData.value = OneTimeEvent(Pair(false, nukiId))
                    },
                    onSuccess = { unpairData.value = OneTimeEvent(Pair(it, nukiId)) }
                )
        )
    }

    /** Whether another device can be added: fewer than three paired and fewer than the devices there are. */
    fun shouldShowEmptyState(supportedDevices: Int): Boolean =
        authorizations().size < 3 && authorizations().size < supportedDevices

    /** Whether the watch takes another device (at most three). */
    fun canAddDevice(): Boolean = authorizations().size < 3

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private companion object {
        val logger: Logger = TaggedLogger.getLogger(DeviceListViewModel::class.java, "ui")
    }
}
