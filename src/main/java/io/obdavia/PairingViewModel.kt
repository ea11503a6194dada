package io.obdavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmin.android.connectiq.ConnectIQ
import io.obdavia.wearable.service.GarminService
import io.obdavia.wearable.service.HarmonyWearService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Pairs the chosen devices with a watch through the bound watch service: the Garmin service
 * (setServiceBinder, answers on statusEvents) or the Harmony Wear service (service, answers on
 * status, and confirmPairing sends the devices' data, answering on authDataStatus). The device ids
 * come as the comma-separated "nuki_ids" argument of the pairing screen.
 */
class PairingViewModel : BaseViewModel() {

    /** The bound Harmony Wear service. */
    var service: HarmonyWearService.LocalBinder? = null
    private var garminBinder: GarminService.GarminServiceBinder? = null
    private var nukiIds: List<Int> = emptyList()
    private val disposables = CompositeDisposable()

    private val statusData = MutableLiveData<Event2<ResultCode2>>()
    private val authDataStatusData = MutableLiveData<Event2<ResultCode2>>()
    private val statusEventsData = MutableLiveData<OneTimeEvent<ConnectIQ.IQMessageStatus>>()

    /** Harmony Wear: one event per pairing attempt. */
    val status: LiveData<Event2<ResultCode2>> = statusData

    /** Harmony Wear: one event per confirmPairing. */
    val authDataStatus: LiveData<Event2<ResultCode2>> = authDataStatusData

    /** Garmin: one event per pairing attempt. */
    val statusEvents: LiveData<OneTimeEvent<ConnectIQ.IQMessageStatus>> = statusEventsData

    fun setServiceBinder(binder: GarminService.GarminServiceBinder) {
        garminBinder = binder
    }

    /** Ids that are not numbers are left out. */
    fun setNukiIds(ids: String) {
        nukiIds = ids.split(",").mapNotNull { it.trim().toIntOrNull() }
    }

    fun startPairing() {
        garminBinder?.let { binder ->
            disposables.add(
                binder.getService().sendNukiIds(nukiIds.toMutableList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            logger.error("could not pair the garmin device", it)
                            statusEventsData.value = OneTimeEvent(ConnectIQ.IQMessageStatus.FAILURE_UNKNOWN)
                        },
                        onSuccess = {
                            if (it == ConnectIQ.IQMessageStatus.SUCCESS) binder.getService().storePairedNukis(nukiIds)
                            statusEventsData.value = OneTimeEvent(it)
                        }
                    )
            )
        }
        service?.let { binder ->
            disposables.add(
                binder.getService().pushNukiIds(nukiIds.toMutableList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            logger.error("could not pair the harmony wear device", it)
                            statusData.value = Event2(ResultCode2.ERROR)
                        },
                        onSuccess = { statusData.value = Event2(it) }
                    )
            )
        }
    }

    /** Harmony Wear: keeps the devices as paired with the watch and sends the paired devices' data to it. */
    fun confirmPairing() {
        service?.let { binder ->
            binder.getService().syncPairedNukiIds(nukiIds)
            disposables.add(
                binder.getService().sendPairedNukis()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            logger.error("could not send the paired devices to the harmony wear device", it)
                            authDataStatusData.value = Event2(ResultCode2.ERROR)
                        },
                        onSuccess = { authDataStatusData.value = Event2(it) }
                    )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private companion object {
        val logger: Logger = TaggedLogger.getLogger(PairingViewModel::class.java, "ui")
    }
}
