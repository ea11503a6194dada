/*
 * Runs one request and response operation at a time for a single device over an MQTT client, and
 * reports each outcome once, either to the completion callback or to the dispatcher.
 * executeOperation claims the busy flag and stores the operation, then a coroutine starts its
 * timeout timer, waits for a usable connection and publishes the first request. Incoming bytes are
 * queued on a channel and handled one after another: they are parsed, passed through the topic's
 * handler and given to the current operation. The operation returns a code that decides whether to
 * publish the next request, forward a status, keep waiting or complete. Every finishing path
 * clears currentOperation and operationBusy before the result is reported.
 */
package io.obdavia

import io.obdavia.core.communication.ble.CommandPayloadUnknownException
import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.apache.log4j.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Handles MQTT operation communication for a single device.
 */
class DeviceHandler(
    private val mqttClient: MqttClient,
    private val nukiId: Int,
    private val dispatcher: DispatcherCallback,
    private val operationCompletionCallback: OperationCompletionCallback? = null,
    private val mqttResponseWatchdog: MqttWatchdog? = null,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : MqttClient.MessageListener {

    private val logger: Logger = Logger.getLogger(DeviceHandler::class.java)

    /**
     * Busy gate claimed by compareAndSet in executeOperation and released together with
     * currentOperation on every finishing path. The two must change together, or the handler
     * either refuses all work or accepts two operations at once.
     */
    private val operationBusy = AtomicBoolean(false)
    /**
     * The operation that responses, parse failures and timeouts act on. It is atomic because the
     * channel consumer, the executing coroutine, the timer and outside callers all read and write
     * it, possibly on different threads of the default dispatcher.
     */
    private val currentOperation = AtomicReference<Operation?>(null)
    /**
     * The reference is never set back to null after a cancel, so once any timer has existed,
     * restartOperationTimeout(true) can start a new one.
     */
    private var operationTimeoutJob: Job? = null // only one operation can run at a time

    /**
     * SupervisorJob keeps a failing child, such as one unsubscribe, from cancelling the consumer
     * or the timer. stop() cancels single jobs and still launches unsubscribes on this scope, so
     * the scope itself must stay active.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    private val subscriptionsActive = AtomicBoolean(false)
    /**
     * Response topics this handler has subscribed to. Set.add returns true only for a topic not
     * yet present, so each topic is subscribed once. The set is emptied in stop().
     */
    private val topicSubscriptions: ConcurrentHashMap.KeySetView<ConnectionHandler, Boolean> = ConcurrentHashMap.newKeySet()

    /**
     * An unbounded channel: a send never waits, and the consumer started in init takes the
     * messages one at a time in the order they were sent.
     */
    private val messageChannel = Channel<MqttOperationMessages>(Channel.UNLIMITED)
    /**
     * Job of the single consumer coroutine. Cancelling it in stop() ends message handling for this
     * handler.
     */
    private var messageChannelJob: Job? = null

    init {
        // The consumer starts at construction, so onMqttMessage may be called as soon as the
        // handler exists.
        startMessageChannel()
        logger.debug("MqttDeviceHandler initialized for device: $nukiId")
    }

    /**
     * Because one coroutine drains the channel, processMqttMessage never overlaps with itself. It
     * can still overlap with the timer and the execution coroutines, which share currentOperation.
     */
    private fun startMessageChannel() {
        messageChannelJob = scope.launch {
            // consumeEach cancels the channel when this coroutine ends, so after stop() trySend
            // fails and later messages are dropped.
            messageChannel.consumeEach { message ->
                when (message) {
                    is MqttOperationMessages.TopicConnected -> {
                        logger.debug("Topic connected: ${message.topic}")
                    }

                    is MqttOperationMessages.MessageReceived -> {
                        logger.debug("Message received on topic: ${message.topic}")
                        // Without this catch, one failing message would end consumeEach and, with
                        // it, all later message handling.
                        try {
                            processMqttMessage(message.topic, message.message)
                        } catch (e: Exception) {
                            logger.error("Error handling message on topic ${message.topic}", e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops this handler: it cancels the timer, settles any current operation with an error
     * result, ends the consumer and unsubscribes every known topic. The unsubscribes run in
     * launched coroutines, so stop() returns before they finish. The outer try keeps stop() from
     * throwing.
     */
    fun stop() {
        logger.debug("Stopping MqttDeviceHandler for device $nukiId")
        try {
            operationTimeoutJob?.cancel()
            // Cancel current operation with timeout result if there is one
            currentOperation.get()?.let { operation ->
                operation.cancel()
                // This uses error code 1, the same code the timeout timer and the cancel methods
                // use.
                val timeoutResult = operation.createErrorResult(1)
                logger.debug("Cleared currentOperation")
                // The state is cleared before the callback runs, so a callback that calls
                // executeOperation finds the handler free.
                currentOperation.set(null)
                operationBusy.set(false)
                
                // If no callback is set, the elvis defaults to true and the result always goes to
                // the dispatcher. A callback returning false keeps the result from the dispatcher,
                // as the log says, to be retried.
                val shouldReport = operationCompletionCallback?.handleResult(operation, timeoutResult) ?: true
                if (shouldReport) {
                    dispatcher.dispatchResult(timeoutResult)
                    logger.debug("Cancellation result reported for operation ${operation.data.transactionId}")
                } else {
                    logger.debug("Cancellation result deferred for retry for operation ${operation.data.transactionId}")
                }
            } ?: run {
                // Even with no operation, the flags are reset, so a stale busy flag cannot survive
                // stop().
                logger.debug("Cleared currentOperation")
                currentOperation.set(null)
                operationBusy.set(false)
            }

            // The timer was already cancelled before the operation was cleared.
            operationTimeoutJob?.cancel()
            messageChannelJob?.cancel()

            // Unsubscribe from all active topics
            topicSubscriptions.forEach { topicHandler ->
                scope.launch {
                    // Each topic is unsubscribed in its own coroutine, so one failure is logged
                    // and does not stop the others.
                    try {
                        mqttClient.unsubscribe(topicHandler)
                        logger.debug("Unsubscribed from topic $topicHandler for device $nukiId")
                    } catch (e: Exception) {
                        logger.warn("Error unsubscribing from topic $topicHandler for device $nukiId", e)
                    }
                }
            }
            // The launched coroutines already captured their topics, so clearing now does not
            // affect them. A later processNextRequest will subscribe again because add returns
            // true once more.
            topicSubscriptions.clear()
            subscriptionsActive.set(false)

            logger.debug("MqttDeviceHandler stopped for device $nukiId")

        } catch (e: Exception) {
            logger.error("Error stopping MqttDeviceHandler for device $nukiId", e)
        }
    }

    /**
     * On an unlimited channel trySend never suspends. Its result is ignored, so a failed send is
     * silent.
     */
    override fun onMqttMessage(topic: ConnectionHandler, message: ByteArray) {
        // Messages are queued and handled one at a time, in arrival order, by the channel consumer.
        messageChannel.trySend(MqttOperationMessages.MessageReceived(topic, message))
    }

    /**
     * Parses the bytes with the topic's parser. A decryption failure completes the current
     * operation with the exception's code, any other failure except an unknown payload completes
     * it with 26, and no operation means nothing is completed. Only a successful parse goes on to
     * the topic handler.
     */
    private suspend fun processMqttMessage(topic: ConnectionHandler, message: ByteArray) {
        run {
            logger.info("received mqtt message ${message.toHex()} on topic=${topic.toString()}")

            val parser = topic.parser

            var parsedMessage: MqttMessage? = null
            val result = parser.parse(message)
            // parsedMessage stays null on any failure, and that null ends processing further down.
            result.onSuccess { parsedMessage = it }

            if (result.exceptionOrNull() != null) {
                val err = result.exceptionOrNull()
                when (err) {
                    is MqttMessageParser.DecryptionException -> {
                        logger.error("could not decrypt payload")
                        // The error code comes from the exception itself, not from a fixed value.
                        currentOperation.get()?.let { operation ->
                            completeOperation(operation, err.code)
                        }
                    }
                    is CommandPayloadUnknownException -> {
                        // The current operation is left untouched. parsedMessage is still null, so
                        // this message is then dropped at the return below.
                        logger.warn("payload partly unknown, ignoring.")
                    }
                    else -> {
                        logger.error("failed during message parsing, error=${err?.message}")
                        // Any parse error not matched above is passed to the operation as code 26.
                        currentOperation.get()?.let { operation ->
                            completeOperation(operation, 26)
                        }
                    }
                }
            }

            // For example, a CommandPayloadUnknownException leaves parsedMessage null, so the
            // function returns here without reaching the topic handler.
            val mqttMessage = parsedMessage ?: return

            // The topic handler may return a push message, a response, or something else. Only a
            // ResponseMessage reaches the current operation.
            val response = topic.handleMessage(mqttMessage)

            when (response) {
                is MqttMessage.PushMessage -> {
                    // push messages are not handled here
                }
                is MqttMessage.ResponseMessage -> {
                    handleMqttResponse(response)
                }
                else -> {
                    // the topic's handler consumed the message
                }
            }
        }
    }

    /**
     * Cancels the current operation immediately
     */
    fun cancelOperation() {
        // Follows the same steps as stop() for the operation: mark it cancelled, stop the timer,
        // report an error result with code 1. It leaves the consumer and the subscriptions
        // running. With no current operation it does nothing.
        logger.debug("Cancelling operation for nukiId $nukiId")

        currentOperation.get()?.let { operation ->
            logger.debug("Cancelling current operation ${operation.data.transactionId} for nukiId $nukiId")
            operation.cancel()
            // With reuseOperation false this only cancels the timer, so it cannot fire a second
            // result for this operation.
            restartOperationTimeout(reuseOperation = false)

            val timeoutResult = operation.createErrorResult(1)
            logger.debug("Cleared currentOperation")
            currentOperation.set(null)
            operationBusy.set(false)
            
            val shouldReport = operationCompletionCallback?.handleResult(operation, timeoutResult) ?: true
            if (shouldReport) {
                dispatcher.dispatchResult(timeoutResult)
                logger.debug("Cancellation result reported for operation ${operation.data.transactionId}")
            } else {
                logger.debug("Cancellation result deferred for retry for operation ${operation.data.transactionId}")
            }
        }
    }

    /**
     * Cancels a specific operation by transaction ID
     */
    fun cancelOperationByTransactionId(transactionId: Int) {
        // Acts only when the current operation's transaction id matches. For example, if the
        // current id is 7 and 8 is passed, nothing is cancelled or reported.
        logger.debug("Cancelling operation by transaction ID $transactionId on device $nukiId")

        currentOperation.get()?.let { operation ->
            if (operation.data.transactionId == transactionId) {
                logger.debug("Cancelling current operation $transactionId")
                operation.cancel()
                restartOperationTimeout(reuseOperation = false)

                val timeoutResult = operation.createErrorResult(1)
                logger.debug("Cleared currentOperation")
                currentOperation.set(null)
                operationBusy.set(false)

                val shouldReport = operationCompletionCallback?.handleResult(operation, timeoutResult) ?: true
                if (shouldReport) {
                    dispatcher.dispatchResult(timeoutResult)
                    logger.debug("Cancellation result reported for operation ${operation.data.transactionId}")
                } else {
                    logger.debug("Cancellation result deferred for retry for operation ${operation.data.transactionId}")
                }
            }
        }
    }
    
    /**
     * Silently cancels a specific operation without reporting a result.
     * 
     * The currentOperation reference is cleared without calling
     * operationCompletionCallback?.handleResult() or dispatcher.dispatchResult().
     * 
     * @param transactionId The transaction ID of the operation to cancel
     */
    fun silentlyCancelOperation(transactionId: Int) {
        logger.debug("Silently cancelling operation by transaction ID $transactionId on device $nukiId")
        
        currentOperation.get()?.let { operation ->
            if (operation.data.transactionId == transactionId) {
                logger.debug("Silently cancelling current operation $transactionId")
                // Only the timer and this handler's references are reset. The operation object
                // itself is not touched.
                restartOperationTimeout(reuseOperation = false)
                
                logger.debug("Cleared currentOperation silently")
                // Clear the current operation without reporting a result
                currentOperation.set(null)
                operationBusy.set(false)
            }
        }
    }

    /**
     * Clears the current operation and marks the handler as not busy without reporting a result.
     */
    fun clearCurrentOperation() {
        // The timer is left running. A caller that also needs it stopped must call
        // restartOperationTimeout(false), because a running timer still reports the operation it
        // captured.
        logger.debug("Cleared currentOperation")
        currentOperation.set(null)
        operationBusy.set(false)
    }

    /**
     * Cancels the running operation timeout timer, if there is one.
     * 
     * @param reuseOperation If true and a timer was running, starts a new timeout timer for the current operation.
     *                      If false, just cancels the existing timeout timer.
     */
    fun restartOperationTimeout(reuseOperation: Boolean = false) {
        // Example: an earlier timer exists, reuseOperation is true and an operation is current.
        // The old timer is cancelled and a new one starts with the full operation.timeout. If no
        // timer was ever started, nothing happens even when reuseOperation is true.
        operationTimeoutJob?.let { job ->
            job.cancel()

            if (reuseOperation) {
                currentOperation.get()?.let { operation ->
                    startOperationTimeout(operation)
                }
            }
        }
    }

    /**
     * Execute an already-configured operation directly.
     * This method takes a fully configured operation instance and executes it immediately.
     * 
     * @param operation A fully configured operation instance ready for execution
     * @throws IllegalStateException if the device is already busy with another operation
     */
    fun executeOperation(operation: Operation) {
        // Returns once the coroutine is launched. The outcome arrives later through the callback
        // or the dispatcher, never as a return value.
        logger.debug("Executing operation ${operation.data.transactionId} directly for device $nukiId")

        // When two calls race, only one wins the compareAndSet. The other throws without touching
        // currentOperation.
        if (!operationBusy.compareAndSet(false, true)) {
            throw IllegalStateException("Cannot execute operation ${operation.data.transactionId} - device $nukiId is busy with operation ${currentOperation.get()?.data?.transactionId ?: "unknown"}")
        }

        try {
            // Set as current operation
            currentOperation.set(operation)
            logger.debug("Set currentOperation to ${operation.data.transactionId}")
            
            // Execute the operation in a coroutine
            scope.launch {
                try {
                    executeOperationInternal(operation)
                } catch (e: Exception) {
                    logger.error("Error executing operation ${operation.data.transactionId} on device $nukiId", e)
                    // Any exception from the execution path, including the one rethrown below,
                    // becomes an error result with code 1.
                    failOperation(operation, e)
                }
            }

        } catch (e: Exception) {
            // This rolls the state back if storing or launching throws, so the handler is not left
            // busy with nothing running.
            currentOperation.set(null)
            operationBusy.set(false)
            throw e
        }
    }
    
    /**
     * Internal method that handles the actual operation execution logic
     */
    private suspend fun executeOperationInternal(operation: Operation) {
        // The timer starts before the connection check, so time spent waiting for a connection
        // counts against the operation's timeout.
        logger.debug("Executing operation ${operation.data.transactionId} on device $nukiId")

        // Start timeout timer for this operation
        startOperationTimeout(operation)

        try {
            // Check current MQTT connection state before attempting to use it
            val currentState = mqttClient.connectionState.value
            
            // Connected publishes at once and Disconnected fails at once. Any other state waits
            // for one of the two.
            when (currentState) {
                is MqttClient.Disconnected -> {
                    logger.error("MQTT client is disconnected for operation ${operation.data.transactionId}")
                    failOperation(operation, Exception("MQTT client not connected"))
                    return
                }
                is MqttClient.Connected -> {
                    logger.debug("MQTT client is connected for operation ${operation.data.transactionId}")
                    processNextRequest(operation)
                    return
                }
                else -> {
                    // For any other state, wait for the final state with timeout
                    logger.warn("MQTT client is in ${mqttClient.connectionState.value} state for operation ${operation.data.transactionId} - waiting for final state")
                    
                    // Wait for either connection or disconnection with timeout
                    val finalState = withTimeoutOrNull(operation.timeout.toLong()) {
                        // The predicate returns handled, so first() completes only after a
                        // Connected or Disconnected state has been acted on. Intermediate states
                        // return false and collection goes on.
                        var handled = false
                        mqttClient.connectionState.first { state ->
                            when (state) {
                                is MqttClient.Connected -> {
                                    logger.debug("MQTT client became connected for operation ${operation.data.transactionId}, resuming operation")
                                    // This call runs inside withTimeoutOrNull, so its subscribe
                                    // and publish also count against the wait's limit.
                                    processNextRequest(operation)
                                    handled = true
                                }
                                is MqttClient.Disconnected -> {
                                    logger.error("MQTT client disconnected during wait for operation ${operation.data.transactionId}")
                                    failOperation(operation, Exception("MQTT client became disconnected while waiting"))
                                    handled = true
                                }
                                else -> {
                                    // Still in intermediate state, continue waiting
                                }
                            }
                            handled
                        }
                    }
                    
                    // A null here means the operation's timeout elapsed before any connected or
                    // disconnected state arrived. The timer started above runs on its own clock,
                    // so the wait reports only if the timer has not already settled the operation.
                    if (finalState == null) {
                        if (currentOperation.get() !== operation) return
                        logger.error("Timeout expired while waiting for MQTT client to connect for operation ${operation.data.transactionId}")
                        failOperation(operation, Exception("MQTT client timed out waiting for connection"))
                        return
                    }
                }
            }

        } catch (e: Exception) {
            logger.error("Error during operation execution for ${operation.data.transactionId}", e)
            // The rethrow reaches the catch in executeOperation's coroutine, which calls
            // failOperation.
            throw e
        }
    }


    /**
     * Routes a parsed response to the current operation by its type. With no operation active, the
     * response is logged and dropped.
     */
    private suspend fun handleMqttResponse(mqttMessage: MqttMessage) {
        logger.debug("handleMessage - received mqtt response ${mqttMessage.javaClass.simpleName}")

        val operation = currentOperation.get()
        if (operation == null) {
            logger.warn("received mqtt response ${mqttMessage.javaClass.simpleName} while no operation is active - nothing to do")
            return
        }

        val operationId = operation.data.transactionId
        // This handler's device id is passed on as the id for forwarded BLE responses.
        val nukiID = nukiId

        logger.debug("Notifying MQTT watchdog of response for operation ${operationId} (from handleMqttResponse)")
        // The watchdog is told about every response, including those that do not finish the
        // operation. completeOperation notifies it again.
        mqttResponseWatchdog?.notifyResponseReceived(operation)

        when (mqttMessage) {
            is BleResponseMessage -> {
                handleBleResponse(operation, mqttMessage.response, nukiID, operationId)
            }
            is SocketResponseMessage -> {
                handleSocketEvent(operation, mqttMessage.event)
            }
            else -> {
                logger.error("There is no response handling implementation yet for $mqttMessage")
            }
        }
    }

    /**
     * Lets the operation turn the BLE response, or a BleError, into a code. Code 28 forwards and
     * completes with 0, 30 forwards and publishes the next request, 27 only forwards, and any
     * other code goes to handleOperationResponse.
     */
    private suspend fun handleBleResponse(
        operation: Operation,
        bleResponse: BleResponse,
        nukiID: Int,
        operationId: Int,
    ) {
        val next = if (bleResponse is BleError) {
            operation.handleError(bleResponse)
        } else {
            operation.handleResponse2(bleResponse)
        }

        // restart the timeout unless the operation completes or keeps waiting without reset
        if (next !in listOf(25, 34, 28)) {
            // Example: for code 30 the timer restarts, so the next request gets a full
            // operation.timeout. For 34 the old timer keeps counting.
            restartOperationTimeout(reuseOperation = true)
        }

        when (next) {
            28 -> {
                // The status is forwarded before completion, so the dispatcher sees the event
                // before the result.
                forwardBleResponse(nukiID, operationId, bleResponse)
                completeOperation(operation, 0)
            }

            30 -> {
                forwardBleResponse(nukiID, operationId, bleResponse)
                processNextRequest(operation)
            }

            27 -> {
                forwardBleResponse(nukiID, operationId, bleResponse)
            }

            else -> {
                handleOperationResponse(operation, next)
            }
        }
    }

    /**
     * Handles the operation response codes that need no forwarding to the dispatcher.
     */
    private suspend fun handleOperationResponse(operation: Operation, operationResponse: Int) {
        // Handles the codes that forward nothing. 25 completes with 0, 26 and 31 publish the next
        // request, 34 leaves the timer as it is, and 29 restarts it. Any other code is only
        // logged.
        when (operationResponse) {
            25 -> {
                completeOperation(operation, 0)
            }
            26 -> {
                processNextRequest(operation)
            }
            31 -> {
                processNextRequest(operation)
            }
            34 -> {
                logger.info("operation still waiting for further responses, current timeout will not be reset")
            }
            29 -> {
                logger.info("operation still waiting for further responses, resetting timeout")
                restartOperationTimeout(reuseOperation = true)
            }
            else -> logger.warn("operationResponse=${operationResponse}, this case is not handled here")
        }
    }

    /**
     * Forwards a BLE response to the dispatcher.
     */
    private fun forwardBleResponse(nukiId: Int, transactionId: Int, bleResponse: BleResponse) {
        dispatcher.onStatusEvent(nukiId, transactionId, bleResponse)
    }

    /**
     * Follows the same code mapping as handleBleResponse. Events go to dispatcher.onSocketEvent,
     * which takes no device or transaction id.
     */
    private suspend fun handleSocketEvent(operation: Operation, socketEvent: SocketEvent) {
        val next = operation.handleSocketEvent(socketEvent)
        // restart the timeout unless the operation completes or keeps waiting without reset
        if (next !in listOf(25, 34, 28)) {
            restartOperationTimeout(reuseOperation = true)
        }
        when (next) {
            30 -> {
                dispatcher.onSocketEvent(socketEvent)
                processNextRequest(operation)
            }
            27 -> {
                dispatcher.onSocketEvent(socketEvent)
            }
            28 -> {
                dispatcher.onSocketEvent(socketEvent)
                completeOperation(operation, 0)
            }

            else -> handleOperationResponse(operation, next)
        }
    }

    /**
     * Finishes the operation through its own result: notify the watchdog, stop the timer, apply
     * any nonzero error, build the result, clear the state, then report it. For example,
     * completeOperation(op, 22) after a failed publish calls onStatusError(22) before buildResult.
     */
    private fun completeOperation(operation: Operation, error: Int) {
        logger.debug("Operation ${operation.data.transactionId} will be completed now - error: $error")

        logger.debug("Notifying MQTT watchdog of completion for operation ${operation.data.transactionId} (from handleOperationCompletion)")
        mqttResponseWatchdog?.notifyResponseReceived(operation)

        restartOperationTimeout(reuseOperation = false)
        // A zero error leaves the operation's status as its responses set it.
        if (error != 0) {
            operation.onStatusError(error)
        }

        val result = operation.buildResult()

        // Clear current operation before invoking callback
        clearCurrentOperation()
        
        val shouldReport = operationCompletionCallback?.handleResult(operation, result) ?: true
        if (shouldReport) {
            dispatcher.dispatchResult(result)
            logger.debug("Operation result reported for ${operation.data.transactionId}")
        } else {
            logger.debug("Operation result deferred for retry for ${operation.data.transactionId}")
        }
    }

    /**
     * Unlike completeOperation, this always reports createErrorResult(1) and does not notify the
     * watchdog. The catch clears the state even if building or reporting the result throws.
     */
    private fun failOperation(operation: Operation, error: Exception) {
        logger.error("Operation ${operation.data.transactionId} failed on device $nukiId", error)

        restartOperationTimeout(reuseOperation = false)
        try {
            val result = operation.createErrorResult(1)
            // Clear current operation before invoking callback
            clearCurrentOperation()
            
            val shouldReport = operationCompletionCallback?.handleResult(operation, result) ?: true
            if (shouldReport) {
                dispatcher.dispatchResult(result)
                logger.debug("Failure result reported for operation ${operation.data.transactionId}")
            } else {
                logger.debug("Failure result deferred for retry for operation ${operation.data.transactionId}")
            }
        } catch (e: Exception) {
            logger.error("Error reporting operation failure for ${operation.data.transactionId}", e)
            // Clear operation even if reporting fails
            clearCurrentOperation()
        }
    }

    /**
     * Asks OutgoingMessages for the operation's next request. A null means there are no more
     * requests, so the operation completes with 0. Otherwise the handler subscribes to the
     * response topic if needed and publishes. A failed subscribe or publish completes the
     * operation with 22.
     */
    private suspend fun processNextRequest(operation: Operation) {
        logger.debug("Processing next request for operation ${operation.data.transactionId}")

        val message = OutgoingMessages.createMessage(operation)
        if (message == null) {
            logger.warn("mqtt message was null, therefore treating the operation as finished")
            completeOperation(operation, 0)
            return
        }

        var result: Result<Unit>

        // The subscription comes before the publish so a reply cannot arrive on a topic not yet
        // listened to. Example: the first request on topic T subscribes, and a second request on T
        // goes straight to publish.
        if (topicSubscriptions.add(message.responseTopic)) {
            logger.debug("subscribing to response topic for message ${message.toString()}")
            result = mqttClient.subscribe(message.responseTopic, this)
            if (result.isSuccess) {
                logger.debug("successfully subscribed to response topic ${message.responseTopic}")
            }
            if (result.exceptionOrNull() != null) {
                logger.error("failed to subscribe to response topic ${message.responseTopic}")
                // Removing the topic lets the next request try to subscribe again instead of
                // assuming the subscription worked.
                topicSubscriptions.remove(message.responseTopic)
                completeOperation(operation, 22)
                return
            }
        }

        result = mqttClient.publish(message.requestTopic, message.payload)
        if (result.isSuccess) {
            logger.debug("successfully published message")
        }
        if (result.exceptionOrNull() != null) {
            logger.error("failed to publish message")
            completeOperation(operation, 22)
        }
    }

    /**
     * The timer captures this operation. After operation.timeout milliseconds it reports
     * createErrorResult(1) and clears the state, unless restartOperationTimeout cancels it first.
     * The new job replaces the stored reference.
     */
    private fun startOperationTimeout(operation: Operation) {
        operationTimeoutJob = scope.launch {
            logger.warn("Operation timeout for ${operation.data.transactionId} scheduled in ${operation.timeout.toLong()} ms")
            delay(operation.timeout.toLong())

            logger.debug("Timeout reached for Operation ${operation.data.transactionId}")

            val result = operation.createErrorResult(1)
            // Clear current operation before invoking callback
            clearCurrentOperation()
            
            val shouldReport = operationCompletionCallback?.handleResult(operation, result) ?: true
            if (shouldReport) {
                dispatcher.dispatchResult(result)
                logger.debug("Timeout result reported for operation ${operation.data.transactionId}")
            } else {
                logger.debug("Timeout result deferred for retry for operation ${operation.data.transactionId}")
            }
        }
    }

    /**
     * Messages passed through the handler's message channel
     */
    sealed class MqttOperationMessages {
        data class TopicConnected(val topic: ConnectionHandler) : MqttOperationMessages()
        /**
         * equals and hashCode are overridden because a data class compares a ByteArray by
         * reference. With contentEquals, two messages with the same topic and bytes are equal.
         */
        data class MessageReceived(val topic: ConnectionHandler, val message: ByteArray) : MqttOperationMessages() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as MessageReceived

                if (topic != other.topic) return false
                if (!message.contentEquals(other.message)) return false

                return true
            }

            override fun hashCode(): Int {
                var result = topic.hashCode()
                // The hash combines the topic hash with the array's content hash, so it agrees
                // with the content-based equals.
                result = 31 * result + message.contentHashCode()
                return result
            }
        }
    }
}
