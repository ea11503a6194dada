/*
 * Keeps one connection record per device key, covering BLE, SSE, API and MQTT, and tells
 * registered listeners when any record changes. Per-device setters pass through an update method
 * that takes the write lock, replaces the immutable record in the map, then fires a status-changed
 * event and a lost or restored event when the connected flag flips. SSE is tracked once for the
 * whole process: its two volatile flags seed every new record and are pushed into all existing
 * records together. MQTT needs both a global flag and a per-device flag before a device counts as
 * available. BLE records kept under a MAC key and under a nukiId key can be merged on request.
 */
package io.obdavia

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import org.apache.log4j.Logger

/**
 * Listeners run on the thread that made the change, while that thread still holds the write lock.
 * A listener can call back into this class on the same thread because the lock is reentrant, but
 * calls from other threads wait until every listener has returned.
 */
class ConnectionStatusManager {

    /**
     * Records are replaced with copy() and never changed in place, so a record handed to a
     * listener or caller stays as it was. Keys can be nukiId keys, MAC keys or other DeviceKey
     * types, so one device may have more than one entry.
     */
    private val devices = ConcurrentHashMap<DeviceKey, DeviceConnectionStatus>()
    private val listeners = CopyOnWriteArrayList<ConnectionListener>()
    /**
     * The write lock makes each read, compare and replace on the map atomic as one step.
     * isMqttAvailable reads the map and flags without taking this lock.
     */
    private val rwLock = ReentrantReadWriteLock()

    /**
     * Process-wide SSE state, copied into every record created from now on, so late-tracked
     * devices start with the current SSE state.
     */
    @Volatile
    private var sseConnected = false

    @Volatile
    private var sseConnecting = false

    /**
     * Gate for per-device MQTT availability. It is set only by setGlobalMqttAvailable and is never
     * derived from device records.
     */
    @Volatile
    private var globalMqttConnected: Boolean = false

    interface ConnectionListener {
        fun onConnectionLost(nukiId: Int?, deviceKey: DeviceKey?, transport: Transport)
        fun onConnectionRestored(nukiId: Int?, deviceKey: DeviceKey?, transport: Transport)
        fun onStatusChanged(nukiId: Int?, deviceKey: DeviceKey?, status: DeviceConnectionStatus)
    }

    /**
     * lastUpdated is computed once, when the record is built with its constructor. copy() carries
     * the old value forward and no call here passes a new one, so it holds the time the entry was
     * first made, not its latest change.
     */
    data class DeviceConnectionStatus(
        val nukiId: Int? = null,
        val deviceKey: DeviceKey? = null,
        val bleStatus: ConnectionInfo,
        val sseStatus: ConnectionInfo,
        val apiStatus: ConnectionInfo,
        val mqttStatus: ConnectionInfo = ConnectionInfo(isConnected = false),
        val lastUpdated: Long = System.currentTimeMillis(),
    ) {
        fun isBleConnected(): Boolean = bleStatus.isConnected
        fun isSseConnected(): Boolean = sseStatus.isConnected
        fun isSseConnecting(): Boolean = sseStatus.isConnecting
        fun isApiConnected(): Boolean = apiStatus.isConnected
        fun isMqttConnected(): Boolean = mqttStatus.isConnected
        /**
         * True if at least one of the four transports is connected; a connecting-only SSE state
         * does not count.
         */
        fun isAnyConnected(): Boolean = isBleConnected() || isSseConnected() || isApiConnected() || isMqttConnected()
    }

    data class ConnectionInfo(
        val isConnected: Boolean,
        val isConnecting: Boolean = false,
    )

    fun addListener(listener: ConnectionListener) {
        listeners.add(listener)
    }

    /**
     * Adds a record with every transport disconnected except SSE, which takes the global flags. It
     * does nothing if the key is already tracked and sends no listener event.
     */
    fun startTracking(nukiId: Int) {
        rwLock.write {
            val deviceKey = toDeviceKey(nukiId)
            if (!devices.containsKey(deviceKey)) {
                val status = DeviceConnectionStatus(
                    nukiId = nukiId,
                    bleStatus = ConnectionInfo(isConnected = false),
                    sseStatus = ConnectionInfo(isConnected = sseConnected, isConnecting = sseConnecting),
                    apiStatus = ConnectionInfo(isConnected = false),
                    mqttStatus = ConnectionInfo(isConnected = false),
                )
                devices[deviceKey] = status
                logger.debug("Started tracking device $nukiId in connection status manager")
            }
        }
    }

    /**
     * Only entries with a non-null nukiId are returned. The -1 sentinel stands in for null so the
     * second filter can drop those entries. distinct() matters because syncBleStatusFromMac writes
     * the nukiId into the MAC entry: with the nukiId entry and the MAC entry for device 7 both
     * connected, the list is [7], not [7, 7].
     */
    fun getConnectedDeviceIds(): List<Int> {
        return rwLock.read {
            devices.values
                .filter { it.isAnyConnected() }
                .map { it.nukiId ?: -1 }
                .filter { it != -1 }
                .distinct()
        }
    }

    fun getStatus(nukiId: Int): DeviceConnectionStatus {
        return getOrCreateStatus(nukiId = nukiId, deviceKey = null)
    }

    /**
     * Despite the name, nothing is stored. An untracked key gets a new, unstored default record
     * with SSE taken from the global flags. If both arguments are null, the !! throws a
     * NullPointerException.
     */
    fun getOrCreateStatus(nukiId: Int?, deviceKey: DeviceKey?): DeviceConnectionStatus {
        return rwLock.read {
            // An explicit deviceKey takes precedence, and nukiId is then only copied into a
            // default record. For example, (5, macKey) looks up macKey, not the key for 5.
            val targetKey = deviceKey ?: toDeviceKey(nukiId!!)
            return devices[targetKey] ?: DeviceConnectionStatus(
                nukiId = nukiId,
                deviceKey = deviceKey,
                bleStatus = ConnectionInfo(isConnected = false),
                sseStatus = ConnectionInfo(isConnected = sseConnected, isConnecting = sseConnecting),
                apiStatus = ConnectionInfo(isConnected = false),
            )
        }
    }

    /**
     * Reads without the lock, so the answer reflects the volatile flag and the map at that moment.
     */
    fun isMqttAvailable(deviceKey: DeviceKey): Boolean {
        return when (deviceKey) {
            // NukiIdKey - check device-specific MQTT status
            is DeviceKey.NukiIdKey -> {
                logger.debug("Checking MQTT availability for device ${deviceKey.nukiId}: globalMqttConnected=$globalMqttConnected")
                
                // The global flag is checked first, so a device whose record still says MQTT
                // connected is reported as unavailable while the global connection is down.
                if (!globalMqttConnected) {
                    logger.debug("Global MQTT not connected for device ${deviceKey.nukiId}")
                    return false
                }

                // The key is rebuilt from the id rather than looking up the passed key directly.
                // An untracked device counts as unavailable.
                val targetKey = toDeviceKey(deviceKey.nukiId)
                val status = devices[targetKey]
                val isAvailable = status?.isMqttConnected() ?: false
                
                logger.debug("Device ${deviceKey.nukiId} status: tracked=${status != null}, mqttAvailable=$isAvailable")
                status?.let {
                    logger.debug("Device ${deviceKey.nukiId} MQTT status details: ${it.mqttStatus}")
                }
                isAvailable
            }

            // GeneralKey - use global MQTT availability
            is DeviceKey.GeneralKey -> {
                logger.debug("Checking MQTT availability for general operations: globalMqttConnected=$globalMqttConnected")
                globalMqttConnected
            }

            // Any other key type - MQTT not supported
            else -> {
                logger.debug("MQTT not supported for device key type: ${deviceKey::class.java.simpleName}")
                false
            }
        }
    }

    /**
     * Each listener is wrapped in its own try, so one throwing Exception does not stop the rest.
     * Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added during a notification
     * are not called until the next one.
     */
    fun notifyConnectionLost(nukiId: Int?, deviceKey: DeviceKey?, transport: Transport) {
        for (listener in listeners) {
            try {
                listener.onConnectionLost(nukiId, deviceKey, transport)
            } catch (e: Exception) {
                logger.warn("Error notifying connection lost listener", e)
            }
        }
    }

    fun notifyConnectionRestored(nukiId: Int?, deviceKey: DeviceKey?, transport: Transport) {
        for (listener in listeners) {
            try {
                listener.onConnectionRestored(nukiId, deviceKey, transport)
            } catch (e: Exception) {
                logger.warn("Error notifying connection restored listener", e)
            }
        }
    }

    fun notifyStatusChanged(nukiId: Int?, deviceKey: DeviceKey?, status: DeviceConnectionStatus) {
        for (listener in listeners) {
            try {
                listener.onStatusChanged(nukiId, deviceKey, status)
            } catch (e: Exception) {
                logger.warn("Error notifying connection status listener", e)
            }
        }
    }

    fun toDeviceKey(nukiId: Int): DeviceKey = DeviceKey.NukiIdKey(nukiId)

    /**
     * Only logs the error; no connection state changes and no listener is told.
     */
    fun reportConnectionError(nukiId: Int, transport: Transport, error: Throwable?) {
        logConnectionError(nukiId = nukiId, deviceKey = null, transport = transport, error = error)
    }

    fun logConnectionError(nukiId: Int?, deviceKey: DeviceKey?, transport: Transport, error: Throwable?) {
        logger.debug("Reported connection error for device $nukiId/$deviceKey on $transport: ${error?.message}")
    }

    fun setApiConnected(nukiId: Int, isConnected: Boolean) {
        updateApiStatus(nukiId = nukiId, deviceKey = null, isConnected = isConnected)
    }

    /**
     * The order is: write the new record, send status-changed, then send restored or lost only on
     * a flip of the API flag. For example, false to true gives restored, true to true gives only
     * status-changed, and an untracked key counts as previously disconnected.
     */
    fun updateApiStatus(nukiId: Int?, deviceKey: DeviceKey?, isConnected: Boolean) {
        rwLock.write {
            val targetKey = deviceKey ?: toDeviceKey(nukiId!!)
            val currentStatus = devices[targetKey]
            val wasConnected = currentStatus?.isApiConnected() ?: false
            val newStatus = currentStatus?.copy(
                apiStatus = ConnectionInfo(isConnected = isConnected),
            ) ?: DeviceConnectionStatus(
                nukiId = nukiId,
                deviceKey = deviceKey,
                bleStatus = ConnectionInfo(isConnected = false),
                sseStatus = ConnectionInfo(isConnected = sseConnected, isConnecting = sseConnecting),
                apiStatus = ConnectionInfo(isConnected = isConnected),
                mqttStatus = ConnectionInfo(isConnected = false),
            )
            devices[targetKey] = newStatus
            logger.debug("Updated API status for device $nukiId/$deviceKey: connected=$isConnected")
            notifyStatusChanged(nukiId, deviceKey, newStatus)

            if (!wasConnected && isConnected) {
                notifyConnectionRestored(nukiId, deviceKey, Transport.API)
            } else if (wasConnected && !isConnected) {
                notifyConnectionLost(nukiId, deviceKey, Transport.API)
            }
        }
    }

    fun setBleConnected(nukiId: Int, isConnected: Boolean) {
        updateBleStatus(nukiId = nukiId, deviceKey = null, isConnected = isConnected)
    }

    /**
     * A NukiIdKey is sent through the nukiId path, so its record lands under the same key that
     * setBleConnected uses, with a null deviceKey field. Any other key is stored under itself with
     * a null nukiId.
     */
    fun setBleConnectedForKey(deviceKey: DeviceKey, isConnected: Boolean) {
        // Route to updateBleStatus based on key type
        if (deviceKey is DeviceKey.NukiIdKey) {
            updateBleStatus(deviceKey.nukiId, null, isConnected)
        } else {
            updateBleStatus(null, deviceKey, isConnected)
        }
    }

    /**
     * Same flow as updateApiStatus but for the BLE slot. A new record seeds SSE from the global
     * flags and leaves the other transports disconnected.
     */
    fun updateBleStatus(nukiId: Int?, deviceKey: DeviceKey?, isConnected: Boolean) {
        rwLock.write {
            val targetKey = deviceKey ?: toDeviceKey(nukiId!!)
            val currentStatus = devices[targetKey]
            val wasConnected = currentStatus?.isBleConnected() ?: false
            val newStatus = currentStatus?.copy(
                bleStatus = ConnectionInfo(isConnected = isConnected),
            ) ?: DeviceConnectionStatus(
                nukiId = nukiId,
                deviceKey = deviceKey,
                bleStatus = ConnectionInfo(isConnected = isConnected),
                sseStatus = ConnectionInfo(isConnected = sseConnected, isConnecting = sseConnecting),
                apiStatus = ConnectionInfo(isConnected = false),
                mqttStatus = ConnectionInfo(isConnected = false),
            )
            devices[targetKey] = newStatus
            logger.debug("Updated BLE status for device $nukiId/$deviceKey: connected=$isConnected")
            notifyStatusChanged(nukiId, deviceKey, newStatus)

            if (!wasConnected && isConnected) {
                notifyConnectionRestored(nukiId, deviceKey, Transport.BLE)
            } else if (wasConnected && !isConnected) {
                notifyConnectionLost(nukiId, deviceKey, Transport.BLE)
            }
        }
    }

    /**
     * Merges BLE state between a device's MAC entry and its nukiId entry, with connected taking
     * precedence. Both checks use the records as they were before either write. Only the nukiId
     * update fires a status-changed event; the MAC update fires none, and no lost or restored
     * event is sent either way.
     */
    fun syncBleStatusFromMac(nukiId: Int, macAddress: String) {
        rwLock.write {
            val nukiIdKey = toDeviceKey(nukiId)
            val macKey = DeviceKey.MacAddressKey(macAddress)

            val nukiIdStatus = devices[nukiIdKey]
            val macStatus = devices[macKey]

            // Copy the MAC entry's BLE status to the nukiId entry if there is no nukiId entry yet or the MAC entry is connected
            if (macStatus != null && (nukiIdStatus == null || macStatus.bleStatus.isConnected)) {
                val updatedNukiIdStatus = nukiIdStatus?.copy(
                    nukiId = nukiId,
                    deviceKey = nukiIdKey,
                    bleStatus = macStatus.bleStatus,
                ) ?: DeviceConnectionStatus(
                    nukiId = nukiId,
                    deviceKey = nukiIdKey,
                    bleStatus = macStatus.bleStatus,
                    sseStatus = ConnectionInfo(isConnected = sseConnected, isConnecting = sseConnecting),
                    apiStatus = ConnectionInfo(isConnected = false),
                    mqttStatus = ConnectionInfo(isConnected = false),
                )
                devices[nukiIdKey] = updatedNukiIdStatus
                logger.debug("Synchronized BLE connection status from MAC $macAddress to nukiId $nukiId: connected=${macStatus.bleStatus.isConnected}")
                notifyStatusChanged(nukiId, nukiIdKey, updatedNukiIdStatus)
            }

            // Copy the nukiId entry's BLE status to the MAC entry if there is no MAC entry yet or the nukiId entry is connected
            if (nukiIdStatus != null && (macStatus == null || nukiIdStatus.bleStatus.isConnected)) {
                val updatedMacStatus = macStatus?.copy(
                    nukiId = nukiId,
                    deviceKey = macKey,
                    bleStatus = nukiIdStatus.bleStatus,
                ) ?: DeviceConnectionStatus(
                    nukiId = nukiId,
                    deviceKey = macKey,
                    bleStatus = nukiIdStatus.bleStatus,
                    sseStatus = ConnectionInfo(isConnected = sseConnected, isConnecting = sseConnecting),
                    apiStatus = ConnectionInfo(isConnected = false),
                    mqttStatus = ConnectionInfo(isConnected = false),
                )
                devices[macKey] = updatedMacStatus
                logger.debug("Synchronized BLE connection status from nukiId $nukiId to MAC $macAddress: connected=${nukiIdStatus.bleStatus.isConnected}")
            }
        }
    }

    fun setMqttConnected(nukiId: Int, isConnected: Boolean) {
        updateMqttStatus(nukiId = nukiId, deviceKey = null, isConnected = isConnected)
    }

    /**
     * Only the device's own flag changes; globalMqttConnected is left alone. A device can
     * therefore be recorded as MQTT-connected while isMqttAvailable still returns false because
     * the global flag is down.
     */
    fun updateMqttStatus(nukiId: Int?, deviceKey: DeviceKey?, isConnected: Boolean) {
        rwLock.write {
            val targetKey = deviceKey ?: toDeviceKey(nukiId!!)
            val currentStatus = devices[targetKey]
            val newMqttStatus = ConnectionInfo(isConnected = isConnected)
            val newStatus = currentStatus?.copy(
                mqttStatus = newMqttStatus,
            ) ?: DeviceConnectionStatus(
                nukiId = nukiId,
                deviceKey = deviceKey,
                bleStatus = ConnectionInfo(isConnected = false),
                sseStatus = ConnectionInfo(isConnected = sseConnected, isConnecting = sseConnecting),
                apiStatus = ConnectionInfo(isConnected = false),
                mqttStatus = newMqttStatus,
            )
            // Both values come from currentStatus and newStatus, which are fixed by now, so
            // computing them after the copy gives the same answer as before it.
            val wasConnected = currentStatus?.isMqttConnected() ?: false
            val isNowConnected = newStatus.isMqttConnected()
            devices[targetKey] = newStatus
            logger.debug("Updated MQTT status for device $nukiId/$deviceKey: connected=$isConnected")
            notifyStatusChanged(nukiId, deviceKey, newStatus)

            if (!wasConnected && isNowConnected) {
                notifyConnectionRestored(nukiId, deviceKey, Transport.MQTT)
            } else if (wasConnected && !isNowConnected) {
                notifyConnectionLost(nukiId, deviceKey, Transport.MQTT)
            }
        }
    }

    /**
     * Going down clears the MQTT flag on every entry that had it set and sends status-changed and
     * lost for each. Coming up sets no device flags, so devices stay unavailable until
     * updateMqttStatus reports them one by one.
     */
    fun setGlobalMqttAvailable(isAvailableForOperation: Boolean) {
        rwLock.write {
            logger.debug("Updating global MQTT status: $isAvailableForOperation (was: $globalMqttConnected)")

            globalMqttConnected = isAvailableForOperation

            if (!isAvailableForOperation) {
                // Takes a copy of the keys so the loop walks a fixed set while entries are being
                // replaced.
                val connectedDevices = devices.keys.toList()
                logger.debug("Global MQTT disconnected, clearing MQTT status for ${connectedDevices.size} devices")

                for (deviceKey in connectedDevices) {
                    val status = devices[deviceKey]
                    if (status != null && status.isMqttConnected()) {
                        val newStatus = status.copy(
                            mqttStatus = ConnectionInfo(isConnected = false),
                        )
                        devices[deviceKey] = newStatus

                        // NukiIdKey entries report their own id. Other keys report the id stored
                        // in the record, which may be null.
                        val nukiId = when (deviceKey) {
                            is DeviceKey.NukiIdKey -> deviceKey.nukiId
                            else -> status.nukiId
                        }

                        notifyStatusChanged(nukiId, deviceKey, newStatus)
                        notifyConnectionLost(nukiId, deviceKey, Transport.MQTT)
                    }
                }
            } else {
                logger.debug("Global MQTT connected, waiting for individual device connection reports")
            }
        }
    }

    /**
     * Changes only the connecting flag and keeps each record's isConnected. It sends
     * status-changed but never lost or restored, since the connected state does not move.
     */
    fun setSseConnecting(isConnecting: Boolean) {
        rwLock.write {
            sseConnecting = isConnecting
            var updateCount = 0
            for (deviceKey in devices.keys.toList()) {
                devices[deviceKey]?.let { status ->
                    val newStatus = status.copy(
                        sseStatus = status.sseStatus.copy(isConnecting = isConnecting),
                    )
                    devices[deviceKey] = newStatus
                    updateCount++
                    val nukiId = when (deviceKey) {
                        is DeviceKey.NukiIdKey -> deviceKey.nukiId
                        else -> status.nukiId
                    }
                    notifyStatusChanged(nukiId, deviceKey, newStatus)
                }
            }
            logger.debug("Updated SSE connecting status globally: connecting=$isConnecting, updates=$updateCount")
            if (updateCount == 0) {
                logger.debug("No devices tracked yet for global SSE connecting status update")
            }
        }
    }

    /**
     * Setting the connected state also clears connecting everywhere. Each record is compared on
     * its own, so an entry that already matched the new state gets only a status-changed event.
     * The transport reported to listeners is WEBSOCKET.
     */
    fun setSseConnected(isConnected: Boolean) {
        rwLock.write {
            sseConnected = isConnected
            sseConnecting = false
            var updateCount = 0
            for (deviceKey in devices.keys.toList()) {
                devices[deviceKey]?.let { status ->
                    val newStatus = status.copy(
                        sseStatus = ConnectionInfo(isConnected = isConnected, isConnecting = false),
                    )
                    // Read from the old record, so a record created while the global flag was true
                    // still gives lost when the flag goes false.
                    val wasConnected = status.isSseConnected()
                    val isNowConnected = newStatus.isSseConnected()
                    devices[deviceKey] = newStatus
                    updateCount++
                    // Extract nukiId from deviceKey if it's a NukiIdKey, otherwise use the one from status
                    val nukiId = when (deviceKey) {
                        is DeviceKey.NukiIdKey -> deviceKey.nukiId
                        else -> status.nukiId
                    }
                    notifyStatusChanged(nukiId, deviceKey, newStatus)

                    if (!wasConnected && isNowConnected) {
                        notifyConnectionRestored(nukiId, deviceKey, Transport.WEBSOCKET)
                    } else if (wasConnected && !isNowConnected) {
                        notifyConnectionLost(nukiId, deviceKey, Transport.WEBSOCKET)
                    }
                }
            }
            logger.debug("Updated SSE status globally: connected=$isConnected, updates=$updateCount")
            if (updateCount == 0) {
                logger.debug("No devices tracked yet for global SSE status update")
            }
        }
    }

    /**
     * One logger is shared by all instances of this class.
     */
    companion object {
        private val logger = Logger.getLogger(ConnectionStatusManager::class.java)
    }
}
