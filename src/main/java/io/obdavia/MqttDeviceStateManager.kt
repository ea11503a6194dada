/*
 * Aggregates per-device MQTT messages into one MqttDeviceAggregatedData snapshot. Each on*Message
 * call stores its message under the mutex and rebuilds the snapshot, returning it only when it
 * differs from the last one returned, otherwise null. A disconnected DeviceConnectedMessage clears
 * the stored messages, and until a connected message has arrived every call returns null.
 * Connection changes are also forwarded to the optional ConnectionStatusManager.
 */
package io.obdavia

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.apache.log4j.Logger

class MqttDeviceStateManager(private val connectionStatusManager: ConnectionStatusManager? = null) {

    /**
     * Keys for the messages map; each type keeps only its latest message.
     */
    private enum class MessageType {
        STATE,
        CONFIG,
        BATTERY_INFO,
        CONNECTION_INFO
    }

    private val logger: Logger = Logger.getLogger(MqttDeviceStateManager::class.java)

    /**
     * Null until the first connected message; buildDeviceState returns null while it stays null.
     */
    private var connectionState: DeviceConnectedMessage? = null
    private val messages: MutableMap<MessageType, Any?> = mutableMapOf()
    private val mutex: Mutex = Mutex(locked = false)
    /**
     * Last snapshot handed out, used to suppress repeats; reset to null when no connection state
     * exists so the next built snapshot counts as new.
     */
    private var lastMessage: MqttDeviceAggregatedData? = null

    private fun clearMessages() {
        messages.clear()
    }

    /**
     * Reads and writes shared fields, so it must run with the mutex held, as both callers do.
     */
    private fun buildDeviceState(): MqttDeviceAggregatedData? {
        logger.info("evaluating")
        val currentConnectionState = connectionState ?: run {
            logger.info("no connected state available, returning nothing")
            lastMessage = null
            return null
        }
        // When disconnected, stored messages are ignored even if some arrived after the clear, so
        // the snapshot carries only the connection state with all four messages null.
        val actualMessages = if (currentConnectionState.connected) {
            logger.info("device is connected, using stored messages")
            messages
        }
        else {
            logger.info("device is not connected, therefore stored messages are invalid")
            emptyMap()
        }
        val message = MqttDeviceAggregatedData(
            deviceState = currentConnectionState,
            stateMessage = actualMessages[MessageType.STATE] as? DeviceStateMessage,
            configMessage = actualMessages[MessageType.CONFIG] as? MqttDeviceConfig,
            batteryMessage = actualMessages[MessageType.BATTERY_INFO] as? MqttBatteryState,
            connectionInfoMessage = actualMessages[MessageType.CONNECTION_INFO] as? MqttConnectionInfo
        )
        // Compared with ==, so when the rebuilt snapshot equals the previous one the caller gets
        // null, not a duplicate.
        if(message == lastMessage) {
            logger.info("previous returned message is the same as new one, returning nothing. new=$message, old=$lastMessage")
            return null
        }
        lastMessage = message
        logger.info("returning new state $message")
        return message
    }

    suspend fun onBatteryMessage(message: MqttBatteryState): MqttDeviceAggregatedData? {
        logger.info("received battery message $message, storing")
        return updateMessage(MessageType.BATTERY_INFO, message)
    }

    suspend fun onConfigMessage(message: MqttDeviceConfig): MqttDeviceAggregatedData? {
        logger.info("received config message $message, storing")
        return updateMessage(MessageType.CONFIG, message)
    }

    suspend fun onConnectedMessage(message: DeviceConnectedMessage): MqttDeviceAggregatedData? {
        logger.info("received connected message $message")
        mutex.withLock {
            connectionState = message

            // Report MQTT connection status
            val manager = connectionStatusManager
            if (manager != null) {
                manager.setMqttConnected(message.nukiId, message.connected)
                logger.debug("Reported MQTT connection state for device ${message.nukiId}: ${message.connected}")
            } else {
                logger.warn("ConnectionStatusManager is null! Cannot report MQTT connection state for device ${message.nukiId}: ${message.connected}")
            }

            // Clearing keeps a later reconnect from reusing messages received before the
            // disconnect.
            if(!message.connected) {
                logger.info("device is not connected, therefore discarding any saved state")
                clearMessages()
            }
            return buildDeviceState()
        }
    }

    suspend fun onConnectionInfoMessage(message: MqttConnectionInfo): MqttDeviceAggregatedData? {
        logger.info("received connection info message $message, storing")
        return updateMessage(MessageType.CONNECTION_INFO, message)
    }

    suspend fun onStateMessage(message: DeviceStateMessage): MqttDeviceAggregatedData? {
        logger.info("received state message $message, storing")
        return updateMessage(MessageType.STATE, message)
    }

    /**
     * Shared path for the four payload types: store, then rebuild under the same lock so
     * concurrent calls cannot interleave between write and read.
     */
    private suspend fun updateMessage(type: MessageType, message: Any?): MqttDeviceAggregatedData? {
        mutex.withLock {
            messages[type] = message
            return buildDeviceState()
        }
    }

}
