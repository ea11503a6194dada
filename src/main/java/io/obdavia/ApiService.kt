/*
 * Queues API operations and runs at most one at a time per device id, and every operation without
 * a positive device id shares id 0. enqueue adds to pendingOperations and posts drainQueue to a
 * single worker thread. drainQueue moves each operation that can start into activeOperations, arms
 * its timeout on the scheduler thread and hands it to a per-device event handler. Responses come
 * back through that handler's listener onto the worker thread, where the code the operation
 * returns decides whether to finish, resend, wait or fall back. The completion methods free the
 * device's slot and post another drain, so the next queued operation for that device can start.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.result.Result
import org.apache.log4j.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * dispatcherCallback receives forwarded events and every API response through onMessage. It also
 * receives every final Result through onResult, unless the completion callback keeps the result.
 */
class ApiService(private val dispatcherCallback: DispatcherCallback) : ApiEventListener {
    private val logger = Logger.getLogger(ApiService::class.java)
    /**
     * One ApiResponseTransformer instance is shared by every event handler this service creates.
     */
    private val retryPolicy = ApiResponseTransformer()

    /**
     * Holds the last value read from FeatureFlags.isApiEnabled(); updateConnectionState compares
     * against it so propagateConnectionStatus runs only when the flag flips.
     */
    @Volatile
    private var apiConnected = false

    /**
     * Waiting operations in FIFO order; drainQueue takes one out only when no operation with the
     * same device id is active, so later operations for a busy device keep their place.
     */
    private val pendingOperations = ConcurrentLinkedQueue<Operation>()
    /**
     * Keyed by getNukiId, not by transaction id, so it holds at most one running operation per
     * device, and all operations without a positive id share key 0 and run one after another.
     */
    private val activeOperations = ConcurrentHashMap<Int, Operation>()
    /**
     * Keyed by transaction id; scheduleTimeout cancels any earlier future for the same id before
     * storing a new one, so each transaction has at most one pending timeout.
     */
    private val scheduledTimeouts = ConcurrentHashMap<Int, ScheduledFuture<*>>()
    /**
     * One cached handler per device id, created when an operation first starts and kept until
     * shutdown clears the map.
     */
    private val eventHandlers = ConcurrentHashMap<Int, ApiEventHandler>()

    /**
     * drainQueue, listener responses and posted timeout handling all run on this one thread, so
     * they never overlap each other.
     */
    private val workerExecutor =
        Executors.newSingleThreadExecutor { task -> Thread(task, "ApiService-Worker") }
    /**
     * Runs the timeout futures and the 500 ms delayed resends; a delayed retryRequest therefore
     * runs on this thread, not on the worker.
     */
    private val schedulerExecutor =
        Executors.newSingleThreadScheduledExecutor { task -> Thread(task, "ApiService-Scheduler") }

    /**
     * When set, reportCompletion offers each final result here first, and its return value decides
     * whether dispatcherCallback also gets it.
     */
    private var operationCallback: OperationCompletionCallback? = null
    private var connectionStatusManager: ConnectionStatusManager? = null

    /**
     * An operation without a config gets this service as its config before it is queued. If the
     * API flag is off when the drain runs, the operation stays in pendingOperations until another
     * enqueue or a completion posts a new drain.
     */
    fun enqueue(operation: Operation) {
        logger.debug("Enqueuing operation ${operation.data.transactionId} via API queue")
        if (operation.config == null) {
            operation.setConfig(this)
        }
        pendingOperations.add(operation)
        scheduleQueueProcessing()
    }

    override fun onEvent(event: Event) {
        dispatcherCallback.onEvent(event)
    }

    override fun onSocketMessage(message: SocketMessage) {
    }

    override fun onReset() {
    }

    /**
     * Pushes the current API state to the manager right away, so devices it already tracks don't
     * wait for the next flag change.
     */
    fun setConnectionStatusManager(connectionStatusManager: ConnectionStatusManager) {
        this.connectionStatusManager = connectionStatusManager
        logger.debug("ConnectionStatusManager set for API service")
        propagateConnectionStatus()
    }

    fun setCompletionCallback(callback: OperationCompletionCallback?) {
        operationCallback = callback
        logger.debug("Operation completion callback ${if (callback != null) "set" else "cleared"}")
    }

    /**
     * Cancels every timeout (null means all), forgets the handlers and then interrupts both
     * threads. After this, every isShutdown check in the class turns later posts into no-ops.
     */
    fun shutdown() {
        cancelTimeout(null)
        eventHandlers.clear()
        workerExecutor.shutdownNow()
        schedulerExecutor.shutdownNow()
    }

    /**
     * Pending matches are canceled and dropped from the queue. An active match only gets cancel();
     * it stays in activeOperations until a later path, such as retryOperation seeing canceled,
     * removes it.
     */
    fun cancelByTransactionId(transactionId: Int) {
        pendingOperations.removeIf { operation ->
            val match = operation.data.transactionId == transactionId
            if (match) {
                operation.cancel()
            }
            match
        }

        activeOperations.values.find { it.data.transactionId == transactionId }?.cancel()
    }

    /**
     * Removes the active operation with this transaction id and its timeout, without calling
     * cancel(), reporting a result or touching pendingOperations.
     */
    fun abortTransaction(transactionId: Int) {
        activeOperations.values.find { it.data.transactionId == transactionId }?.let {
            cancelTimeout(it)
            activeOperations.remove(getNukiId(it))
        }
    }

    /**
     * Works like cancelByTransactionId but matches on device id; the active entry is looked up
     * directly by key, so 0 targets the shared slot of operations without a device id.
     */
    fun cancelByNukiId(nukiId: Int) {
        pendingOperations.removeIf { operation ->
            val match = getNukiId(operation) == nukiId
            if (match) {
                operation.cancel()
            }
            match
        }

        activeOperations[nukiId]?.cancel()
    }

    /**
     * Posting instead of running inline keeps every drain on the worker thread; after shutdown
     * nothing is posted.
     */
    private fun scheduleQueueProcessing() {
        if (!workerExecutor.isShutdown) {
            workerExecutor.execute { drainQueue() }
        }
    }

    /**
     * Makes one pass over the queue. Example: with pending [A(dev 7), B(dev 7), C(dev 9)] and
     * nothing active, A and C start and B stays queued until A frees device 7. With the API flag
     * off, nothing moves.
     */
    private fun drainQueue() {
        if (!updateConnectionState()) {
            logger.debug("API not connected, postponing operation execution")
            return
        }

        val iterator = pendingOperations.iterator()
        while (iterator.hasNext()) {
            val operation = iterator.next()
            val nukiId = getNukiId(operation)
            // Another operation holds this device's slot, so this one stays queued in place.
            if (activeOperations.containsKey(nukiId)) {
                continue
            }
            // The operation is registered before it starts, so the timeout's identity check and
            // any error path inside startOperation already find it in activeOperations.
            iterator.remove()
            activeOperations[nukiId] = operation
            scheduleTimeout(operation)
            startOperation(operation)
        }
    }

    /**
     * Needs a handler, created here if absent, and a request from
     * ApiRequestFactory.getSecureSession. If either is missing or anything throws, the operation
     * completes with error code 33, which also frees its slot and drains again.
     */
    private fun startOperation(operation: Operation) {
        try {
            val eventHandler = getOrCreateEventHandler(operation, true)
            val request = ApiRequestFactory.getSecureSession(operation)

            if (request == null || eventHandler == null) {
                logger.warn("Could not create API request or event handler for operation ${operation.data.transactionId}")
                completeWithErrorCode(operation, 33)
                return
            }
            eventHandler.handleRequest(operation, request)
        } catch (e: Exception) {
            logger.error("Error starting API operation ${operation.data.transactionId}", e)
            completeWithErrorCode(operation, 33)
        }
    }

    /**
     * The delay is operation.timeout in milliseconds. It is re-armed on every intermediate
     * response and wait code, so the deadline counts from the latest activity, not from the start.
     */
    private fun scheduleTimeout(operation: Operation) {
        cancelTimeout(operation)
        val timeout = operation.timeout
        if (!schedulerExecutor.isShutdown) {
            val future = schedulerExecutor.schedule(
                { onTimeout(operation) },
                timeout.toLong(),
                TimeUnit.MILLISECONDS
            )
            scheduledTimeouts[operation.data.transactionId] = future
        }
    }

    /**
     * null cancels and clears every timeout, as shutdown needs; otherwise only this operation's
     * transaction id is canceled.
     */
    private fun cancelTimeout(operation: Operation?) {
        if (operation == null) {
            scheduledTimeouts.values.forEach { it.cancel(true) }
            scheduledTimeouts.clear()
            return
        }
        scheduledTimeouts.remove(operation.data.transactionId)?.cancel(true)
    }

    private fun onTimeout(operation: Operation) {
        if (workerExecutor.isShutdown) {
            return
        }
        // Runs on the worker thread together with response handling; a timeout for an operation
        // that is no longer active is ignored.
        workerExecutor.execute {
            val nukiId = getNukiId(operation)
            if (activeOperations[nukiId] !== operation) {
                return@execute
            }
            if (logger.isDebugEnabled) {
                logger.debug("API operation timeout reached for $operation")
            }
            // preventFutureApiRequests = true makes retryOperation send DeviceOfflineResponse for
            // a fallback-capable operation with a non-zero device id.
            retryOperation(operation, nukiId, preventFutureApiRequests = true)
        }
    }

    /**
     * Error responses go to operation.onApiError and other responses to
     * operation.handleApiResponse; the returned code picks the next step. Codes 25, 26 and 31 act
     * the same in both tables, 35 appears only for errors, and 27 to 30 only for normal responses.
     * An unknown code is only logged, and the timeout already armed stays in place.
     */
    private fun handleResponse(operation: Operation?, response: ApiResponse4) {
        val isApiError = response is ApiErrorResponse
        if (isApiError) {
            logger.error("received API error: $response")
        } else {
            if (logger.isTraceEnabled) {
                logger.trace("received API message: $response")
            }
        }

        // The operation answers with a code telling how to continue
        if (isApiError && operation != null) {
            when (val result = operation.onApiError(response as ApiErrorResponse)) {
                25 -> finishOperation(operation)
                26 -> retryRequest(operation)
                35 -> {
                    logger.debug("Operation ${operation.data.transactionId} requested retry via BLE")
                    retryOperation(operation, getNukiId(operation), preventFutureApiRequests = false)
                }
                31 -> {
                    // Resends after 500 ms on the scheduler thread; retryRequest restarts the
                    // timeout when it runs.
                    if (!schedulerExecutor.isShutdown) {
                        schedulerExecutor.schedule(
                            { retryRequest(operation) },
                            500L,
                            TimeUnit.MILLISECONDS
                        )
                    }
                }
                else -> logger.warn("Received unexpected response $result for onApiErrorOccurred() from operation $operation")
            }
            return
        }

        // An error response with a null operation also lands here, because the error branch above
        // needs an operation.
        if (operation == null) {
            logger.warn("operation was null, reporting API message to operation event receiver")
            reportResponse(null, response, false)
            return
        }

        // Example: 28 forwards the response to dispatcherCallback and then finishes, 27 forwards
        // it and re-arms the timeout, and 29 only re-arms the timeout.
        when (val result = operation.handleApiResponse(response)) {
            27 -> reportResponse(operation, response, false)
            28 -> reportResponse(operation, response, true)
            25 -> finishOperation(operation)
            26 -> retryRequest(operation)
            30 -> {
                // Forwards this intermediate response, which reschedules the timeout, and then
                // sends the next request.
                reportResponse(operation, response, false)
                retryRequest(operation)
            }
            31 -> {
                if (!schedulerExecutor.isShutdown) {
                    schedulerExecutor.schedule(
                        { retryRequest(operation) },
                        500L,
                        TimeUnit.MILLISECONDS
                    )
                }
            }
            29 -> {
                if (logger.isTraceEnabled) {
                    logger.trace("operation $operation wants to wait for response")
                }
                scheduleTimeout(operation)
            }
            else -> logger.warn("received strange value $result for onApiResult() from operation $operation")
        }
    }

    /**
     * Every response is forwarded through dispatcherCallback.onMessage. With an operation,
     * shouldFinish decides between finishing it and re-arming its timeout; with null nothing else
     * happens.
     */
    private fun reportResponse(
        operation: Operation?,
        response: ApiResponse4,
        shouldFinish: Boolean
    ) {
        dispatcherCallback.onMessage(response)

        if (shouldFinish && operation != null) {
            finishOperation(operation)
        } else if (operation != null) {
            scheduleTimeout(operation)
        }
    }

    /**
     * Resends only on an existing handler (create = false). A missing handler or request finishes
     * the operation with its built result rather than an error. If the API flag went off since the
     * start, the operation ends with error code 33.
     */
    private fun retryRequest(operation: Operation) {
        val apiRequest = ApiRequestFactory.getSecureSession(operation)
        val eventHandler = getOrCreateEventHandler(operation, false)
        if (eventHandler == null || apiRequest == null) {
            logger.warn("Could not create next API request for operation, finishing")
            finishOperation(operation)
            return
        }

        if (!updateConnectionState()) {
            completeWithErrorCode(operation, 33)
            return
        }

        // scheduleTimeout also cancels, so this pair restarts the full timeout just before the
        // send.
        cancelTimeout(operation)
        scheduleTimeout(operation)
        eventHandler.handleRequest(operation, apiRequest)
    }

    /**
     * Used for timeouts and BLE fallback. A null or canceled operation is dropped without
     * reporting; a canceled operation's device slot is freed.
     */
    private fun retryOperation(operation: Operation?, nukiId: Int, preventFutureApiRequests: Boolean) {
        if (operation == null) {
            logger.warn("retry will be ignored as operation is not alive anymore")
            scheduleQueueProcessing()
            return
        }

        cancelTimeout(operation)
        // remove(nukiId, operation) frees the slot only if it still belongs to this operation, so
        // a newer operation for the same device is not evicted.
        if (operation.canceled) {
            logger.warn("retry will be ignored as operation has been canceled")
            activeOperations.remove(nukiId, operation)
            scheduleQueueProcessing()
            return
        }

        // A disallowed retry still ends through finishOperation, so its result comes from
        // buildResult.
        if (!operation.canRetry()) {
            logger.warn("retry will be ignored as it is disallowed")
            finishOperation(operation)
            return
        }

        // Only API_AND_BLE operations (type 4) may fall back to BLE
        if (operation.data.getOperationType() != 4) {
            if (logger.isDebugEnabled) {
                logger.debug("operation will not be retried via ble as its no OperationData.API_AND_BLE_OPERATION")
            }
            // Example: an operation that is not type 4, whose onApiError returned 35, arrives with
            // preventFutureApiRequests = false, so its error result gets detailed state 505. The
            // same operation timing out keeps the plain error result.
            val result = operation.createErrorResult(3)
            if (!preventFutureApiRequests) {
                if (logger.isInfoEnabled) {
                    logger.info("operation preventFutureApiRequests == false, setting detailed error state to device offline")
                }
                result.detailedErrorState = 505
            }
            reportCompletion(operation, result)
            activeOperations.remove(getNukiId(operation))
            scheduleQueueProcessing()
            return
        }

        if (logger.isDebugEnabled) {
            logger.debug("retrying operation via ble: $operation")
        }

        // If the key passed in is 0, the raw id is read again from the operation data; only a
        // non-zero id triggers the offline message below.
        var deviceId = nukiId
        val operationData = operation.data
        if (deviceId == 0 && operationData is NukiOperationData) {
            deviceId = operationData.getNukiId()
        }
        // Only the timeout path, with preventFutureApiRequests = true, reports the device offline;
        // the 35 path from onApiError does not.
        if (preventFutureApiRequests && deviceId != 0) {
            dispatcherCallback.onMessage(DeviceOfflineResponse(deviceId))
        }

        // Example: a type-4 operation for device 42 that times out sends
        // DeviceOfflineResponse(42), frees key 42 and reports buildResult() to the callbacks.
        activeOperations.remove(getNukiId(operation))
        val result = operation.buildResult()
        reportCompletion(operation, result)
        scheduleQueueProcessing()
    }

    /**
     * Stamps the result with generatedBy 3 and offers it to operationCallback. A true return, no
     * callback or an exception all pass the result on to dispatcherCallback.onResult; a false
     * return leaves it with the callback alone. The callers here ignore the returned flag.
     */
    private fun reportCompletion(operation: Operation, result: Result): Boolean {
        var deferred = true

        operationCallback?.let { callback ->
            try {
                result.setGeneratedBy(3)
                deferred = callback.handleResult(operation, result)
                val status = if (deferred) "reported" else "deferred for retry"
                logger.debug("Operation completion $status for result: ${result.operationData?.transactionId}")
            } catch (e: Exception) {
                logger.error("Error reporting operation completion", e)
                deferred = true
            }
        }

        if (deferred) {
            dispatcherCallback.onResult(result)
        }
        return deferred
    }

    /**
     * Cancels the timeout first, then reports buildResult(), then frees the device slot and posts
     * a drain so the next operation for that device can start.
     */
    private fun finishOperation(operation: Operation) {
        if (logger.isInfoEnabled) {
            logger.info("finished API operation $operation")
        }
        cancelTimeout(operation)

        val result = operation.buildResult()
        reportCompletion(operation, result)

        activeOperations.remove(getNukiId(operation))
        scheduleQueueProcessing()
    }

    /**
     * The finally block cancels the timeout, frees the slot and posts a drain even if
     * onProtocolError, buildResult or reporting throws, so one failing operation does not keep
     * holding its device's slot.
     */
    private fun completeWithErrorCode(operation: Operation, errorCode: Int) {
        try {
            operation.onProtocolError(errorCode)
            val result = operation.buildResult()
            reportCompletion(operation, result)
        } finally {
            cancelTimeout(operation)
            activeOperations.remove(getNukiId(operation))
            scheduleQueueProcessing()
        }
    }

    /**
     * Returns the cached handler for the operation's device id; with create = false, a missing
     * handler yields null. Creating one reads the device key from AppContext and returns null if
     * anything throws, which callers turn into error code 33 or a finish.
     */
    private fun getOrCreateEventHandler(
        operation: Operation,
        create: Boolean
    ): ApiEventHandler? {
        val nukiId = getNukiId(operation)
        val handler = eventHandlers[nukiId]
        if (handler != null) {
            if (logger.isTraceEnabled) {
                logger.trace("Found existing API event handler for device $nukiId")
            }
            return handler
        }
        if (!create) {
            return null
        }

        return try {
            val deviceKey = AppContext.getInstance().getDeviceKey(nukiId)
            val created = DeviceApiEventHandler(
                nukiId = nukiId,
                secretKey = deviceKey,
                handlerListener = object : ApiEventHandlerListener {
                    // Responses are posted to the worker thread, so they are handled in order with
                    // drains and timeouts.
                    override fun onResponse(operation: Operation, response: ApiResponse4) {
                        if (!workerExecutor.isShutdown) {
                            workerExecutor.execute { handleResponse(operation, response) }
                        }
                    }

                    // Errors are handled directly on the thread that reports them, not posted to
                    // the worker.
                    override fun onError(operation: Operation, errorCode: Int) {
                        completeWithErrorCode(operation, errorCode)
                    }
                },
                retryPolicy = retryPolicy
            )
            eventHandlers[nukiId] = created
            logger.debug("Created new API event handler for device $nukiId")
            created
        } catch (e: Exception) {
            logger.error("Failed to create API event handler for device $nukiId", e)
            null
        }
    }

    /**
     * Operation data that isn't NukiOperationData, or a non-positive id, maps to 0. Example: id 42
     * gives 42, and id -1 gives 0.
     */
    private fun getNukiId(operation: Operation): Int {
        val nukiId = (operation.data as? NukiOperationData)?.getNukiId() ?: 0
        return nukiId.takeIf { it > 0 } ?: 0
    }

    /**
     * Reads FeatureFlags.isApiEnabled() on every call; apiConnected only serves to propagate each
     * flip once.
     */
    fun updateConnectionState(): Boolean {
        val connected = FeatureFlags.isApiEnabled()
        if (connected != apiConnected) {
            apiConnected = connected
            propagateConnectionStatus()
        }
        return connected
    }

    /**
     * Reads the flag again instead of using apiConnected and pushes it to every device id the
     * manager tracks; without a manager it does nothing.
     */
    private fun propagateConnectionStatus() {
        val manager = connectionStatusManager ?: return
        val connected = FeatureFlags.isApiEnabled()
        val trackedDevices = manager.getConnectedDeviceIds()
        if (trackedDevices.isEmpty()) {
            logger.debug("No devices tracked yet for API status update: connected=$connected")
        } else {
            logger.debug("Updating API status for ${trackedDevices.size} tracked devices: connected=$connected")
            trackedDevices.forEach { deviceId ->
                manager.setApiConnected(deviceId, connected)
            }
        }
        logger.debug("Global API connectivity status: $connected")
    }

}
