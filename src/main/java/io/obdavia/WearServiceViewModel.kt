package io.obdavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.obdavia.wearable.service.HarmonyWearService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The Harmony Wear set-up's start: checks, through the bound Harmony Wear service, that a watch is
 * connected and has the app. attachService must run before startService.
 */
class WearServiceViewModel : BaseViewModel() {

    private lateinit var serviceBinder: HarmonyWearService.LocalBinder
    private val disposables = CompositeDisposable()
    private val relevantPreconditions = MutableLiveData<OneTimeEvent<DeviceList>>()

    fun attachService(binder: HarmonyWearService.LocalBinder) {
        serviceBinder = binder
    }

    fun getServiceBinder(): HarmonyWearService.LocalBinder = serviceBinder

    /** One event per check: the connected watch (if any) and whether the app is installed on it. */
    fun getRelevantPreconditions(): LiveData<OneTimeEvent<DeviceList>> = relevantPreconditions

    fun startService() {
        disposables.add(
            serviceBinder.getService().getDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        logger.error("could not check the harmony wear device", it)
                        relevantPreconditions.value = OneTimeEvent(DeviceList(mutableListOf(), false))
                    },
                    onSuccess = { relevantPreconditions.value = OneTimeEvent(it) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private companion object {
        val logger: Logger = TaggedLogger.getLogger(WearServiceViewModel::class.java, "ui")
    }
}
