package io.obdavia

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.StateFlow
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.TrustManagerFactory

/**
 * Client that is used to communicate over MQTT protocol.
 */
abstract class MqttClient {
  
  /**
   * Listener that should be informed about new messages in given topic.
   */
  interface MessageListener {
    /**
     * When new message arrives this method will be invoked with topic and message.
     */
    fun onMqttMessage(topic: ConnectionHandler, message: ByteArray)
  }
  
  /**
   * General client configuration.
   */
  data class ClientConfig(
    val host: String,
    val port: Int = 8883,
    val clientId: String,
    val appId: Int,
    val token: String,
    val clientOs: String = "android",
    val clientVersion: String,
    val keepAliveIntervalSeconds: Int = 60,
    val keyManagerFactory: KeyManagerFactory,
    val trustManagerFactory: TrustManagerFactory,
    val defaultSubscriptions: CopyOnWriteArrayList<ConnectionHandler> = CopyOnWriteArrayList(),
  ) {
    /**
     * Empty companion so that extension functions can be declared on ClientConfig.Companion.
     */
    companion object
  }
  
  /**
   * Sealed, so a when over the state covers Disconnected, Connecting, Connected and Reconnecting
   * without an else branch.
   */
  sealed class ConnectionState
  
  /**
   * The error defaults to null, so a disconnection can be reported without a reason.
   */
  data class Disconnected(
    val error: MqttError? = null
  ) : ConnectionState()
  
  object Connecting : ConnectionState()
  object Connected : ConnectionState()
  object Reconnecting : ConnectionState()
  
  /**
   * Reason of a disconnection.
   */
  sealed class MqttError
  
  /**
   * AuthenticationFailed is both a disconnect reason and a connection event; NetworkError is only
   * a reason.
   */
  sealed interface ConnectionEvent
  
  /**
   * Invalid credentials provided to the server.
   */
  object AuthenticationFailed : MqttError(), ConnectionEvent
  
  object NetworkError : MqttError(), AutoRecoverableError

  /**
   * The TLS handshake failed with an SSL protocol error (the client certificate is no longer
   * accepted).
   */
  object SslProtocolError : MqttError()

  /**
   * A disconnect reason after which the client's automatic reconnect is left running.
   */
  sealed interface AutoRecoverableError
  
  /**
   * State of the connection currently.
   */
  abstract val connectionState: StateFlow<ConnectionState>
  
  /**
   * Publish message to the given MQTT topic with payload serialized as byte array.
   */
  abstract suspend fun publish(
    topic: TimeoutItem, payload: ByteArray
  ): Result<Unit>
  
  /**
   * Method that will register listener for message that will come up from the MQTT server.
   */
  abstract suspend fun subscribe(
    topic: ConnectionHandler, mqttMessageListener: MqttClient.MessageListener
  ): Result<Unit>
  
  /**
   * Remove listener
   */
  abstract suspend fun unsubscribe(topic: ConnectionHandler): Result<Unit>
  
  /**
   * Connect to the MQTT server.
   */
  abstract fun connect()
  
  /**
   * Disconnect from the MQTT server.
   */
  abstract fun disconnect()
}
