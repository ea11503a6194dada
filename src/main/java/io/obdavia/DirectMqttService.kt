/*
 * Keeps one MQTT client connection and routes device operations and incoming messages through it.
 * start() fetches a client config with retries, builds a HiveMqClient, watches its connection
 * state to report availability and subscribe to default topics, and then connects; stop() tears
 * down handlers, client and jobs in that order. Operations go to one DeviceHandler per nukiId,
 * created lazily from the current client. Incoming messages are parsed by the connection handler
 * whose path matches the topic, and push messages become events for dispatcherCallback.
 */
package io.obdavia

import io.obdavia.MqttClient.AutoRecoverableError
import io.obdavia.MqttClient.Connected
import io.obdavia.MqttClient.Connecting
import io.obdavia.MqttClient.Disconnected
import io.obdavia.MqttClient.ClientConfig
import io.obdavia.MqttClient.MessageListener
import io.obdavia.MqttClient.SslProtocolError
import io.obdavia.MqttClient.Reconnecting
import io.obdavia.core.MQTTConnectedEvent
import io.obdavia.core.MQTTDisonnectedEvent
import io.obdavia.core.communication.ble.CommandPayloadUnknownException
import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser
import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.EventMapper
import io.obdavia.core.communication.event.mqtt.MqttReadKeyInvalidEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import java.util.concurrent.ConcurrentHashMap

class DirectMqttService(
    private val dispatcherCallback: DispatcherCallback,
    private val bootstrapper: BootstrapHost,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : ApiEventListener, MessageListener {

    private val logger = Logger.getLogger(DirectMqttService::class.java)

    private var operationCallback: OperationCompletionCallback? = null

    private var connectionStatusManager: ConnectionStatusManager? = null

    private var watchdog: MqttWatchdog? = null

    /**
     * One DeviceHandler per nukiId; stop() empties it, so handlers never outlive the client they
     * were built with.
     */
    private val handlers = ConcurrentHashMap<Int, DeviceHandler>()

    private var mqttClient: MqttClient? = null

    /**
     * Connection setup, state watching and subscriptions run here; SupervisorJob keeps one failed
     * child from cancelling the scope or its other children.
     */
    private val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Incoming messages are handled on the injected dispatcher, apart from connection work.
     */
    private val dispatcherScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    private var connectionJob: Job? = null

    private var flowJob: Job? = null

    /**
     * Kept after start() so state logs can name the host and subscriptions can read the default
     * topics.
     */
    private var clientConfig: ClientConfig? = null

    init {
        logger.debug("DirectMqttService initialized")
    }

    fun isConnected(): Boolean {
        return mqttClient?.connectionState?.value is Connected
    }

    fun isConnecting(): Boolean {
        // Reconnecting counts as connecting here, matching how start() reports it as available.
        return mqttClient?.connectionState?.value is Connecting || mqttClient?.connectionState?.value is Reconnecting
    }

    fun getOrCreateHandler(nukiId: Int): DeviceHandler? {
        // Without a client no handler can be built, so callers get null rather than a handler
        // bound to nothing.
        val client = mqttClient ?: return null

        // computeIfAbsent builds at most one handler per id even under concurrent calls. The
        // handler takes operationCallback and watchdog as they are now, so setting them later does
        // not reach handlers that already exist.
        return handlers.computeIfAbsent(nukiId) {
            logger.debug("Creating new DeviceHandler for device $it")

            return@computeIfAbsent DeviceHandler(client, it, dispatcherCallback, operationCallback, watchdog)
        }
    }

    suspend fun <T> retryWithExponentialBackoff(
        times: Int = 10,
        initialDelayMillis: Long = 1000,
        maxDelayMillis: Long = 30000,
        factor: Double = 2.0,
        block: suspend () -> T
    ): T {
        var currentDelay = initialDelayMillis
        // Only times - 1 attempts are caught; the last call runs outside the loop so its exception
        // reaches the caller. With the defaults the waits are 1000, 2000, 4000, 8000, 16000 and
        // then 30000 four times, since 32000 is capped at maxDelayMillis, for ten calls in all.
        // With times of 1 or less the block runs once, with no retry.
        repeat(times - 1) { attempt ->
            try {
                return block()
            } catch (e: Exception) {
                logger.debug("Attempt #${attempt + 1} failed, retrying in ${currentDelay}ms...")
                delay(currentDelay)
                currentDelay = (currentDelay * factor)
                    .toLong()
                    .coerceAtMost(maxDelayMillis)
            }
        }
        return block()
    }

    fun setConnectionStatusManager(connectionStatusManager: ConnectionStatusManager) {
        this.connectionStatusManager = connectionStatusManager
        logger.debug("ConnectionStatusManager set for MQTT service")

        // A manager set after the client exists would otherwise miss the current state until the
        // next change; a Disconnected client reports nothing here.
        mqttClient?.let { client ->
            if (client.connectionState.value is Connected
                || client.connectionState.value is Connecting
                || client.connectionState.value is Reconnecting
            ) {
                logger.debug("Reporting current MQTT connected state to ConnectionStatusManager")
                connectionStatusManager.setGlobalMqttAvailable(true)
            }
        }
    }

    fun setWatchdog(watchdog: MqttWatchdog) {
        this.watchdog = watchdog
        logger.debug("MQTT response watchdog set")
    }

    fun setOperationCallback(callback: OperationCompletionCallback?) {
        this.operationCallback = callback
        logger.debug("Operation completion callback ${if (callback != null) "set" else "cleared"}")
    }

    fun start() {
        logger.warn("MqttService.start() called on instance ${System.identityHashCode(this)}")

        // A second start() would otherwise leave the old client and its state watcher running
        // beside the new one.
        if (connectionJob?.isActive == true || mqttClient != null) {
            logger.debug("connection job already active, will stop everything first")

            stop()
        }

        connectionJob = defaultScope.launch {
            logger.debug("preparing to create MQTT connection handler")

            try {
                val config = retryWithExponentialBackoff {
                    logger.info("Attempting to get MQTT client config")

                    // The manager must be set before start(); otherwise each attempt throws and is
                    // retried until the outer catch gives up.
                    bootstrapper.fetchClientConfig(connectionStatusManager ?: throw IllegalStateException("no ConnectionStatusManager set for the MQTT service")) ?: throw IllegalStateException("MQTT client config is null")
                }

                clientConfig = config

                logger.debug("successfully got MQTT client config, creating mqtt connection")

                val localMqttClient = clientConfig?.let {
                    HiveMqClient(it)
                }

                // stop() may cancel this job while the client is being built; the new client is
                // then disconnected and never stored, so it cannot replace a newer one.
                if (!isActive) {
                    logger.warn("connectionJob was cancelled during HiveMqClient init, disconnecting")

                    localMqttClient?.disconnect()

                    return@launch
                }

                mqttClient = localMqttClient

                // The watcher is set up before connect() is called. Disconnected reports MQTT as
                // unavailable and passes any error on to handleConnectionError.
                flowJob = mqttClient?.connectionState?.onEach { connectionState ->
                    logger.debug("MQTT connection state changed: $connectionState")

                    when (connectionState) {
                        is Connected -> {
                            logger.info("MQTT client connected, subscribing to default topics")

                            // Ensure global MQTT connection is reported as true
                            logger.debug("Reporting global MQTT connection as true")
                            connectionStatusManager?.setGlobalMqttAvailable(true)
                            logger.logConnectionChange("mqtt connect", 0, clientConfig?.host, MQTTConnectedEvent())

                            // Subscribing on each Connected state means default topics are
                            // subscribed again after every reconnect.
                            subscribeToDefaultSubscriptionTopics()
                        }

                        is Connecting -> {
                            logger.info("MQTT client connecting")

                            connectionStatusManager?.setGlobalMqttAvailable(true)
                        }

                        is Disconnected -> {
                            logger.info("MQTT client state is disconnected")

                            // Report global MQTT as false when truly disconnected
                            connectionStatusManager?.setGlobalMqttAvailable(false)
                            logger.logConnectionChange("mqtt disconnect", 0, clientConfig?.host, MQTTDisonnectedEvent())

                            connectionState.error?.let {
                                handleConnectionError(it)
                            }
                        }

                        is Reconnecting -> {
                            logger.info("MQTT client undefined")

                            // Undefined counts as available, the same as connecting; only
                            // Disconnected reports MQTT as unavailable.
                            connectionStatusManager?.setGlobalMqttAvailable(true)
                        }
                    }
                }?.launchIn(defaultScope)

                mqttClient?.connect()
            } catch (e: Exception) {
                logger.error("Could not get MQTT client config after multiple retries. Aborting.", e)
            }
        }
    }

    fun stop(restart: Boolean = false) {
        logger.debug("Stopping MQTT service - restart=$restart")

        // Handlers are stopped before the client is disconnected, and then cleared so
        // getOrCreateHandler builds new ones bound to the next client.
        handlers.values.forEach { it.stop() }
        handlers.clear()

        mqttClient?.disconnect()
        mqttClient = null

        connectionJob?.cancel()
        connectionJob = null

        // flowJob is cancelled but kept, and start() replaces it on the next run.
        flowJob?.cancel()

        if (restart) {
            start()
        }
    }

    /**
     * Each default topic is subscribed with this service as listener, so its messages arrive in
     * onMqttMessage; with no config or no subscriptions nothing happens.
     */
    fun subscribeToDefaultSubscriptionTopics() {
        defaultScope.launch {
            clientConfig?.defaultSubscriptions?.forEach {
                logger.debug("subscribing to $it")

                mqttClient?.subscribe(it, this@DirectMqttService)
            } ?: return@launch
        }
    }

    fun reset(reRegisterTopics: Boolean) {
        // The manager is registered again every time, but the connection is only restarted when
        // reRegisterTopics is true.
        AppContext.instance.registerConnectionStatusManager(connectionStatusManager)

        if (reRegisterTopics) {
            stop(true)
        }
    }

    override fun onMqttMessage(topic: ConnectionHandler, message: ByteArray) {
        dispatcherScope.launch {
            logger.info("received mqtt message ${message.toHex()} on topic=$topic")

            // first() throws if no registered connection handler has the topic's path, which ends
            // this message's coroutine.
            val connectionHandler = AppContext.instance.getConnectionHandlers().first {
                topic.path == it.path
            }

            val parsingResult = connectionHandler.parser.parse(message)

            var parsedMessage = parsingResult.getOrNull()

            // A failed parse leaves parsedMessage null, so after the error is reported or logged
            // the message is dropped below. A read key decryption failure becomes an event that
            // carries the exception's errorCode as nukiId.
            parsingResult.exceptionOrNull()?.let {
                when(it) {
                    is MqttMessageParser.ReadKeyDecryptionException -> {
                        dispatcherCallback.onEvent(
                            MqttReadKeyInvalidEvent().apply {
                                nukiId = it.errorCode
                            }
                        )
                    }

                    is CommandPayloadUnknownException -> {
                        logger.warn("payload partly unknown, ignoring.")
                    }

                    else -> logger.error("failed during message parsing, error=${it.message}")
                }

            }

            val output = topic.handleMessage(parsedMessage ?: return@launch)

            // Only push messages are turned into events; other outputs of handleMessage are not
            // used here.
            if (output is MqttMessage.PushMessage) {
                handleMessage(output)
            }
        }
    }

    override fun onReset() { }

    override fun onSocketMessage(message: SocketMessage) { }

    override fun onEvent(event: Event) {
        dispatcherCallback.onEvent(event)
    }

    /**
     * Disconnect from a specific device
     */
    fun disconnectDevice(nukiId: Int) {
        // Only a handler that already exists is touched; an unknown id does nothing.
        handlers[nukiId]?.cancelOperation()
    }

    /**
     * Aborts all running operations on all devices for the given transaction ID.
     */
    fun abortTransaction(transactionId: Int) {
        handlers.values.forEach { it.cancelOperationByTransactionId(transactionId) }

    }

    /**
     * Silently fails all running operations on all devices for the given transaction ID.
     */
    fun failTransaction(transactionId: Int) {
        handlers.values.forEach { it.silentlyCancelOperation(transactionId) }
    }



    fun executeOperation(operation: Operation) {
        // The operation code is used as the device id; zero or negative ids are rejected before
        // any handler or watchdog work.
        val nukiId = operation.getOperationCode()

        if (nukiId <= 0) {
            logger.error("Cannot execute operation ${operation.data.operationName} - invalid nukiId: $nukiId")
            // The caller gets an error result with code 1 instead of the operation running.
            val timeoutResult = operation.createErrorResult(1)
            dispatcherCallback.dispatchResult(timeoutResult)
            return
        }

        operation.setConfig(this)

        // Tracking begins before the handler lookup, so the watchdog also sees operations that
        // fail for lack of a handler.
        watchdog?.track(operation, nukiId, 2000)

        val deviceHandler = getOrCreateHandler(nukiId)



        if (deviceHandler != null) {
            executeOnHandler(deviceHandler, operation)
        } else {
            val reason = "MQTT operation failed: no handler available for nukiId $nukiId"
            // With no client there is no handler; only the operation callback hears of it, and no
            // error result is dispatched.
            operationCallback?.reportFailure(operation, reason)
        }
    }

    private fun executeOnHandler(deviceHandler: DeviceHandler, operation: Operation) {
        // On failure the callback and dispatcher both hear of it before the exception is rethrown
        // to executeOperation's caller.
        try {
            deviceHandler.executeOperation(operation)
        } catch (e: Exception) {
            val reason = "MQTT operation failed: ${e.message}"
            logger.warn("Could not execute operation ${operation.data.operationName} on MQTT: $reason")
            operationCallback?.reportFailure(operation, reason)

            val timeoutResult = operation.createErrorResult(1)
            dispatcherCallback.dispatchResult(timeoutResult)
            throw e
        }
    }

    private fun handleConnectionError(cause: MqttClient.MqttError) {
        // An auto recoverable error only logs here and then reaches the generic error log below,
        // unless it is also the SSL protocol error.
        if (cause is AutoRecoverableError) {
            logger.warn("received auto recoverable connection error, connection should automatically be retried")
        }

        // The SSL protocol error is matched by equality with a single instance, not by type.
        if (cause == SslProtocolError) {
            logger.error("received ssl protocol error, deleting client certificate")

            SslState.deleteCertificate(oldAlias = false)

            // The restart runs in its own scope, so cancelling flowJob inside stop() does not
            // reach the coroutine doing the restart.
            CoroutineScope(coroutineDispatcher).launch {
                logger.error("restarting mqtt connection handler now")

                stop(restart = true)
            }

            return
        }

        logger.error("got connection error $cause")
    }

    private fun handleMessage(result: MqttMessage.PushMessage) {
        logger.debug("handleMessage - received mqtt push ${result.javaClass.simpleName}")

        // A single push message may map to several events; each one is dispatched in the order
        // returned.
        EventMapper.createMqttEvents(result).forEach {
            dispatcherCallback.onEvent(it)
        }
    }
}
