package io.obdavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.obdavia.wearable.service.TizenService

/**
 * The Tizen set-up's start: the watch connects to the app's Tizen agent; connect reports whether
 * that connection stands. setTizenService must run first, else connect reports no connection.
 */
class TizenSetupViewModel : BaseViewModel() {

    private var service: TizenService? = null
    private val connectionData = MutableLiveData<OneTimeEvent<Boolean>>()

    /** One event per connect: whether the watch is connected. */
    val connectionState: LiveData<OneTimeEvent<Boolean>> = connectionData

    fun setTizenService(tizenService: TizenService) {
        service = tizenService
    }

    fun connect() {
        connectionData.value = OneTimeEvent(service?.isConnected() == true)
    }
}
