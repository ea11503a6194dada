package io.obdavia

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import io.obdavia.wearable.service.GarminService
import io.obdavia.wearable.service.HarmonyWearService
import io.obdavia.wearable.service.TizenService
import com.samsung.android.sdk.accessory.SAAgentV2

/**
 * Shared by a watch set-up activity and its screens: the devices a watch can be given, and the
 * binder of the watch's service. The Garmin or Harmony Wear service is bound the first time its
 * binder is asked for, and unbound when the activity is done; the Tizen agent is requested the
 * first time it is asked for.
 */
class DevicesViewModel(application: Application) : AndroidViewModel(application) {

    private val connections = mutableListOf<ServiceConnection>()

    /** The devices of this app that a watch can use. */
    val devices: List<Authorization>
        get() = AuthorizationStore.getAll(false)

    /** The bound Garmin service. */
    val serviceBinder: LiveData<GarminService.GarminServiceBinder> by lazy {
        bind(GarminService::class.java)
    }

    /** The bound Harmony Wear service. */
    val wearServiceBinder: LiveData<HarmonyWearService.LocalBinder> by lazy {
        bind(HarmonyWearService::class.java)
    }

    /** The Tizen agent, once the accessory SDK hands it out. */
    val tizenService: LiveData<TizenService> by lazy {
        val agent = MutableLiveData<TizenService>()
        TizenService.requestAgent(object : SAAgentV2.RequestAgentCallback {
            override fun onAgentAvailable(saAgentV2: SAAgentV2) {
                agent.postValue(saAgentV2 as TizenService)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                logger.error("SAAgent could not be initialized $errorCode - $errorMessage")
            }
        })
        agent
    }

    private fun <B : IBinder> bind(serviceClass: Class<*>): LiveData<B> {
        val binder = MutableLiveData<B>()
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                @Suppress("UNCHECKED_CAST")
                binder.value = service as B
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
        val context = getApplication<Application>()
        if (context.bindService(Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE)) {
            connections.add(connection)
        }
        return binder
    }

    private companion object {
        val logger: Logger = TaggedLogger.getLogger(DevicesViewModel::class.java, "ui")
    }

    override fun onCleared() {
        super.onCleared()
        val context = getApplication<Application>()
        connections.forEach { context.unbindService(it) }
        connections.clear()
    }
}
