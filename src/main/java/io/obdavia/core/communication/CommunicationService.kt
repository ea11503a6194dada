/*
 * An Android bound service that gives clients a local binder and forwards the binder's calls to an
 * OperationDispatcher made by the app's provider. Each onBind gets a fresh dispatcher, runs its
 * startup steps and returns the same binder instance. onDestroy shuts the current dispatcher down
 * and clears it. Binder methods read the dispatcher field on every call, so they act on whichever
 * dispatcher the latest bind stored, and they do nothing while it is null.
 */
package io.obdavia.core.communication

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import io.obdavia.AppContext
import io.obdavia.OperationData
import io.obdavia.OperationDispatcher
import java.util.concurrent.atomic.AtomicInteger
import org.apache.log4j.Logger

class CommunicationService : Service() {
    private var dispatcher: OperationDispatcher? = null

    override fun onBind(intent: Intent?): IBinder {
        val bindCalls = bindCount.incrementAndGet()
        logger.warn("onBind CommunicationService #$serviceId, total bind calls: $bindCalls")

        // This overwrites the field on every bind, so a later bind replaces the dispatcher that
        // the binder delegates to.
        dispatcher = AppContext.getProvider().createComponents()
        logger.warn("New dispatcher created: ${System.identityHashCode(dispatcher)}, MqttService will be #$bindCalls")

        // Startup order: onIdle runs only when the provider is enabled, refreshSocket runs every
        // time, and reconnectMqtt runs only when the provider reports that it is available.
        if (AppContext.getProvider().isEnabled()) {
            dispatcher?.onIdle()
        }
        dispatcher?.refreshSocket()
        if (AppContext.getProvider().isAvailable()) {
            dispatcher?.reconnectMqtt()
        }
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        if (logger.isDebugEnabled) {
            logger.debug("onCreate CommunicationService")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.warn("onDestroy CommunicationService #$serviceId")

        // Shut down and release the dispatcher
        dispatcher?.shutdown()
        dispatcher = null
    }

    private val binder = LocalBinder()
    /**
     * This is taken from the shared counter when the service is constructed, so the first instance
     * in the process is #1.
     */
    private val serviceId = instanceCount.incrementAndGet()

    inner class LocalBinder : Binder() {

        fun connectDevice(nukiId: Int) {
            dispatcher?.cancelDeviceOperations(nukiId)
        }

        fun cancelTransaction(transactionId: Int) {
            dispatcher?.cancelTransaction(transactionId)
        }

        fun disconnectDevice(nukiId: Int) {
            dispatcher?.disconnectDevice(nukiId)
        }

        fun sendOperation(operationData: OperationData?) {
            if (operationData == null) {
                logger.warn("operationData was null, aborting")
                return
            }

            dispatcher?.enqueueOperation(operationData)
        }

        // Each status property reports false while no dispatcher is set, for example before the
        // first bind or after onDestroy.
        val isConnected: Boolean
            get() = dispatcher?.isSocketConnected() ?: false

        val isAvailable: Boolean
            get() = dispatcher?.isMqttAvailable() ?: false

        val isRunning: Boolean
            get() = dispatcher?.isMqttConnected() ?: false

        fun removeDevice(nukiId: Int) {
            dispatcher?.removeDeviceQueue(nukiId)
        }

        fun reregisterTopics(reRegisterTopics: Boolean) {
            dispatcher?.resubscribeTopics(reRegisterTopics)
        }
    }

    companion object {
        private val logger = Logger.getLogger(CommunicationService::class.java)
        private val instanceCount = AtomicInteger(0)
        private val bindCount = AtomicInteger(0)
    }
}
