/*
 * Queues operations for a socket connection, sends at most one per key at a time, arms a timeout
 * for each, and routes incoming events and responses back to the operations and to the dispatcher
 * callback. enqueueOperation adds an operation to pendingOperations and schedules
 * processPendingOperations on a single worker thread. That pass moves each operation whose key has
 * no active entry into activeOperations and sends its message. Replies arrive through the
 * SocketConnectionListener callbacks, which ask the operation for a flag and then finish, resend
 * or fail it, or restart its timeout. finishOperation and failOperation report the result, drop
 * the active entry and timeout, and schedule another pass so the next queued operation for that
 * key can go; a single scheduler thread runs timeouts and delayed resends.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.websocket.event.AppIdResponse
import io.obdavia.core.communication.connection.channels.websocket.event.BridgeIdResponse
import io.obdavia.core.communication.connection.channels.websocket.event.KeyturnerResponse
import io.obdavia.core.communication.connection.channels.websocket.event.PushIdInvalidEvent
import io.obdavia.core.communication.connection.channels.websocket.event.PushIdUpdateResponse
import io.obdavia.core.communication.connection.channels.websocket.event.SecuredEvent
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent
import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.result.Result

import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import org.apache.log4j.Logger

class SocketService(
    private val dispatcherCallback: DispatcherCallback,
    private val operationFactory: OperationFactory
) : ApiEventListener, ItemList, SocketConnection.SocketConnectionListener {

    private val logger = Logger.getLogger(SocketService::class.java)

    /**
     * One instance is handed to every SocketEventHandler created in ensureSocketConnection.
     */
    private val encryptor = SecureEncryptor()

    /**
     * Stays null until the asynchronous connect callback in ensureSocketConnection sets it; every
     * use goes through ?. or a null check, so calls made before then do nothing.
     */
    @Volatile
    private var socketConnection: SocketConnection? = null

    @Volatile
    private var responseWatchdog: SseWatchdogManager? = null
    private var connectionStatusManager: ConnectionStatusManager? = null
    private var completionCallback: OperationCompletionCallback? = null
    private var serviceRecreationCallback: ServiceListener? = null

    /**
     * Outgoing messages with no operation attached, added by onSocketMessage and sent at the start
     * of processPendingOperations; onReset discards them.
     */
    private val pendingMessages = ConcurrentLinkedQueue<SocketMessage>()
    /**
     * Operations waiting to be sent; one leaves this queue when processPendingOperations moves it
     * into activeOperations or a cancel call removes it.
     */
    private val pendingOperations = ConcurrentLinkedQueue<Operation>()
    /**
     * In-flight operations keyed by resolveOperationKey, not by transaction id, so at most one
     * operation per key is sent at once; getItem reads from here.
     */
    private val activeOperations = ConcurrentHashMap<Int, Operation>()
    /**
     * Armed timeouts keyed by transaction id; startTimeout replaces an entry, and cancelTimeout
     * removes and cancels it.
     */
    private val timeoutFutures = ConcurrentHashMap<Int, ScheduledFuture<*>>()

    /**
     * A single thread, so processing passes and connect calls never overlap and run in the order
     * they were submitted.
     */
    private val workerExecutor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "SocketService-Worker")
    }

    /**
     * A single thread that runs operation timeouts and the 500 ms delayed resends.
     */
    private val schedulerExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "SocketService-Scheduler")
    }

    /**
     * With null it cancels and clears every armed timeout, as shutdown needs; otherwise it cancels
     * only the one stored under the operation's transaction id and does nothing if none is armed.
     */
    private fun cancelTimeout(operation: Operation?) {
        if (operation == null) {
            timeoutFutures.forEach { (_, f) -> f.cancel(true) }
            timeoutFutures.clear()
        } else {
            val key = operation.data.transactionId
            val f = timeoutFutures.remove(key)
            if (f != null) {
                f.cancel(true)
            }
        }
    }

    /**
     * Picks the key that serializes sending, checked in this order: a SecureCommand uses
     * commandId, a Sizable uses size(), a FobSecureOperationData uses defaultValue, and anything
     * else uses 0. Example: two SecureCommands with commandId 7 both map to key 7, so the second
     * waits in pendingOperations until the first finishes or fails.
     */
    private fun resolveOperationKey(operation: Operation): Int {
        val data = operation.data
        return when (data) {
            is SecureCommand -> data.commandId
            is Sizable -> data.size()
            is FobSecureOperationData -> data.defaultValue
            else -> 0
        }
    }

    /**
     * Resends an operation that a handler flag asked to resend; when the factory returns no
     * message, the operation is finished at once instead.
     */
    private fun sendOperation(operation: Operation) {
        val message = SocketMessageFactory.createSocketMessage(operation)
        if (message == null) {
            finishOperation(operation)
        } else {
            // The timeout is armed before the send, so a reply arriving at once finds it armed
            // and cancels it when the operation finishes.
            startTimeout(operation, false)
            socketConnection?.sendMessage(operation, message)
        }
    }

    /**
     * The normal completion path notifies the watchdog, cancels the timeout, and builds and
     * reports the result. It then frees the operation's key and queues a pass, so a waiting
     * operation with the same key can be sent.
     */
    private fun finishOperation(operation: Operation) {
        if (logger.isInfoEnabled) {
            logger.info("finished operation $operation")
        }

        logger.debug("Notifying SSE watchdog of completion for operation ${operation.data.transactionId} (from operationFinished)")
        responseWatchdog?.onSseResponseReceived(operation)

        cancelTimeout(operation)

        val result = operation.buildResult()
        reportCompletion(operation, result)

        // Removal is by key alone, whereas failOperation also checks that the stored entry is this
        // operation.
        val key = resolveOperationKey(operation)
        activeOperations.remove(key)

        schedulePendingProcessing()
    }

    /**
     * The finally block frees the timeout and the key and queues a pass even when onSocketError or
     * reporting throws.
     */
    private fun failOperation(operation: Operation, resultCode: Int) {
        try {
            operation.onSocketError(resultCode)
            val result = operation.result
            reportCompletion(operation, result)
        } finally {
            val key = resolveOperationKey(operation)
            cancelTimeout(operation)
            // The two-argument remove drops the entry only while it still maps to this operation.
            activeOperations.remove(key, operation)
            schedulePendingProcessing()
        }
    }

    /**
     * Does nothing after shutdown; each call otherwise queues its own pass on the worker.
     */
    private fun schedulePendingProcessing() {
        if (!workerExecutor.isShutdown) {
            workerExecutor.execute { processPendingOperations() }
        }
    }

    private fun processPendingOperations() {
        // Raw messages go out first, before the connection check, with no operation attached.
        if (pendingMessages.isNotEmpty()) {
            while (pendingMessages.isNotEmpty()) {
                socketConnection?.sendMessage(null, pendingMessages.poll())
            }
        }

        // Without a live connection the pending operations stay queued; onSocketConnected
        // schedules another pass.
        if (!isSocketConnected()) {
            logger.warn("socket not connected, returning before processing pendingOperations")
            return
        }

        // An operation whose key is busy is skipped and stays queued for a later pass.
        val iterator = pendingOperations.iterator()
        logger.info("Number of pending operations: ${pendingOperations.size}")
        while (iterator.hasNext()) {
            val operation = iterator.next()
            val key = resolveOperationKey(operation)
            // Only one operation per key may be in flight at a time
            if (!activeOperations.containsKey(key)) {
                iterator.remove()
                activeOperations[key] = operation
                // Replaces any connecting-phase timeout from enqueueOperation with the operation's
                // own timeout before the send.
                cancelTimeout(operation)
                startTimeout(operation, false)
                val message = SocketMessageFactory.createSocketMessage(operation)
                socketConnection?.sendMessage(operation, message)
            }
        }
    }

    /**
     * Returns whether the result was dispatched. When a completion callback is set, its answer
     * decides: false means the result is neither dispatched nor removed from pendingOperations. If
     * the callback throws, the error is logged and the result is dispatched as if no callback were
     * set.
     */
    private fun reportCompletion(operation: Operation, result: Result): Boolean {
        var allow = true
        completionCallback?.let { callback ->
            try {
                val reported = callback.handleResult(operation, result)
                val status = if (reported) "reported" else "deferred for retry"
                logger.debug(
                    "Operation completion $status for result: ${
                        result.operationData?.transactionId?.toString() ?: "null"
                    }"
                )
                allow = reported
            } catch (e: Exception) {
                logger.error("Error reporting operation completion", e)
            }
        }

        if (allow) {
            dispatcherCallback.dispatchResult(result)
            try {
                logger.debug("Operation completed, removing it from pendingOperations")
                pendingOperations.remove(operation)
            } catch (ignored: Exception) {
            }
        }

        return allow
    }

    /**
     * Pending matches are cancelled and removed; the active operation with this key is only
     * cancelled and keeps its slot until it finishes or fails.
     */
    fun cancelOperationsByKey(key: Int) {
        pendingOperations.removeIf { operation ->
            val match = resolveOperationKey(operation) == key
            if (match) {
                operation.cancel()
            }
            match
        }
        activeOperations[key]?.cancel()
    }

    /**
     * Works like cancelOperationsByKey but matches on transaction id; only the first active match
     * is cancelled.
     */
    fun cancelOperationsByTransactionId(transactionId: Int) {
        pendingOperations.removeIf { operation ->
            val match = operation.data.transactionId == transactionId
            if (match) {
                operation.cancel()
            }
            match
        }
        activeOperations.values.firstOrNull { it.data.transactionId == transactionId }?.cancel()
    }

    /**
     * Drops the active entry and its timeout without reporting a result or queuing a pass.
     */
    fun removeActiveOperation(transactionId: Int) {
        val operation = activeOperations.values.firstOrNull { it.data.transactionId == transactionId }
        if (operation != null) {
            cancelTimeout(operation)
            val key = resolveOperationKey(operation)
            activeOperations.remove(key)
        }
    }

    /**
     * When the socket is not yet connected, a 3000 ms connecting-phase timeout is armed and a
     * connect is queued. If the connection comes up first, onSocketConnected cancels that timeout
     * and the processing pass arms the operation's own. Otherwise the timeout fails the operation
     * with code 22.
     */
    fun enqueueOperation(operation: Operation) {
        logger.debug("Enqueuing operation ${operation.data.transactionId} via SSE queue")
        ensureSocketConnection()
        // Sets the operation's config to this service only when none is set yet.
        if (operation.config == null) {
            operation.config = this
        }

        if (!isSocketConnected()) {
            startTimeout(operation, true)
            scheduleConnect()
        }

        pendingOperations.add(operation)
        schedulePendingProcessing()
    }

    fun ensureSocketConnection() {
        // Creating the connection is asynchronous; socketConnection stays null until the callback
        // runs, which then connects it (a connect scheduled before that finds no connection).
        if (socketConnection != null) return

        // A second call made before this callback runs still sees null and requests another
        // connection.
        AppContext.getInstance().connectSocket(object : BootstrapHost.SocketConnectedCallback {
            override fun onConnected(socketConnection: RawSocketConnection) {
                this@SocketService.socketConnection =
                    SocketEventHandler(socketConnection, this@SocketService, encryptor, this@SocketService)
                scheduleConnect()
            }
        })
    }

    /**
     * The connect runs on the worker after any passes already queued, and does nothing while no
     * connection exists.
     */
    fun scheduleConnect() {
        if (!workerExecutor.isShutdown) {
            workerExecutor.execute { socketConnection?.connect() }
        }
    }

    fun isSocketConnected(): Boolean {
        // Reads the volatile field once, so the null check and isConnected use the same
        // connection.
        val connection = socketConnection
        return connection != null && connection.isConnected
    }

    /**
     * Reports the response as a status event, then finishes the operation or restarts its timeout.
     * Example: Sizable data with size 3 and transaction id 12 gives onStatusEvent(3, 12, message).
     * With emptyOperation set or no operation, it gives onStatusEvent(0, 0, message). Non-Sizable
     * data gives size 0 with its own transaction id.
     */
    fun deliverResponse(operation: Operation?, message: BleResponse, shouldFinish: Boolean, emptyOperation: Boolean) {
        val data = operation?.data
        if (!emptyOperation && data is Sizable) {
            dispatcherCallback.onStatusEvent(data.size(), data.transactionId, message)
        } else {
            val transactionId = if (emptyOperation || data == null) 0 else data.transactionId
            dispatcherCallback.onStatusEvent(0, transactionId, message)
        }

        if (shouldFinish && operation != null) {
            finishOperation(operation)
        } else if (operation != null) {
            startTimeout(operation, false)
        }
    }

    /**
     * The event always reaches the dispatcher; only when an operation is given is the watchdog
     * notified and the operation finished or its timeout restarted.
     */
    fun deliverEvent(operation: Operation?, message: SocketEvent, shouldFinish: Boolean) {
        dispatcherCallback.onSocketEvent(message)
        if (operation != null) {
            logger.debug("Notifying SSE watchdog of response for operation ${operation.data.transactionId} (from onSocketMessageReceived)")
            responseWatchdog?.onSseResponseReceived(operation)

            if (shouldFinish) {
                finishOperation(operation)
            } else {
                startTimeout(operation, false)
            }
        }
    }

    /**
     * Runs on the scheduler thread; connecting-phase timeouts fail with code 22 and all others
     * with 26.
     */
    fun handleOperationTimeout(operation: Operation, isConnectingTimeout: Boolean) {
        if (logger.isDebugEnabled) {
            logger.debug("operation timeout reached for $operation")
        }

        if (isConnectingTimeout) {
            failOperation(operation, 22)
        } else {
            failOperation(operation, 26)
        }
    }

    /**
     * Pushes the current connection state at once, so the manager does not wait for the next
     * connect or disconnect callback.
     */
    fun setConnectionStatusManager(connectionStatusManager: ConnectionStatusManager) {
        this.connectionStatusManager = connectionStatusManager
        logger.debug("ConnectionStatusManager set for SSE service")
        connectionStatusManager.setSseConnected(isSocketConnected())
    }

    fun setCompletionCallback(callback: OperationCompletionCallback?) {
        completionCallback = callback
        logger.debug("Operation completion callback " + (if (callback != null) "set" else "cleared"))
    }

    fun setResponseWatchdog(watchdog: SseWatchdogManager?) {
        responseWatchdog = watchdog
        logger.debug("SSE response watchdog " + (if (watchdog != null) "set" else "cleared"))
    }

    fun setServiceRecreationCallback(serviceRecreationCallback: ServiceListener) {
        this.serviceRecreationCallback = serviceRecreationCallback
    }

    /**
     * Marks the state as connecting and asks the app context for a result on which to sync the
     * push id; a null result skips the sync.
     */
    override fun onSocketConnecting() {
        logger.debug("socket connecting (kotlin)")
        connectionStatusManager?.setSseConnecting(true)

        AppContext.getInstance().requestResult(object : BootstrapHost.ResultCallback {
            override fun onResult(result: PushPayloadType?) {
                result?.syncPushId(this@SocketService)
            }
        })
    }

    override fun onSocketDisconnected() {
        connectionStatusManager?.setSseConnected(false)
    }

    override fun onSocketConnected() {
        logger.debug("socket connected (kotlin)")
        connectionStatusManager?.setSseConnected(true)
        // Connecting-phase timeouts from enqueueOperation are cancelled here; the pass that
        // follows arms each operation's own timeout when it sends it.
        pendingOperations.forEach { cancelTimeout(it) }
        schedulePendingProcessing()
    }

    override fun onSocketClosed(reason: SocketConnection.DisconnectReason) {
        connectionStatusManager?.setSseConnected(false)

        // Only these three reasons get extra handling; any other reason just marks the connection
        // as down.
        when (reason) {
            SocketConnection.DisconnectReason.UNAUTHORIZED -> handleUnauthorized()
            SocketConnection.DisconnectReason.CONFLICT -> dispatcherCallback.onConflict()
            SocketConnection.DisconnectReason.UPGRADE_REQUIRED -> dispatcherCallback.onUpgradeRequired()
            else -> {}
        }
    }

    override fun onSocketWriteFailed() {
        logger.warn("socket write failed (kotlin)")
        // The values are copied first because failOperation removes entries from the map while the
        // loop runs.
        activeOperations.values.toList().forEach { operation ->
            failOperation(operation, 22)
        }
    }

    /**
     * Code 8 only adds a warning; any code fails the given operation, and a null operation is
     * ignored.
     */
    override fun onSocketError(operation: Operation?, code: Int) {
        if (code == 8) {
            logger.warn("received socket error, nuki App or OS must be updated (kotlin)")
        }
        operation?.let { failOperation(it, code) }
    }

    override fun onSslFailure() {
        logger.warn("SSL failure on socket")
        // Deletes the stored certificate, then asks the owner to recreate the service.
        SslState.deleteCertificate(oldAlias = false)
        serviceRecreationCallback?.onRecreationRequired(ServiceListener.ServiceRecreationReason.SOCKET)
    }

    /**
     * With no operation, the event goes to the dispatcher alone.
     */
    override fun onDefaultEventReceived(operation: Operation?, event: SocketEvent) {
        if (operation == null) {
            logger.warn("operation was null, reporting sse message to operation event receiver")
            deliverEvent(null, event, false)
            return
        }

        logger.debug("Notifying SSE watchdog of response for operation ${operation.data.transactionId} (from onDefaultEventReceived)")
        responseWatchdog?.onSseResponseReceived(operation)

        // The operation's flag picks the action: 29 restarts the timeout, 34 leaves the running
        // timeout alone, 27 delivers the event and restarts the timeout, 28 delivers it and
        // finishes.
        when (val flag = operation.handleSocketEvent(event)) {
            34 -> logger.trace("operation $operation wants to wait for response without timeout reset")
            25 -> finishOperation(operation)
            26 -> sendOperation(operation)
            27 -> deliverEvent(operation, event, false)
            28 -> deliverEvent(operation, event, true)
            29 -> {
                logger.trace("operation $operation wants to wait for response")
                startTimeout(operation, false)
            }
            // Both sendOperation and deliverEvent arm a timeout; the second replaces the first,
            // because startTimeout cancels before it schedules.
            30 -> {
                sendOperation(operation)
                deliverEvent(operation, event, false)
            }
            else -> logger.warn("received strange value $flag for dataReceived() from operation $operation")
        }
    }

    override fun onSocketEventFailure(operation: Operation?, event: SecuredEvent, code: Int) {
        // Code 1 also queues an unregister operation for the event's device through the normal
        // enqueue path. It uses a random transaction id and flag 1, and is queued before the
        // original operation fails.
        if (code == 1) {
            logger.warn("received socket error (not allowed), nuki ${event.deviceId} will be unregistered")
            val unregisterData = UnregisterOperationData(Random().nextInt(), event.deviceId, event.deviceType)
            unregisterData.setFlag(1)
            val newOperation = operationFactory.createOperation(unregisterData)
            enqueueOperation(newOperation)
        }

        operation?.let {
            failOperation(it, code)
        } ?: run {
            logger.warn("onSocketEventFailure received a null operation, code $code, nuki ${event.deviceId}")
        }
    }

    override fun onSecuredEventReceived(operation: Operation?, event: SecuredEvent, response: BleResponse) {
        // Error responses with an operation go through handleError, and other responses with an
        // operation go through handleResponse2. Responses with no operation reach the dispatcher
        // only as a status event with size 0 and transaction id 0.
        val isError = response is BleError

        if (isError) {
            logger.error("received error event: $response")
        } else if (logger.isTraceEnabled) {
            logger.trace("received event: $response")
        }

        if (isError && operation != null) {
            val errorResponse = response as BleError
            logger.debug("Notifying SSE watchdog of response for operation ${operation.data.transactionId} (from onSecuredEventReceived)")
            responseWatchdog?.onSseResponseReceived(operation)

            when (val flag = operation.handleError(errorResponse)) {
                25 -> finishOperation(operation)
                26 -> sendOperation(operation)
                27 -> deliverResponse(operation, response, false, false)
                31 -> {
                    // The resend runs 500 ms later on the scheduler thread; until then the current
                    // timeout keeps running.
                    if (!schedulerExecutor.isShutdown) {
                        schedulerExecutor.schedule(Runnable { sendOperation(operation) }, 500L, TimeUnit.MILLISECONDS)
                    }
                }
                else -> logger.warn("received response $flag for onBleErrorOccurred() from operation $operation, maybe you wanted to return OPERATION_RESULT_FINISHED?")
            }
            return
        }

        if (operation == null) {
            dispatcherCallback.onStatusEvent(0, 0, response)
            return
        }

        logger.debug("Notifying SSE watchdog of response for operation ${operation.data.transactionId} (from onSecuredEventReceived)")
        responseWatchdog?.onSseResponseReceived(operation)

        when (val flag = operation.handleResponse2(response)) {
            25 -> finishOperation(operation)
            26 -> sendOperation(operation)
            27 -> deliverResponse(operation, response, false, false)
            // Reports a status event with the Sizable size, or 0, before finishing.
            28 -> {
                val size = when (val data = operation.data) {
                    is Sizable -> (data as Sizable).size()
                    else -> 0
                }
                dispatcherCallback.onStatusEvent(size, operation.data.transactionId, response)
                finishOperation(operation)
            }
            29 -> startTimeout(operation, false)
            30 -> {
                sendOperation(operation)
                val size = when (val data = operation.data) {
                    is Sizable -> (data as Sizable).size()
                    else -> 0
                }
                dispatcherCallback.onStatusEvent(size, operation.data.transactionId, response)
            }
            // Flag 34 leaves the running timeout untouched.
            34 -> {}
            31 -> {
                if (!schedulerExecutor.isShutdown) {
                    schedulerExecutor.schedule(Runnable { sendOperation(operation) }, 500L, TimeUnit.MILLISECONDS)
                }
            }
            else -> logger.warn("received strange value $flag for dataReceived() from operation $operation")
        }
    }

    override fun onSecuredEventRejected(operation: Operation?, event: SecuredEvent) {
        // A rejection fails the operation with code 5; without an operation nothing happens.
        operation ?: return
        failOperation(operation, 5)
    }

    override fun onKeyturnerEventReceived(operation: Operation?, event: SecuredEvent) {
        operation ?: return
        // Copies the device type from a KeyturnerResponse onto the operation data before failing
        // it with code 5.
        if (event is KeyturnerResponse) {
            operation.data.setDeviceType(event.deviceType)
        }
        failOperation(operation, 5)
    }

    /**
     * Example: connectingPhase true gives 3000 ms whatever operation.timeout is; false with a
     * timeout of 10000 gives 10000 ms. After shutdown nothing is scheduled.
     */
    fun startTimeout(operation: Operation, connectingPhase: Boolean) {
        cancelTimeout(operation)
        // While connecting, a fixed timeout applies instead of the operation's own one
        val duration = if (connectingPhase) 3000L else operation.timeout.toLong()
        logger.debug("Timeout type connectingPhase=$connectingPhase - duration $duration")
        if (!schedulerExecutor.isShutdown) {
            val fut = schedulerExecutor.schedule(Runnable { handleOperationTimeout(operation, connectingPhase) }, duration, TimeUnit.MILLISECONDS)
            timeoutFutures[operation.data.transactionId] = fut
        }
    }

    /**
     * Timeouts are cancelled before the threads stop; afterwards the isShutdown checks turn the
     * scheduling calls into no-ops.
     */
    fun shutdown() {
        cancelTimeout(null)
        socketConnection?.disconnect()
        workerExecutor.shutdownNow()
        schedulerExecutor.shutdownNow()
    }

    /**
     * When no connection exists yet, this connect does nothing, and the connect callback's own
     * scheduleConnect does the work.
     */
    fun startConnection() {
        ensureSocketConnection()
        scheduleConnect()
    }

    /**
     * Looks up by the serialization key from resolveOperationKey, not by transaction id.
     */
    override fun getItem(key: Int): Operation? {
        return activeOperations[key]
    }

    override fun indexOf(operation: Operation): Int {
        // Returns the operation's priority, not a position in any queue.
        return operation.data.priority
    }

    override fun onSocketMessage(message: SocketMessage) {
        // Messages go out on the worker's next pass, ahead of any pending operation.
        pendingMessages.add(message)
        schedulePendingProcessing()
    }

    override fun onReset() {
        pendingMessages.clear()
    }

    override fun onEvent(event: Event) {
        dispatcherCallback.onEvent(event)
    }

    /**
     * Returns true for the four app-level event types after handing the event to
     * AppEventDispatcher and queuing a pass; any other event returns false.
     */
    override fun handleAppEvent(event: SocketEvent): Boolean {
        if (event is AppIdResponse || event is BridgeIdResponse || event is PushIdUpdateResponse || event is PushIdInvalidEvent) {
            AppContext.getInstance().requestResult(AppEventDispatcher(event, this))
            schedulePendingProcessing()
            return true
        }
        return false
    }

    fun handleUnauthorized() {
        AppContext.getInstance().requestResult(object : BootstrapHost.ResultCallback {
            override fun onResult(result: PushPayloadType?) {
                result?.onUnauthorized(this@SocketService)
            }
        })
    }

    /**
     * Only AppIdResponse is handled here, so onResult does nothing for the other three types; a
     * successful AppIdResponse is also passed on through deliverEvent with no operation.
     */
    private class AppEventDispatcher(
        private val event: SocketEvent,
        private val service: SocketService
    ) : BootstrapHost.ResultCallback {
        override fun onResult(result: PushPayloadType?) {
            when (event) {
                is AppIdResponse -> {
                    result?.onAppIdResponse(event)
                    if (event.isSuccess) {
                        service.deliverEvent(null, event, false)
                    }
                }
            }
        }
    }
}
