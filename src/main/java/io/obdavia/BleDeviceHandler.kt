/*
 * Runs BLE operations for the single device whose address is mac, one at a time. executeOperation
 * claims the handler through operationBusy and currentOperation, then a coroutine starts the
 * operation's timer, connects or waits for a connection, and passes the operation to
 * BleDeviceConnection.prepareConnection. Connection state changes and device answers arrive as
 * BleMessage values on an unbounded channel read by one coroutine. That coroutine sends the next
 * request on each Timeout message, forwards responses to the dispatcher and ends the operation on
 * a final answer. Finish, failure, timeout, cancel and stop all clear the current operation before
 * operationCompletionCallback decides whether the result reaches dispatcher.dispatchResult.
 */
package io.obdavia

import io.obdavia.core.communication.blessed.ConnectionFailedException
import io.obdavia.core.communication.blessed.ConnectionState
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

/**
 * When operationCompletionCallback is null, every result is dispatched; otherwise its handleResult
 * return value decides, and false keeps the result from the dispatcher. The same
 * coroutineDispatcher runs this handler's scope and the BleDeviceConnection it creates.
 */
class BleDeviceHandler(
    private val bluetoothCentral: BluetoothCentral,
    val mac: String,
    private val dispatcher: DispatcherCallback,
    private val operationCompletionCallback: OperationCompletionCallback? = null,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    private val logger = Logger.getLogger(BleDeviceHandler::class.java)
    /**
     * Its sendMessageToChannel hook is set in init, so events from this connection go through the
     * same message queue as the handler's own messages.
     */
    private val connection = BleDeviceConnection(bluetoothCentral, mac, coroutineDispatcher)
    /**
     * Claimed by compareAndSet in executeOperation and released together with currentOperation;
     * while it is true, a second executeOperation call throws instead of queueing.
     */
    private val operationBusy = AtomicBoolean(false)
    /**
     * Compared by transactionId in the wait loop and in the timer, so those code paths can tell
     * whether their operation was cancelled or replaced while they were suspended.
     */
    private val currentOperation = AtomicReference<Operation?>(null)
    /**
     * With a SupervisorJob, a failing child coroutine such as a timer or a connect attempt does
     * not cancel the message consumer or the other children.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)
    /**
     * Set to true only when the consumer handles Connected or when a connect reports
     * CONNECTION_ALREADY_EXISTS; waitForConnectionAndExecute polls it to know the link is ready.
     */
    private val connected = AtomicBoolean(false)
    /**
     * Holds only the proactive connect started by establishConnection; it is cancelled before a
     * new one starts and again in stop.
     */
    private var connectionJob: Job? = null
    /**
     * Stops a second connect from starting while one is in flight; it is cleared on Connected, on
     * connect failure, on disconnect, on operation failure and in stop.
     */
    private val connecting = AtomicBoolean(false)
    /**
     * Holds the latest timer; startOperationTimeout replaces the reference, and
     * resetOperationTimeout is the only place that cancels it.
     */
    private var timeoutJob: Job? = null
    private var messageChannelJob: Job? = null

    /**
     * All events for the handler, both those posted by the connection and those posted by
     * onConnectionStateChanged, are handled one after another in the order they were posted.
     */
    sealed class BleMessage {
        object Connected : BleMessage()
        object Disconnected : BleMessage()
        /**
         * The timeout value is passed on as the request delay for the next write; the default is
         * 0.
         */
        class Timeout(val timeout: Long = 0) : BleMessage()
        /**
         * When restart is true, the current operation gets a fresh full timer. This is how the
         * timer is started again as the device answers.
         */
        class OperationTimeout(val restart: Boolean) : BleMessage()
        class BleFailure(val error: Int) : BleMessage()
        object OperationFinished : BleMessage()
        class MessageReceived(val nukiId: Int, val transactionId: Int, val response: BleResponse) : BleMessage()
        /**
         * Same as MessageReceived, except that after dispatching it also ends the current
         * operation.
         */
        class FinalMessageReceived(val nukiId: Int, val transactionId: Int, val response: BleResponse) : BleMessage()
        /**
         * There is no branch for Idle, so it reaches the else branch and is only logged.
         */
        object Idle : BleMessage()
    }

    private val messageChannel = Channel<BleMessage>(Channel.UNLIMITED)

    init {
        // Because the connection posts instead of calling back directly, its events are processed
        // on the consumer coroutine and cannot overlap with each other.
        connection.sendMessageToChannel = { message ->
            postMessage(message)
        }
        // The consumer starts during construction, so messages posted before the first operation
        // are still queued and handled.
        startMessageChannel()
        logger.debug("BleDeviceHandler initialized for MAC: $mac")
    }

    private fun startMessageChannel() {
        // A single coroutine reads the channel and suspends inside handlers such as
        // handleNextRequest, so later messages wait until the current one has been fully handled.
        messageChannelJob = coroutineScope.launch {
            messageChannel.consumeEach { message ->
                when (message) {
                    is BleMessage.Connected -> {
                        logger.debug("Connection established for device $mac")
                        connected.set(true)
                        connecting.set(false)
                    }
                    is BleMessage.Timeout -> {
                        // Each Timeout message sends the next packet of the current operation, or
                        // ends the operation when no packet is left.
                        handleNextRequest(message.timeout)
                    }
                    is BleMessage.OperationFinished -> {
                        finishCurrentOperation()
                    }
                    is BleMessage.Disconnected -> {
                        logger.debug("Device disconnected for device $mac")
                        // While the connection's own connect job is still running, disconnects are
                        // expected and do not count as losing the link.
                        if (connection.connectionJob?.isActive == true) {
                            logger.debug("Connection job was running - disconnects can happen therefore ignoring here")
                            return@consumeEach
                        }
                        // A link made again since (an operation connected anew) is not ended by the
                        // old link's disconnect, which can reach here after it.
                        if (connection.getConnectionState() == ConnectionState.CONNECTED) {
                            return@consumeEach
                        }
                        // Only an unexpected disconnect reaches this point; an operation still
                        // running is failed with an error result and loses its timer.
                        connected.set(false)
                        currentOperation.get()?.let {
                            logger.error("Device disconnected during operation - notifying operation and ending")
                            handleOperationFailure(it, Exception("Device disconnected"))
                        }
                    }
                    is BleMessage.BleFailure -> {
                        logger.debug("BLE failure occurred: ${message.error}")
                        // Only a current operation is affected: it receives the status error, then
                        // ends through buildResult, not as an error result.
                        currentOperation.get()?.let {
                            it.onStatusError(message.error)
                            finishCurrentOperation()
                        }
                    }
                    is BleMessage.OperationTimeout -> {
                        logger.debug("Operation timeout ended, restart: ${message.restart}")
                        resetOperationTimeout(message.restart)
                    }
                    is BleMessage.MessageReceived -> {
                        logger.debug("BLE message received for nukiId: ${message.nukiId}, transactionId: ${message.transactionId}")
                        // Intermediate answers are forwarded but leave the operation open, so its
                        // timer keeps running until a final answer or an OperationTimeout restart.
                        dispatcher.onStatusEvent(message.nukiId, message.transactionId, message.response)
                    }
                    is BleMessage.FinalMessageReceived -> {
                        logger.debug("Final BLE message received for nukiId: ${message.nukiId}, transactionId: ${message.transactionId}")
                        dispatcher.onStatusEvent(message.nukiId, message.transactionId, message.response)
                        finishCurrentOperation()
                    }
                    else -> {
                        logger.debug("Ignoring message: ${message::class.java.simpleName}")
                    }
                }
            }
        }
    }

    /**
     * Waits in 100 ms steps, with at least 10 of them. An operation timeout of 5000 gives 50
     * steps, about 5 s; a timeout of 300 gives 3 steps, raised to 10, about 1 s. The loop stops
     * early once connected is true or once currentOperation stops matching this transactionId, for
     * example after the timer or a cancel has cleared it.
     */
    private suspend fun waitForConnectionAndExecute(operation: Operation) {
        logger.debug("Waiting for connection to establish for operation ${operation.data.transactionId}")
        val timeoutMs = operation.timeout

        // Check if we're actually connected
        if (connection.getConnectionState() != ConnectionState.CONNECTED) {
            // A connected flag left true from an earlier link would otherwise end the wait at
            // once, even though the link is down.
            connected.set(false)
        }

        // Poll in 100 ms steps, at least 10 times
        val attempts = (timeoutMs / 100).coerceAtLeast(10)

        for (i in 0 until attempts) {
            if (currentOperation.get()?.data?.transactionId != operation.data.transactionId) {
                // Operation was cancelled or changed
                break
            }
            if (connected.get()) {
                // break early if already connected
                break
            }
            kotlinx.coroutines.delay(100)
        }

        // Now execute the operation
        if (currentOperation.get()?.data?.transactionId != operation.data.transactionId) {
            logger.debug("Operation ${operation.data.transactionId} no longer current after wait, skipping")
            return
        }

        if (connected.get()) {
            logger.debug("Connection fully established, executing operation ${operation.data.transactionId}")
            prepareAndExecute(operation)
        } else {
            logger.error("Failed to establish connection for operation ${operation.data.transactionId}")
            // The wait ran out without a Connected message, so the operation ends with an error
            // result and both connection flags are reset.
            handleOperationFailure(operation, Exception("Connection failed"))
        }
    }

    /**
     * Acts only when the current operation carries a SecureCommand with this nukiId. Unlike
     * cancelOperationByTransactionId, it ends the operation at once even when the operation has
     * already started.
     */
    fun cancelOperationForNukiId(nukiId: Int) {
        logger.debug("Cancelling operation for nukiId $nukiId on device $mac")
        currentOperation.get()?.let { operation ->
            if (operation.data is SecureCommand && (operation.data as SecureCommand).nukiId == nukiId) {
                logger.debug("Cancelling current operation ${operation.data.transactionId} for nukiId $nukiId")
                operation.cancel()
                // The timer is stopped first so that it cannot report a second result for this
                // operation later.
                resetOperationTimeout()
                val result = operation.createErrorResult(2)
                // The handler is freed before the callback and the dispatcher run, so code they
                // trigger sees no busy operation.
                clearCurrentOperation()
                if (operationCompletionCallback?.handleResult(operation, result) ?: true) {
                    dispatcher.dispatchResult(result)
                    logger.debug("Cancellation result reported for operation ${operation.data.transactionId}")
                } else {
                    logger.debug("Cancellation result deferred for retry for operation ${operation.data.transactionId}")
                }
            }
        }
    }

    /** The operation is this handler's current one: it times it itself (its connection wait, its timeout started anew with each answer of the device). */
    fun isCurrentOperation(transactionId: Int) = currentOperation.get()?.data?.transactionId == transactionId

    /**
     * Every path that ends an operation, except stop and the silent cancel, frees the handler
     * through this method; those two reset the same pair directly.
     */
    private fun clearCurrentOperation() {
        logger.debug("Cleared currentOperation")
        currentOperation.set(null)
        operationBusy.set(false)
    }

    /**
     * Does nothing if no timer was ever started. With restart, a new timer is started only if an
     * operation is still current; for example, a restart after the operation was cleared just
     * cancels the old timer.
     */
    private fun resetOperationTimeout(restart: Boolean = false) {
        timeoutJob?.let { job ->
            job.cancel()
            if (restart) {
                currentOperation.get()?.let {
                    startOperationTimeout(it)
                }
            }
        }
    }

    private fun startOperationTimeout(operation: Operation) {
        // The timer job is not cancelled when the operation ends by itself; it is cancelled only
        // through resetOperationTimeout.
        timeoutJob = coroutineScope.launch {
            logger.warn("Operation timeout for ${operation.data.transactionId} scheduled in ${operation.timeout} ms")
            delay(operation.timeout.toLong())
            logger.debug("Timeout reached for Operation ${operation.data.transactionId}")

            // Only process timeout if this operation is still the current one
            val currentOp = currentOperation.get()
            // A timer that outlives its operation finds another transactionId, or none, and exits
            // without reporting.
            if (currentOp?.data?.transactionId != operation.data.transactionId) {
                logger.debug("Operation ${operation.data.transactionId} no longer current at timeout, skipping")
                return@launch
            }

            // The handler is cleared before the result is reported, the same as on the other error
            // paths.
            val result = operation.createErrorResult(2)
            clearCurrentOperation()

            if (operationCompletionCallback?.handleResult(operation, result) ?: true) {
                dispatcher.dispatchResult(result)
                logger.debug("Timeout result reported for operation ${operation.data.transactionId}")
            } else {
                logger.debug("Timeout result deferred for retry for operation ${operation.data.transactionId}")
            }

            // After a timeout the link is ended, so the next operation starts from a fresh
            // connection instead of reusing one in an unknown state.
            try {
                connection.endConnection()
            } catch (e: Exception) {
                logger.warn("Error ending connection after timeout for device $mac", e)
            }
        }
    }

    /**
     * Returns as soon as the operation is set as current; connecting and sending run in the scope.
     * The precondition is that no operation is running, otherwise IllegalStateException names the
     * busy transactionId.
     */
    fun executeOperation(operation: Operation) {
        logger.debug("Executing operation ${operation.data.transactionId} directly on device $mac")

        // Check if device is busy
        if (!operationBusy.compareAndSet(false, true)) {
            throw IllegalStateException("Cannot execute operation ${operation.data.transactionId} - device $mac is busy with operation ${currentOperation.get()?.data?.transactionId ?: "unknown"}")
        }

        try {
            // Set the current operation immediately
            currentOperation.set(operation)
            logger.debug("Set currentOperation to ${operation.data.transactionId}")

            // Execute the operation asynchronously
            coroutineScope.launch {
                try {
                    executeOperationInternal(operation)
                } catch (e: Exception) {
                    logger.error("Error executing operation ${operation.data.transactionId} on device $mac", e)
                    handleOperationFailure(operation, e)
                }
            }
        } catch (e: Exception) {
            // Clean up on error
            currentOperation.set(null)
            operationBusy.set(false)
            throw e
        }
    }

    /**
     * Picks a path from the link state: ready, in progress, or absent. Each path leads to
     * prepareAndExecute or to a failure.
     */
    private suspend fun executeOperationInternal(operation: Operation) {
        try {
            logger.debug("Executing operation ${operation.data.transactionId} on device $mac")

            // Start operation timeout
            startOperationTimeout(operation)

            // Check if we have a connection
            val isConnected = bluetoothCentral.getConnectedPeripherals().any { it.getNukiId() == mac }
            val connectionState = if (isConnected) ConnectionState.CONNECTED else bluetoothCentral.getPeripheral(mac).getConnectionState()

            when (connectionState) {
                ConnectionState.CONNECTED -> {
                    // Already connected, but check if we're truly ready
                    if (connected.get()) {
                        // We are connected and ready - execute immediately
                        logger.debug("Connection already established and ready for operation ${operation.data.transactionId}")
                        prepareAndExecute(operation)
                    } else {
                        // Connected but not yet ready - wait
                        logger.debug("Connection established but not ready, waiting for service discovery for operation ${operation.data.transactionId}")
                        waitForConnectionAndExecute(operation)
                    }
                }
                ConnectionState.CONNECTING -> {
                    // Connection in progress, wait for it
                    logger.debug("Connection already in progress (state: $connectionState) for operation ${operation.data.transactionId}, waiting...")
                    waitForConnectionAndExecute(operation)
                }
                else -> {
                    // Need to establish connection
                    logger.debug("No connection (state: $connectionState), establishing for operation ${operation.data.transactionId}")

                    // Another caller, such as establishConnection, is already connecting, so this
                    // operation only waits for that attempt.
                    if (!connecting.compareAndSet(false, true)) {
                        logger.debug("Connection attempt already in progress for device $mac")
                        waitForConnectionAndExecute(operation)
                        return
                    }

                    try {
                        connection.initiateDeviceConnection()
                        // initiateDeviceConnection only starts the connect; readiness comes later
                        // through the Connected message that the wait loop polls for.
                        waitForConnectionAndExecute(operation)
                    } catch (e: ConnectionFailedException) {
                        // An existing connection reported by the library is treated as ready, and
                        // the operation is sent without waiting.
                        if (e.message?.contains("CONNECTION_ALREADY_EXISTS") == true) {
                            // Device is already connected according to blessed BLE library, proceed with operation
                            logger.warn("Device $mac is already connected according to blessed BLE library during operation execution, treating as successful connection")
                            connecting.set(false)
                            connected.set(true)
                            prepareAndExecute(operation)
                        } else {
                            logger.error("Connection failed for operation ${operation.data.transactionId}", e)
                            connecting.set(false)
                            // Other connect failures clear the connecting flag and are rethrown,
                            // so executeOperation's catch fails the operation.
                            throw e
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logger.error("Error during operation execution for ${operation.data.transactionId}", e)
            throw e
        }
    }

    /**
     * Only matches the current operation. Calling cancel() marks it, so if its data is not
     * cancelable, the next Timeout message in handleNextRequest ends it through buildResult.
     */
    fun cancelOperationByTransactionId(transactionId: Int) {
        logger.debug("Cancelling operation by transaction ID $transactionId on device $mac")
        currentOperation.get()?.let { operation ->
            if (operation.data.transactionId == transactionId) {
                logger.debug("Cancelling current operation $transactionId")
                operation.cancel()
                // A started operation keeps the device until the answer to its request on the way ends it (or its
                // timeout does): freed now, the next operation's challenge request would cross that answer.
                if (operation.isStarted) return
                resetOperationTimeout()
                val result = operation.createErrorResult(2)
                clearCurrentOperation()
                if (operationCompletionCallback?.handleResult(operation, result) ?: true) {
                    dispatcher.dispatchResult(result)
                    logger.debug("Cancellation result reported for operation ${operation.data.transactionId}")
                } else {
                    logger.debug("Cancellation result deferred for retry for operation ${operation.data.transactionId}")
                }
            }
        }
    }

    /**
     * Frees the handler and stops the timer, but neither cancels the operation nor reports a
     * result; the link is also left as it is.
     */
    fun silentlyCancelOperationByTransactionId(transactionId: Int) {
        logger.debug("Silently cancelling operation by transaction ID $transactionId on device $mac")

        // Cancel and clean up operation if it matches
        currentOperation.get()?.let { operation ->
            if (operation.data.transactionId == transactionId) {
                logger.debug("Silently cancelling current operation $transactionId")
                // The operation itself is not cancelled
                // Just reset the handler state and timeout
                resetOperationTimeout()
                logger.debug("Cleared currentOperation silently")
                currentOperation.set(null)
                operationBusy.set(false)
                // No callbacks or result dispatch - completely silent
            }
        }
    }

    /**
     * Returns true when a connect is already up, already in progress or has just been launched, so
     * true does not mean the link is ready. It returns false only when reading the state throws.
     */
    fun establishConnection(): Boolean {
        logger.debug("Establishing proactive BLE connection for device $mac")

        return try {
            val currentState = connection.getConnectionState()
            when (currentState) {
                ConnectionState.CONNECTED -> {
                    logger.debug("Device $mac is already connected (state: $currentState)")
                    return true
                }
                ConnectionState.CONNECTING -> {
                    logger.debug("Device $mac is already connecting (state: $currentState), no need to initiate another connection")
                    return true
                }
                else -> {
                    // Start connection process for all other states
                    logger.debug("Device $mac is in state $currentState, starting connection process")
                    // Shares the connecting guard with executeOperationInternal, so only one of
                    // them can start a connect at a time.
                    if (!connecting.compareAndSet(false, true)) {
                        logger.debug("Connection attempt already in progress for device $mac")
                        return true
                    }

                    // Cancel any existing connection job
                    connectionJob?.cancel()

                    // The connect runs in the background; when it succeeds, only the later
                    // Connected message sets connected to true.
                    connectionJob = coroutineScope.launch {
                        try {
                            logger.debug("Initiating proactive connection for device $mac")
                            connection.initiateDeviceConnection()
                        } catch (e: ConnectionFailedException) {
                            // As in executeOperationInternal, the library reporting an existing
                            // connection is taken as success and marks the link ready.
                            if (e.message?.contains("CONNECTION_ALREADY_EXISTS") == true) {
                                // Device is already connected according to blessed BLE library, treat as success
                                logger.warn("Device $mac is already connected according to blessed BLE library, treating as successful connection")
                                connecting.set(false)
                                connected.set(true)
                            } else {
                                logger.warn("Failed to establish proactive connection for device $mac", e)
                                connecting.set(false)
                            }
                        } catch (e: Exception) {
                            logger.warn("Failed to establish proactive connection for device $mac", e)
                            connecting.set(false)
                        }
                    }
                    true
                }
            }
        } catch (e: Exception) {
            logger.error("Error establishing connection for device $mac", e)
            false
        }
    }

    fun getNukiId(): Int {
        // The result is -1 when there is no current operation and also when the operation carries
        // no SecureCommand.
        return currentOperation.get()?.let { op ->
            if (op.data is SecureCommand) {
                (op.data as SecureCommand).nukiId
            } else -1
        } ?: -1
    }

    /**
     * Any exception from prepareConnection fails the operation right away, with the flags and the
     * timer reset.
     */
    private suspend fun prepareAndExecute(operation: Operation) {
        logger.debug("Preparing connection for operation ${operation.data.transactionId}")
        try {
            connection.prepareConnection(operation)
            logger.debug("Operation ${operation.data.transactionId} prepared and executing")
        } catch (e: Exception) {
            logger.error("Error preparing connection for operation ${operation.data.transactionId}", e)
            handleOperationFailure(operation, e)
        }
    }

    /**
     * Sends one packet of the current operation. requestDelay comes from the Timeout message and
     * is passed on only to writes, not to reads.
     */
    private suspend fun handleNextRequest(requestDelay: Long) {
        logger.debug("handleNextRequest called with delay: $requestDelay")

        currentOperation.get()?.let { operation ->
            logger.debug("Processing next request for operation ${operation.data.transactionId}")

            // A canceled operation whose data is not cancelable is ended here through buildResult,
            // and no further packet is sent.
            if (operation.isCanceled && !operation.data.isCancelable) {
                logger.debug("Operation was canceled - ending here")
                finishCurrentOperation()
                return
            }

            // The first packet starts the operation (start), so the responses to it are taken as its answers.
            val request = if (operation.isStarted) operation.getNextRequest() else operation.start()
            // A null packet ends the operation normally, and its result is taken through
            // buildResult rather than as a timeout result.
            if (request == null) {
                logger.debug("No more requests left - operation finished")
                finishCurrentOperation()
                return
            }

            logger.debug("Processing request for operation ${operation.data.transactionId}")
            try {
                // Requests on the secure channels are read; all other requests are written.
                if (isSecureChannel(request.channel)) {
                    connection.readCharacteristic(request)
                } else {
                    // An operation waiting for a response has its packet written without a
                    // response, using the MTU from resolveMtu; otherwise a normal write with the
                    // delay is used.
                    if (operation.isWaitingForResponse) {
                        connection.noResponseWriteCharacteristic(operation, request, requestDelay, false, resolveMtu(operation.data))
                    } else {
                        connection.writeCharacteristic(operation, request, requestDelay)
                    }
                }
            } catch (e: Exception) {
                logger.error("Error processing request for operation ${operation.data.transactionId}", e)
                handleOperationFailure(operation, e)
            }
        } ?: logger.error("handleNextRequest called but currentOperation is null!")
    }

    // Requests on channels 8 to 10 are read instead of written
    private fun isSecureChannel(channel: Int) =
        channel == 8 || channel == 9 || channel == 10


    /**
     * Resets the timer and both connection flags, so the next operation first checks the link
     * again. If building or reporting the result throws, the handler is still freed. The
     * connection itself is not ended here.
     */
    private fun handleOperationFailure(operation: Operation, error: Exception) {
        logger.error("Operation ${operation.data.transactionId} failed on device $mac", error)
        resetOperationTimeout()
        connected.set(false)
        connecting.set(false) // Reset connecting flag on failure
        try {
            val result = operation.createErrorResult(2)
            clearCurrentOperation()

            // Report result unless the callback defers it
            if (operationCompletionCallback?.handleResult(operation, result) ?: true) {
                dispatcher.dispatchResult(result)
                logger.debug("Failure result reported for operation ${operation.data.transactionId}")
            } else {
                logger.debug("Failure result deferred for retry for operation ${operation.data.transactionId}")
            }
        } catch (e: Exception) {
            logger.error("Error reporting operation failure for ${operation.data.transactionId}", e)
            clearCurrentOperation()
        }
    }

    /**
     * Takes the size from the field of the matching data type. A missing or zero value falls back
     * to 247; for example, mtuSize 0 gives 247 and mtuSize 185 gives 185.
     */
    fun resolveMtu(operationData: OperationData): Short {
        val mtuSizeResult: Short? = when (operationData) {
            is DataRecord -> operationData.code
            is FirmwareUpdateRequest -> operationData.mtuSize
            is DataTransferRequest2 -> operationData.mtuSize
            is FirmwareInfoResponse -> operationData.flags
            is TransferParams -> operationData.mtu
            is TransferDataC -> operationData.mtuSize
            is TransferDataD -> operationData.mtuSize
            else -> {
                logger.error("${operationData::class.java.simpleName} did not provide mtu for transfer - ending here")
                -1
            }
        }
        if (mtuSizeResult == null || mtuSizeResult == 0.toShort()) {
            return 247
        }
        return mtuSizeResult
    }

    /**
     * Connected is only posted, so connected becomes true on the consumer, in order with other
     * messages. A disconnect clears both flags at once, before the consumer's own checks run.
     */
    fun onConnectionStateChanged(state: ConnectionState) {
        logger.debug("Connection state changed for device $mac: $state")

        if (state == ConnectionState.CONNECTED) {
            postMessage(BleMessage.Connected)
        } else if (state == ConnectionState.DISCONNECTED) {
            logger.debug("Received device disconnect for device $mac")
            connected.set(false)
            connecting.set(false) // Reset connecting flag on disconnect

            postMessage(BleMessage.Disconnected)
        } else if (state == ConnectionState.CONNECTING) {
            // Connection is being established, but not yet ready
            logger.debug("Device $mac is now connecting")
        }
    }

    /**
     * The normal end of an operation: the result comes from buildResult, not from
     * createErrorResult. With no current operation, it only frees the handler.
     */
    private fun finishCurrentOperation() {
        currentOperation.get()?.let { operation ->
            logger.debug("Operation ${operation.data.transactionId} finished")
            resetOperationTimeout()

            // buildResult runs before the handler is cleared, so the operation still counts as
            // current while its result is built.
            val result = operation.buildResult()
            // The result is marked with the same generator value that the timeout paths pass to
            // createErrorResult.
            result.setGeneratedBy(2)

            // Clear the operation first, then handle callback
            clearCurrentOperation()

            // Report result unless the callback defers it
            val callbackResult = operationCompletionCallback?.handleResult(operation, result) ?: true
            // The completion callback is always asked before the dispatcher, and it can hold the
            // result back.
            if (callbackResult) {
                dispatcher.dispatchResult(result)
                logger.debug("Result reported for operation ${operation.data.transactionId}")
            } else {
                logger.debug("Result deferred for retry for operation ${operation.data.transactionId}")
            }
        } ?: run {
            // No operation to finish, just clear state
            clearCurrentOperation()
        }
    }

    private fun postMessage(message: BleMessage) {
        // The channel is unbounded, so messages are queued without suspending callers
        // and reach the consumer in the order they were posted.
        messageChannel.trySend(message)
    }

    /**
     * The operation gets cancel() and an error result, and the handler is freed directly. Then the
     * connect job, the timer and the message consumer are cancelled, so queued messages are no
     * longer handled. Exceptions are logged, not thrown.
     */
    fun stop() {
        logger.debug("Stopping BleDeviceHandler for device $mac")
        try {
            // Reset state first
            connected.set(false)
            connecting.set(false)

            // Cancel current operation if any
            currentOperation.get()?.let { operation ->
                // Explicitly cancel the operation since it's being stopped
                operation.cancel()

                // Get result and clear operation first
                val result = operation.createErrorResult(2)
                // The handler is freed before the result is reported, as on the other ending
                // paths.
                logger.debug("Cleared currentOperation")
                currentOperation.set(null)
                operationBusy.set(false)

                // Report result unless the callback defers it
                if (operationCompletionCallback?.handleResult(operation, result) ?: true) {
                    dispatcher.dispatchResult(result)
                    logger.debug("Cancellation result reported for operation ${operation.data.transactionId}")
                } else {
                    logger.debug("Cancellation result deferred for retry for operation ${operation.data.transactionId}")
                }
            } ?: run {
                logger.debug("Cleared currentOperation")
                currentOperation.set(null)
                operationBusy.set(false)
            }

            // Cancel jobs
            connectionJob?.cancel()
            timeoutJob?.cancel()
            // After this, messages from the connection are still queued but are no longer handled.
            messageChannelJob?.cancel()

            // End connection last
            coroutineScope.launch {
                try {
                    connection.endConnection()
                } catch (e: Exception) {
                    logger.warn("Error ending connection for device $mac", e)
                }
            }

            logger.debug("BleDeviceHandler stopped for device $mac")
        } catch (e: Exception) {
            logger.error("Error stopping BleDeviceHandler for device $mac", e)
        }
    }
}
