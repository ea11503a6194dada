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
 * Pairs the chosen devices (the comma-separated "nuki_ids" argument) with the Tizen watch through
 * the Tizen agent; once the watch has them, finishFlow keeps the pairings.
 */
class TizenViewModel : BaseViewModel() {

    private var service: TizenService? = null
    private var nukiIds: List<Int> = emptyList()
    private val disposables = CompositeDisposable()
    private val pairingResultData = MutableLiveData<OneTimeEvent<Boolean>>()

    /** One event per pairing attempt: whether the watch got the devices. */
    val pairingResult: LiveData<OneTimeEvent<Boolean>> = pairingResultData

    /** Takes the devices to pair; ids that are not numbers are left out. */
    fun startPairing(ids: String) {
        nukiIds = ids.split(",").mapNotNull { it.trim().toIntOrNull() }
    }

    fun connectToService(tizenService: TizenService) {
        service = tizenService
    }

    /** Sends the devices to the watch; without the agent nothing is sent. */
    fun activatePairing() {
        val tizenService = service ?: return
        disposables.add(
            tizenService.pairNukiDevices(nukiIds.toMutableList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        logger.error("could not pair the tizen device", it)
                        pairingResultData.value = OneTimeEvent(false)
                    },
                    onSuccess = { pairingResultData.value = OneTimeEvent(it) }
                )
        )
    }

    /** Keeps the devices as paired with the watch. */
    fun finishFlow() {
        service?.saveNukiDevicePairings(nukiIds)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private companion object {
        val logger: Logger = TaggedLogger.getLogger(TizenViewModel::class.java, "ui")
    }
}
