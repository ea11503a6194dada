package io.obdavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmin.android.connectiq.IQDevice
import io.obdavia.wearable.service.GarminService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The Garmin set-up's start: looks for the connected watches that have the app, through the bound
 * Garmin service, and chooses the watch to link. attachBinder must run before the scan.
 */
class ServiceViewModel : BaseViewModel() {

    private lateinit var binder: GarminService.GarminServiceBinder
    private val disposables = CompositeDisposable()
    private val relevantDevicesData = MutableLiveData<OneTimeEvent<List<IQDevice>>>()

    /** One event per scan: the watches found, or an empty list when none was found or the scan failed. */
    val relevantDevices: LiveData<OneTimeEvent<List<IQDevice>>> = relevantDevicesData

    /** Chooses the watch to link: the service talks to it from now on. */
    val deviceSelection = DeviceSelection()

    fun attachBinder(binder: GarminService.GarminServiceBinder) {
        this.binder = binder
    }

    fun startScan() {
        disposables.add(
            binder.getService().getRelevantDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        logger.error("could not look for garmin devices", it)
                        relevantDevicesData.value = OneTimeEvent(emptyList())
                    },
                    onSuccess = { relevantDevicesData.value = OneTimeEvent(it) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    inner class DeviceSelection {
        /** The bound service, which keeps the chosen watch. */
        fun current(): GarminService = binder.getService()
    }

    private companion object {
        val logger: Logger = TaggedLogger.getLogger(ServiceViewModel::class.java, "ui")
    }
}
