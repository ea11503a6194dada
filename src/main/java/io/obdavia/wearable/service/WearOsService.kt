/*
 * Runs a background service that takes JSON actions forwarded from a watch node, does some local
 * work for certain action types, and then passes every parsed action to a WearMessageHandler,
 * whose replies are sent back to the same node. It also offers a phone-side request for the
 * watch's log file. That request asks the capability client for nodes offering "nuki_operations".
 * On a nearby node it arms a 20-second timeout, attaches a data listener and sends
 * "request_log_file". When the log arrives, the listener stores the returned asset in the cache
 * and removes itself and the timeout. Subscriptions for incoming actions are kept in one
 * CompositeDisposable, which is disposed in onDestroy.
 */
package io.obdavia.wearable.service

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Wearable
import io.obdavia.AckMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.AuthorizationStore
import io.obdavia.BoxService
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import io.obdavia.DoorService
import io.obdavia.GetNukiDevicesAction
import io.obdavia.KeyturnerService
import io.obdavia.NukiAction
import io.obdavia.NukiDeviceApi
import io.obdavia.OutgoingMessage
import io.obdavia.AppContext
import io.obdavia.PairingStore
import io.obdavia.Preferences
import io.reactivex.schedulers.Schedulers
import io.obdavia.SetTokenAction
import io.obdavia.WearMessageHandler
import io.obdavia.WearOsServiceBase
import io.obdavia.core.communication.CommunicationServiceEndpoint
import kotlinx.coroutines.launch
import io.reactivex.rxkotlin.subscribeBy
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.io.File
import java.io.FileOutputStream

class WearOsService : WearOsServiceBase() {
    companion object {
        val logger: Logger = TaggedLogger.getLogger(WearOsService::class.java, "wear")

        /**
         * Each read creates the wearLog directory under the app cache if it is missing and returns
         * the same wear.log.gz path inside it, so every saved log replaces the previous one.
         */
        val logFile: File
            get() {
                val dir = File(AppContext.get().cacheDir.absolutePath, "/wearLog")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                return File(dir, "wear.log.gz")
            }

        /**
         * Every outcome of the request is reported through the callback rather than returned. The
         * timeout handler is bound to the main looper, so the timeout callback runs on the main
         * thread.
         */
        fun requestWearOsLogFile(context: Context, callback: LogFileCallback) {
            val logFile = WearOsService.logFile
            val timeoutHandler = Handler(Looper.getMainLooper())
            val dataEventListener = LogDataListener(timeoutHandler, context, callback, logFile)
            val cInfoTask = Wearable.getCapabilityClient(context)
                .getCapability("nuki_operations", CapabilityClient.FILTER_ALL)
            cInfoTask.addOnSuccessListener(
                CapabilityResultHandler(
                    callback,
                    timeoutHandler,
                    context,
                    dataEventListener
                )
            ).addOnFailureListener {
                logger.info("Error while trying to get suitable nodes")
                callback.onNoSuitableNodes()
            }
        }

        /**
         * One instance is created per request. It carries that request's handler so that only this
         * request's timeout is cancelled.
         */
        class LogDataListener(
            val timeoutHandler: Handler,
            val context: Context,
            val callback: LogFileCallback,
            val logFile: File
        ) :
            DataClient.OnDataChangedListener {
            override fun onDataChanged(dataEvents: DataEventBuffer) {
                logger.info("Received data events from watch")
                // Only the first changed item on the log path is used, so deletion events and
                // items on other paths cannot end the wait.
                val logDataItem =
                    dataEvents.firstOrNull { it.type == DataEvent.TYPE_CHANGED && it.dataItem.uri.path == "/wear_os_log_file" }
                if (logDataItem != null) {
                    // Cancels the pending 20-second timeout, since the log arrived. The handler is
                    // created per request, so this clears only this request's timeout.
                    timeoutHandler.removeCallbacksAndMessages(null)
                    // The listener is detached once the log item arrives. Other data events are
                    // ignored and waiting goes on.
                    Wearable.getDataClient(context).removeListener(this)
                    val dataItem = DataMapItem.fromDataItem(logDataItem.dataItem)
                    val asset = dataItem.dataMap.getAsset("log_file")
                    // Tasks.await blocks, so reading the asset is moved to an IO coroutine. As a
                    // result, onLogFileSaved and onRequestFailed are called from that background
                    // thread, not the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        // Stays false when the asset is absent, when the descriptor has no stream,
                        // or when reading or writing throws, and each of these ends in
                        // onRequestFailed.
                        var saved = false
                        try {
                            if (asset != null) {
                                val logFileFd =
                                    Tasks.await(Wearable.getDataClient(context).getFdForAsset(asset))
                                logFileFd.inputStream?.use {
                                    val logData = it.readBytes()
                                    logger.info("Saving wear log file in cache directory")
                                    // FileOutputStream truncates any existing wear.log.gz before
                                    // the new bytes are written.
                                    FileOutputStream(logFile).use { out ->
                                        out.write(logData)
                                    }
                                    logger.info("Wear log file saved to ${logFile.absolutePath}")
                                    saved = true
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (saved) {
                            callback.onLogFileSaved(logFile.absolutePath)
                        } else {
                            callback.onRequestFailed()
                        }
                    }
                } else {
                    logger.info("Data events did not contain the log file, still waiting")
                }
            }
        }

        /**
         * Runs when the capability lookup succeeds. FILTER_ALL can return nodes that are not
         * reachable, so a node is only used if it reports isNearby.
         */
        class CapabilityResultHandler(
            val callback: LogFileCallback,
            val timeoutHandler: Handler,
            val context: Context,
            val dataEventListener: LogDataListener
        ) : (CapabilityInfo) -> Unit {
            override fun invoke(info: CapabilityInfo) {
                val nodes = info.nodes
                if (nodes.isEmpty()) {
                    logger.info("No suitable nodes found")
                    callback.onNoSuitableNodes()
                } else {
                    // The let block returns the send Task, so task is null only when the list has
                    // nodes but none of them is nearby. For example, two connected but distant
                    // nodes give null and then onRequestFailed.
                    val task = nodes.firstOrNull { node -> node.isNearby }?.let { node ->
                        // Give up waiting for the log file after 20 seconds
                        timeoutHandler.postDelayed(
                            { runTimeout(context, dataEventListener, callback) },
                            10000 * 2
                        )
                        // The listener and the timeout are set up before the message is sent, so a
                        // reply that comes back quickly is not missed.
                        Wearable.getDataClient(context).addListener(dataEventListener)
                        Wearable.getMessageClient(context)
                            .sendMessage(node.id, "request_log_file", ByteArray(0))
                            .addOnSuccessListener(SendResultHandler(callback))
                            .addOnCanceledListener {
                                // On cancel or failure, both the listener and the pending timeout
                                // are removed, so no later callback fires for this request.
                                callback.onRequestFailed()
                                Wearable.getDataClient(context).removeListener(dataEventListener)
                                timeoutHandler.removeCallbacksAndMessages(null)
                            }.addOnFailureListener { e ->
                                callback.onRequestFailed()
                                Wearable.getDataClient(context).removeListener(dataEventListener)
                                timeoutHandler.removeCallbacksAndMessages(null)
                            }
                    }
                    if (task == null) {
                        logger.info("Error while trying to send log file request")
                        callback.onRequestFailed()
                    }


                }
            }

            companion object {
                /**
                 * Reports onListenerRemoved, not onRequestFailed, so a caller can tell a timeout
                 * apart from a send failure. A log that arrives after this point is no longer
                 * received.
                 */
                private fun runTimeout(
                    context: Context,
                    dataEventListener: LogDataListener,
                    callback: LogFileCallback
                ) {
                    Wearable.getDataClient(context).removeListener(dataEventListener)
                    callback.onListenerRemoved()
                }
            }

            /**
             * The send result value is ignored. Success only means the request left the phone, and
             * the wait for the log goes on.
             */
            class SendResultHandler(logFileCallback: LogFileCallback) : (Int) -> Unit {
                private val callback = logFileCallback
                override fun invoke(status: Int) {
                    callback.onRequestSent()
                }
            }
        }
    }

    /**
     * A successful request normally gives onRequestSent and then onLogFileSaved. After
     * onRequestSent, the wait can also end in onRequestFailed or onListenerRemoved.
     */
    interface LogFileCallback {
        fun onNoSuitableNodes()
        fun onRequestFailed()
        fun onRequestSent()
        fun onLogFileSaved(path: String)
        fun onListenerRemoved()
    }

    /**
     * These must be assigned before onCreate runs, because onCreate passes them into
     * WearMessageHandler.
     */
    lateinit var keyturnerService: KeyturnerService
    lateinit var openerService: NukiDeviceApi
    lateinit var doorService: DoorService
    lateinit var boxService: BoxService
    lateinit var serviceEndpoint: CommunicationServiceEndpoint
    private lateinit var commonWearableService: WearMessageHandler

    private val disposables = CompositeDisposable()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        commonWearableService = WearMessageHandler(
            this,
            serviceEndpoint,
            keyturnerService,
            openerService,
            doorService,
            boxService
        )
    }

    /**
     * Pending work is dropped first. The handler is disconnected only when the app process is not
     * in the RESUMED state, which leaves the connection in place while the app is in the
     * foreground.
     */
    override fun onDestroy() {
        disposables.dispose()
        val processLifecycle = ProcessLifecycleOwner.get().lifecycle
        if (processLifecycle.currentState != Lifecycle.State.RESUMED) {
            commonWearableService.disconnect()
        }
        super.onDestroy()
    }

    /**
     * Missing extras become empty strings and are passed on instead of being rejected here.
     * START_REDELIVER_INTENT asks the system to deliver the intent again if the service is killed,
     * so the same message can be handled twice.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val message =
            intent.getStringExtra("message") ?: ""
        val nodeId = intent.getStringExtra("node_id") ?: ""
        handleRawMessage(message, nodeId)

        return START_REDELIVER_INTENT
    }

    fun handleRawMessage(message: String, nodeId: String) {
        // If parsing returns null, the message is only logged and no reply is sent to the watch.
        val incomingMessage = NukiAction.fromJson(message)
        logger.info("Received message from wear os")
        if (incomingMessage != null) {
            handleIncomingMessage(incomingMessage, nodeId)
        } else {
            logger.error("Could not parse incoming message")
        }
    }

    fun handleIncomingMessage(incomingMessage: NukiAction, nodeId: String) {
        // Action types with no local work keep this already-completed Completable and go straight
        // to the handler.
        var completable = Completable.complete()
            if (incomingMessage is AckMessage) {
                // The acknowledgement runs at once on the calling thread, before the handler
                // stream is subscribed.
                incomingMessage.acknowledge(false)
            } else if (incomingMessage is SetTokenAction) {
                // The token is saved at once, while removing this node's pairings is deferred into
                // the Completable so it runs on the io scheduler.
                val prefs = Preferences(this)
                prefs.setToken(incomingMessage.token)
                completable = Completable.fromCallable {
                    PairingStore.getPairedNukis(nodeId).forEach {
                        // The pairings are gathered from this node first, then removed one by one.
                        PairingStore.removePairing(it.nukiId, nodeId)
                    }
                }
            } else if (incomingMessage is GetNukiDevicesAction) {
                // Links this node to each stored authorization before the handler builds its
                // device reply.
                completable = registerNodesAsync(nodeId)
            }
        // andThen subscribes to the handler only after the local step completes, so an error in
        // that step skips the handler and reaches ErrorHandler. Replies are observed on the main
        // thread, and each one goes back to the same nodeId.
        val disposable = completable.andThen(commonWearableService.handleIncomingMessage(
            incomingMessage,
            nodeId
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = ErrorHandler,
                    onComplete = FinishedHandler,
                    onNext = { wearableMessage: OutgoingMessage ->
                        logger.info("Sending response $wearableMessage")
                        sendWearableMessage(wearableMessage, nodeId)

                    })

        disposables.add(disposable)
    }

    private fun registerNodesAsync(nodeId: String): Completable {
        return Completable.fromCallable {
            // An empty store adds no nodes, and the Completable still completes.
            AuthorizationStore.getAll(false).forEach {
                PairingStore.addNode(nodeId, it.nukiId)
            }
        }
    }

    /**
     * A single shared object used for all subscriptions. It logs a fixed message and does not log
     * the Throwable.
     */
    object ErrorHandler : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            logger.error("Error while trying to process incoming wearable message")
        }
    }

    object FinishedHandler : () -> Unit {
        override fun invoke() {
            logger.info("Finished processing incoming message")
        }
    }

    /**
     * The reply is serialized to UTF-8 and sent on the "message" path. The returned send Task is
     * not observed here.
     */
    private fun sendWearableMessage(wearableMessage: OutgoingMessage, nodeId: String) {
        val messageClient: MessageClient = Wearable.getMessageClient(this)
        messageClient.sendMessage(
            nodeId, "message",
            wearableMessage.serialize().toByteArray(Charsets.UTF_8)
        )
    }
}
