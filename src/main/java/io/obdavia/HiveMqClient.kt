/*
 * Wraps an asynchronous MQTT 5 client that uses TLS and automatic reconnect. It exposes the
 * connection state as a StateFlow and offers publish, subscribe and unsubscribe as suspending
 * calls that return Result. connect() runs in its own coroutine scope, moves the state to
 * Connecting under a mutex, then sends the connect with keep-alive and user properties. The
 * library's connected and disconnected listeners then set Connected or Disconnected. disconnect()
 * sets a shared flag before disconnecting, so the listener reports no error and cancels
 * reconnecting; connect() clears the flag again.
 */
package io.obdavia

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.lifecycle.MqttClientConnectedContext
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedContext
import com.hivemq.client.mqtt.mqtt5.Mqtt5AsyncClient
import com.hivemq.client.mqtt.mqtt5.datatypes.Mqtt5UserProperties
import com.hivemq.client.mqtt.mqtt5.datatypes.Mqtt5UserProperty
import org.apache.log4j.Logger

@Suppress("TooManyFunctions")
class HiveMqClient(
    private val clientConfig: ClientConfig,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : MqttClient() {

    private val logger = Logger.getLogger(HiveMqClient::class.java)

    /**
     * Starts as Reconnecting, which connectionRequired treats like Disconnected, so the first
     * connect() goes ahead.
     */
    private val mutableConnectionState = MutableStateFlow<ConnectionState>(Reconnecting)
    private val connectionStateFlow = mutableConnectionState.asStateFlow()
    /**
     * Guards the check-and-set in connectionRequired, so two overlapping connect() calls cannot
     * both start a connection.
     */
    private val connectionMutex = Mutex()
    /**
     * With SupervisorJob, one failed launched coroutine does not cancel the scope or later
     * connect() calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatcher)
    /**
     * Shared between connect(), disconnect() and the disconnect listener. It is true from a
     * disconnect() call until connect() starts a new connection.
     */
    private val disconnectRequested = AtomicBoolean(false)
    private var client: Mqtt5AsyncClient
    private val userProperties: Mqtt5UserProperties

    /**
     * The user properties carry the app id, token, client OS and client version, and are sent with
     * every connect.
     */
    init {
        logger.warn("NEW HiveMqClient created: instance ${System.identityHashCode(this)}, clientId=${clientConfig.clientId}")
        client = buildClient()
        userProperties = Mqtt5UserProperties.of(
            Mqtt5UserProperty.of("appId", clientConfig.appId.toString()),
            Mqtt5UserProperty.of("token", clientConfig.token),
            Mqtt5UserProperty.of("clientOs", clientConfig.clientOs),
            Mqtt5UserProperty.of("clientVersion", clientConfig.clientVersion)
        )
    }

    /**
     * Reconnect delays are bounded between 1 and 15 seconds. The connected listener registered
     * here is the only place that sets Connected.
     */
    private fun buildClient(): Mqtt5AsyncClient {
        return com.hivemq.client.mqtt.MqttClient.builder()
            .useMqttVersion5()
            .serverHost(clientConfig.host)
            .serverPort(clientConfig.port)
            .sslConfig()
            .keyManagerFactory(clientConfig.keyManagerFactory)
            .trustManagerFactory(clientConfig.trustManagerFactory)
            .applySslConfig()
            .identifier(clientConfig.clientId)
            .automaticReconnect()
            .initialDelay(1, TimeUnit.SECONDS)
            .maxDelay(15, TimeUnit.SECONDS)
            .applyAutomaticReconnect()
            .addConnectedListener { onConnectSuccess(it) }
            .addDisconnectedListener { onDisconnect(it) }
            .buildAsync()
    }

    private fun onConnectSuccess(connectedContext: MqttClientConnectedContext) {
        logger.debug("$this - Mqtt client connected")
        mutableConnectionState.value = Connected
    }

    /**
     * The error is chosen in this order. A cause message containing SSLProtocolException gives
     * SslProtocolError, even on a requested disconnect. Otherwise a requested disconnect gives
     * null, and any other cause gives AuthenticationFailed. A null message skips the SSL check.
     */
    private fun onDisconnect(disconnectedContext: MqttClientDisconnectedContext) {
        val reason = disconnectedContext.cause.message
        logger.warn("$this - Mqtt client disconnected: reason=$reason")
        val errorState = when {
            disconnectedContext.cause.message?.contains("SSLProtocolException") == true ->
                SslProtocolError

            // no error when the disconnect was requested
            disconnectRequested.get() -> null

            else -> AuthenticationFailed
        }

        mutableConnectionState.value = Disconnected(errorState)
        logger.warn("resulting specific error: $errorState")
        // A null errorState is never an AutoRecoverableError, so a requested disconnect always
        // cancels. Otherwise reconnecting stays on only for AutoRecoverableError states, and
        // reconnect(false) turns it off for this disconnect.
        if (disconnectRequested.get() || errorState !is AutoRecoverableError) {
            logger.debug("cancelling reconnect")
            disconnectedContext.reconnector.reconnect(false)
        }
    }

    /**
     * Returns at once, and the work runs in scope. A call made while the state is Connecting or
     * Connected only logs, because connectionRequired returns false.
     */
    override fun connect() {
        scope.launch {
            logger.debug("connect")
            if (connectionRequired()) {
                mutableConnectionState.value = Connecting
                logger.debug("starting connection to broker")
                // Cleared before sending, so a later unrequested drop is not handled as a
                // requested disconnect.
                disconnectRequested.set(false)
                client.connectWith()
                    .keepAlive(clientConfig.keepAliveIntervalSeconds)
                    .userProperties(userProperties)
                    .send()
                    .whenComplete { connAck, throwable ->
                        if (throwable != null) {
                            // A failed connect is only logged here; the state is not changed in
                            // this callback.
                            logger.error("Connection to ${clientConfig.host} failed")
                        } else {
                            logger.debug("Connected to ${clientConfig.host}:${clientConfig.port}, return code=${connAck.reasonCode}")
                            logger.trace("Connection parameters: clientId=${clientConfig.clientId}")
                        }
                    }
            } else {
                logger.info("already connecting or connected")
            }
        }
    }

    override fun disconnect() {
        logger.debug("calling disconnect on mqtt client")
        // Set before client.disconnect(), so the disconnect listener already sees it and reports
        // no error.
        disconnectRequested.set(true)
        val disconnectFuture = client.disconnect()
        disconnectFuture.whenComplete { _, throwable ->
            if (throwable != null) {
                logger.error("disconnecting failed, current connection state: ${getConnectionStateSnapshot().value}")
            } else {
                logger.debug("disconnected")
                // Sets Disconnected with no error after the future succeeds, regardless of what
                // onDisconnect set.
                mutableConnectionState.value = Disconnected()
            }
        }
    }

    override val connectionState: StateFlow<ConnectionState>
        get() = connectionStateFlow

    override suspend fun publish(topic: TimeoutItem, payload: ByteArray): Result<Unit> {
        return runCatching {
            // The QoS code is the ordinal of topic.qos, so ordinals 0, 1 and 2 map to
            // AT_MOST_ONCE, AT_LEAST_ONCE and EXACTLY_ONCE. fromCode returns null for any other
            // code, which falls back to AT_MOST_ONCE. Any exception from building, sending or
            // awaiting becomes Result.failure.
            val qos = MqttQos.fromCode(topic.qos.ordinal)
                ?: MqttQos.AT_MOST_ONCE
            client.publishWith()
                .topic(topic.topicName)
                .payload(payload)
                .retain(topic.retain)
                .qos(qos)
                .send().await()
        }
    }

    override suspend fun subscribe(topic: ConnectionHandler, mqttMessageListener: MessageListener): Result<Unit> {
        return runCatching {
            // Uses the same ordinal-to-QoS mapping as publish, with topic.path as the topic
            // filter.
            val qos = MqttQos.fromCode(topic.qos.ordinal)
                ?: MqttQos.AT_MOST_ONCE
            client.subscribeWith()
                .topicFilter(topic.path)
                .qos(qos)
                .callback {
                    // The listener receives the subscribed ConnectionHandler, not a topic taken from
                    // the incoming message.
                    mqttMessageListener.onMqttMessage(topic, it.payloadAsBytes)
                }
                .send().await()
        }
    }

    /**
     * Failures from the unsubscribe send or await come back as Result.failure.
     */
    override suspend fun unsubscribe(topic: ConnectionHandler): Result<Unit> {
        return runCatching {
            logger.debug("unsubscribing from $topic")
            client.unsubscribeWith()
                .topicFilter(topic.path)
                .send().await()
        }
    }

    /**
     * Returns true and sets Connecting only from Disconnected or Reconnecting. Any other state
     * returns false and is left unchanged.
     */
    private suspend fun connectionRequired(): Boolean {
        connectionMutex.withLock {
            val required = mutableConnectionState.value is Disconnected || mutableConnectionState.value is Reconnecting
            if (required) {
                mutableConnectionState.value = Connecting
            }
            return required
        }
    }

    /**
     * Returns the same live flow as connectionState, not a frozen value.
     */
    fun getConnectionStateSnapshot(): StateFlow<ConnectionState> {
        return connectionStateFlow
    }

    companion object {}
}
