package io.obdavia

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import io.obdavia.core.NukiUnknownException
import io.obdavia.core.communication.blessed.ConnectionState
import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage
import io.obdavia.core.communication.event.Event
import org.apache.log4j.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Executes operations over BLE with one [BleDeviceHandler] per MAC address and keeps the
 * nukiId/MAC mappings used to report connection state changes.
 */
class BleConnectionService(private val dispatcherCallback: DispatcherCallback) : ApiEventListener {
    private val logger = Logger.getLogger(BleConnectionService::class.java)
    
    private val bluetoothCentral = BluetoothCentral(AppContext.getContext())
    
    // Map of MAC address to BleDeviceHandler
    private val handlersByMac = ConcurrentHashMap<String, BleDeviceHandler>()

    /**
     * Two-way nukiId/MAC index; both maps are written together by mapNukiIdToMac, and a nukiId of
     * -1 means no mapping was found.
     */
    private val macByNukiId = ConcurrentHashMap<Int, String>()
    private val nukiIdByMac = ConcurrentHashMap<String, Int>()
    
    // Map of nukiId to pending operation for connection state tracking
    private val pendingOperations = ConcurrentHashMap<Int, Operation>()
    
    // Callback notified when an operation fails
    private var callback: OperationCompletionCallback? = null
    
    // Receives BLE connection state changes
    private var connectionStatusManager: ConnectionStatusManager? = null

    init {
        logger.debug("KotlinBlessedBleService initialized - connection status will be updated on state changes")

        // Listen for actual connection state changes and update connection status
        bluetoothCentral.setConnectionStateListener { peripheral, connectionState ->
            val mac = peripheral.getNukiId()
            logger.debug("BLE connection state changed for device $mac: ${connectionState.name}")
            
            // Notify specific handler first
            handlersByMac[mac]?.onConnectionStateChanged(connectionState)
            
            // Look up the Nuki ID for this MAC address
            val nukiId = nukiIdForMac(mac)
            
            // Any state other than CONNECTED, including connecting or disconnecting, is reported
            // as not connected.
            val isConnected = connectionState == ConnectionState.CONNECTED
            // Resolution order: explicit mapping first, then the handler's current operation, then
            // a MAC-only key so the state change is never dropped.
            if (nukiId != -1) {
                logger.debug("Found nukiId $nukiId for MAC $mac, reporting connection state: $isConnected")
                reportConnectionState(nukiId, isConnected)
                // A drop clears the MAC's entry too: mapNukiIdToMac copies a connected MAC entry over the nukiId's.
                if (!isConnected) reportConnectionStateForKey(DeviceKey.MacAddressKey(mac), false)
            } else {
                logger.debug("No nukiId found for MAC $mac in mapping, checking handlers for current operation")
                
                // Try to get nukiId from current operation being executed by this handler
                val handler = handlersByMac[mac]
                if (handler != null) {
                    val currentOperationNukiId = handler.getNukiId()
                    
                    logger.debug("Handler for MAC $mac has current operation nukiId: $currentOperationNukiId")
                    // A nukiId learned here is also mapped, so later state changes for this MAC
                    // take the direct branch above.
                    if (currentOperationNukiId != -1) {
                        // We found a nukiId from the current operation, update connection status
                        logger.debug("Reporting connection state for operation nukiId $currentOperationNukiId: $isConnected")
                        reportConnectionState(currentOperationNukiId, isConnected)
                        if (!isConnected) reportConnectionStateForKey(DeviceKey.MacAddressKey(mac), false)
                        
                        // Also establish the mapping for future use
                        mapNukiIdToMac(currentOperationNukiId, mac)
                        logger.debug("Updated nukiId->MAC mapping: $currentOperationNukiId -> $mac")
                    } else {
                        // Create a DeviceKey for this MAC address (connection is at MAC level, not nukiId level)
                        val deviceKey = DeviceKey.MacAddressKey(mac)
                        logger.debug("Reporting connection state for MAC-only device $mac: $isConnected")
                        reportConnectionStateForKey(deviceKey, isConnected)
                    }
                } else {
                    val deviceKey = DeviceKey.MacAddressKey(mac)
                    logger.debug("No handler found for MAC $mac, reporting connection state for MAC-only device: $isConnected")
                    reportConnectionStateForKey(deviceKey, isConnected)
                }
            }
        }
    }
    
    fun setOperationCallback(operationCallback: OperationCompletionCallback?) {
        callback = operationCallback
        logger.debug("Operation completion callback " + (if (operationCallback != null) "set" else "cleared"))
    }

    fun setConnectionStatusManager(manager: ConnectionStatusManager) {
        connectionStatusManager = manager
        logger.debug("ConnectionStatusManager set for BLE service")
    }
    
    /**
     * Reports connection state changes to the ConnectionStatusManager
     */
    fun reportConnectionState(nukiId: Int, isBleConnected: Boolean) {
        logger.debug("BLE connection state changed for device $nukiId: $isBleConnected")
        // Update the connection status manager with BLE connection state
        connectionStatusManager?.setBleConnected(nukiId, isBleConnected)
    }
    
    /**
     * Reports connection state changes to the ConnectionStatusManager using DeviceKey
     * This handles cases where we have a DeviceKey but not a nukiId (like operations with MAC addresses)
     */
    fun reportConnectionStateForKey(deviceKey: DeviceKey, isBleConnected: Boolean) {
        logger.debug("BLE connection state changed for device $deviceKey: $isBleConnected")
        // Update the connection status manager with BLE connection state using DeviceKey
        connectionStatusManager?.setBleConnectedForKey(deviceKey, isBleConnected)
    }
    
    /**
     * Shutdown the BLE service and cleanup resources
     */
    fun shutdown() {
        // Stop all handlers
        handlersByMac.values.toList().forEach { it.stop() }
        handlersByMac.clear()
        macByNukiId.clear()
        nukiIdByMac.clear()
        pendingOperations.clear()
    }

    /**
     * Failures are reported twice on purpose, once through the callback and timeout result, then
     * by rethrowing so the caller also sees the error.
     */
    fun execute(handler: BleDeviceHandler, operation: Operation) {
        try {
            handler.executeOperation(operation)
        } catch (e: IllegalStateException) {
            // The message text picks the error wording, so a changed exception message from the
            // handler silently moves it into the generic branch.
            val errorMessage = if (e.message?.contains("busy") == true) {
                "Device busy with another operation: ${e.message}"
            } else if (e.message?.contains("connection") == true) {
                "BLE connection failed: ${e.message}"
            } else {
                "BLE operation failed: ${e.message}"
            }
            
            logger.warn("Could not execute operation ${operation.data.transactionId} on BLE: $errorMessage")
            failOperation(operation, errorMessage)
            throw e
        } catch (e: Exception) {
            val errorMessage = "Unexpected BLE operation error: ${e.message}"
            logger.error("Unexpected error executing operation ${operation.data.transactionId} on BLE", e)
            failOperation(operation, errorMessage)
            throw e
        }
    }

    fun failOperation(operation: Operation, message: String) {
        callback?.reportFailure(operation, message)
        // Every failure dispatches a timeout result; the 2 passed here is the same for all failure
        // reasons.
        val result = operation.createErrorResult(2)
        dispatcherCallback.dispatchResult(result)
    }
    
    /**
     * Check if BLE is available and has proper permissions
     */
    fun isBleAvailable(): Boolean {
        return isBleReady()
    }

    /**
     * Ensures that a BLE connection is established for the given device.
     * This method proactively establishes a BLE connection to enable real-time state communication.
     * 
     * @param nukiId The device ID to establish connection for
     */
    fun ensureBleConnection(nukiId: Int) {
        // -1 is the "no device" value used throughout this class, so there is nothing to connect
        // to.
        if (nukiId == -1) {
            return
        }

        // Check if BLE is available first
        if (!isBleReady()) {
            logger.warn("Cannot ensure BLE connection for device $nukiId: bluetooth turned off or permission missing")
            return
        }

        try {
            // Get the MAC address for this device
            val macAddress = AppContext.getDeviceStore().getMacAddress(nukiId)
            if (macAddress.isEmpty()) {
                logger.warn("Cannot ensure BLE connection for device $nukiId: no MAC address available")
                return
            }

            // Ensure nukiId-MAC mapping is established
            mapNukiIdToMac(nukiId, macAddress)
            logger.debug("Established nukiId-MAC mapping for proactive connection: $nukiId <-> $macAddress")

            // Connect only if not already connected; avoid redundant calls
            if (!isConnected(nukiId)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Proactively establishing BLE connection for device $nukiId")
                }

                // Get or create handler and establish connection if not already connected
                val handler = getOrCreateHandler(macAddress, null)
                val connectionInitiated = handler.establishConnection()
                
                if (connectionInitiated) {
                    logger.debug("BLE connection initiation successful for device $nukiId")
                } else {
                    logger.warn("Failed to initiate BLE connection for device $nukiId")
                }
            } else if (logger.isDebugEnabled()) {
                logger.debug("BLE connection already established for device $nukiId")
            }
        } catch (e: Exception) {
            logger.warn("Failed to ensure BLE connection for device $nukiId", e)
        }
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Check if BLE is in a usable state (enabled and has permissions)
     */
    @SuppressLint("MissingPermission")
    fun isBleReady(): Boolean {
        // Without a BluetoothManager or with the adapter off, BLE is unusable whatever the
        // permissions.
        val bluetoothManager = AppContext.getDeviceStore().getBluetoothManager() ?: return false
        if (!bluetoothManager.adapter.isEnabled) {
            return false
        }
        
        val context = AppContext.getContext()
        val targetSdkVersion = context.applicationInfo.targetSdkVersion

        // The new BLUETOOTH_* permissions apply only when both the device and the app target API
        // 31 or later; otherwise the location permission for that level is checked.
        return if (Build.VERSION.SDK_INT >= 31 && targetSdkVersion >= 31) {
            // We're running on Android 12+
            hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT) &&
                    hasPermission(context, Manifest.permission.BLUETOOTH_SCAN)
        } else if (Build.VERSION.SDK_INT >= 29 && targetSdkVersion >= 29) {
            // We're running on Android 10+
            hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            // We're running below Android 10
            hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }
    
    /**
     * Check if BLE connection is established for the given device.
     * @param nukiId The device ID to check
     * @return true if BLE connection is established, false otherwise
     */
    @SuppressLint("MissingPermission")
    fun isConnected(nukiId: Int): Boolean {
        return try {
            val macAddress = AppContext.getDeviceStore().getMacAddress(nukiId)
            if (macAddress.isEmpty()) {
                logger.warn("Cannot check connection state for device $nukiId: no MAC address available")
                false
            } else {
                // Check if we have a connected peripheral with this MAC address
                val isConnected = bluetoothCentral.peripheralValues().any { 
                    it.getNukiId() == macAddress 
                }
                logger.debug("Connection state for device $nukiId: $isConnected")
                isConnected
            }
        } catch (e: Exception) {
            logger.warn("Error checking connection state for device $nukiId", e)
            false
        }
    }

    fun resolveMac(mac: String, operation: Operation?): String {
        val code = operation?.getOperationCode() ?: -1
        // operationCode is used as the nukiId; zero or negative (including a null operation,
        // giving -1) means no device, so the MAC is kept as given.
        if (code <= 0) {
            return mac
        }
        val canonicalMac = macByNukiId[code]
        // An already mapped MAC for this nukiId wins, so one device never gets two handlers under
        // different MACs.
        if (canonicalMac != null && canonicalMac != mac) {
            logger.debug("Reusing existing MAC $canonicalMac for nukiId $code instead of $mac")
            return canonicalMac
        }
        return mac
    }

    fun nukiIdForMac(mac: String): Int {
        // First try direct lookup
        nukiIdByMac[mac]?.let { return it }
        
        // Fall back to searching the nukiId-to-MAC map for this MAC
        return macByNukiId.entries.find { it.value == mac }?.key ?: -1
    }

    fun handlerForNukiId(nukiId: Int): BleDeviceHandler? {
        return try {
            val mac = AppContext.getDeviceStore().getMacAddress(nukiId)
            // The mapping is refreshed as a side effect of the lookup; an unknown device or any
            // other exception gives null.
            mapNukiIdToMac(nukiId, mac)
            handlersByMac[mac]
        } catch (e: Exception) {
            null
        }
    }

    /** A device's handler holds the operation as its current one. */
    fun isCurrentOperation(transactionId: Int) = handlersByMac.values.any { it.isCurrentOperation(transactionId) }

    fun recordMapping(operation: Operation?, mac: String) {
        operation?.let {
            val code = it.getOperationCode()
            // Only positive codes are device ids; 0 and -1 never create a mapping.
            if (code > 0) {
                mapNukiIdToMac(code, mac)
                logger.debug("Updated mappings from operation: nukiId $code <-> MAC $mac")
            }
        }
    }

    fun mapNukiIdToMac(nukiId: Int, mac: String) {
        // An older MAC for this nukiId is left in nukiIdByMac, so the reverse map may keep stale
        // entries.
        macByNukiId[nukiId] = mac
        nukiIdByMac[mac] = nukiId
        // Keep the connection status manager in sync with the new mapping
        connectionStatusManager?.syncBleStatusFromMac(nukiId, mac)
    }

    fun disconnect(nukiId: Int) {
        // With no mapped MAC the lookup key is null, which matches no peripheral, so nothing is
        // disconnected.
        val mac = macByNukiId.get(nukiId)
        val peripheral = bluetoothCentral.peripheralValues().firstOrNull { it.getNukiId() == mac }
        peripheral?.disconnect()
    }

    fun removeOperation(nukiId: Int) {
        val handler = handlerForNukiId(nukiId)
        handler?.cancelOperationForNukiId(nukiId)
        pendingOperations.remove(nukiId)
    }

    override fun onApiReady() {
    }

    override fun onSocketMessage(message: SocketMessage) {
    }

    override fun onEvent(event: Event) {
        dispatcherCallback.onEvent(event)
    }

    /**
     * Cancel all BLE operations for a specific transaction ID
     */
    fun cancelOperationByTransactionId(transactionId: Int) {
        // The transaction id is not tied to one device, so every handler is asked to cancel it.
        handlersByMac.values.forEach { handler ->
            handler.cancelOperationByTransactionId(transactionId)
        }
        
        // Remove corresponding pending operations
        pendingOperations.entries.removeAll { entry ->
            entry.value.data.transactionId == transactionId
        }
    }

    /**
     * Silently cancel all managed BLE operations for a specific transaction ID.
     */
    fun silentlyCancelOperationByTransactionId(transactionId: Int) {
        handlersByMac.values.forEach { handler ->
            handler.silentlyCancelOperationByTransactionId(transactionId)
        }
        
        // Remove corresponding pending operations
        pendingOperations.entries.removeAll { entry ->
            entry.value.data.transactionId == transactionId
        }
    }
    
    fun resolveMacForOperation(operation: Operation): String {
        val deviceKey = operation.getOperationResult()
        var resolvedMac = operation.data.macAddress ?: ""

        when (deviceKey) {
            is DeviceKey.NukiIdKey -> {
                if (resolvedMac.isEmpty()) {
                    // An unknown nukiId returns an empty MAC, which execute turns into a "No mac
                    // address given" failure.
                    resolvedMac = try { AppContext.getDeviceStore().getMacAddress(deviceKey.nukiId) } catch (e: NukiUnknownException) { logger.error("device unknown for nukiId ${deviceKey.nukiId}", e); return "" }
                    mapNukiIdToMac(deviceKey.nukiId, resolvedMac)
                    logger.debug("Retrieved and mapped MAC for nukiId ${deviceKey.nukiId}: $resolvedMac")
                } else {
                    mapNukiIdToMac(deviceKey.nukiId, resolvedMac)
                    logger.debug("Updated mapping for existing MAC - nukiId ${deviceKey.nukiId}: $resolvedMac")
                }
            }
            is DeviceKey.MacAddressKey -> {
                if (resolvedMac.isEmpty()) {
                    resolvedMac = deviceKey.macAddress
                }
                val mappedNukiId = nukiIdByMac[resolvedMac]
                // A MAC mapped to a nukiId is redirected to that nukiId's primary MAC, so aliases
                // share one handler.
                if (mappedNukiId != null && mappedNukiId > 0) {
                    val primaryMac = macByNukiId[mappedNukiId]
                    if (primaryMac != null && primaryMac != resolvedMac) {
                        logger.debug("Resolving MAC $resolvedMac to primary MAC $primaryMac via nukiId $mappedNukiId")
                        resolvedMac = primaryMac
                    }
                }
            }
            is DeviceKey.GeneralKey -> {
                logger.debug("General operation (nukiId=0) - no specific device MAC needed")
                if (resolvedMac.isEmpty()) {
                    logger.warn("General operation without MAC address - this may not work for BLE")
                }
            }
        }

        return resolvedMac
    }

    fun getOrCreateHandler(mac: String, operation: Operation?): BleDeviceHandler {
        val resolvedMac = resolveMac(mac, operation)
        // computeIfAbsent on the concurrent map creates exactly one handler per MAC even when
        // callers race.
        val handler = handlersByMac.computeIfAbsent(resolvedMac) { key ->
            BleDeviceHandler(bluetoothCentral, key, dispatcherCallback, callback).also {
                logger.debug("Created new BleDeviceHandler for MAC: $key")
            }
        }
        // The mapping is recorded after the handler exists, under the resolved (canonical) MAC.
        recordMapping(operation, resolvedMac)
        return handler
    }

    fun execute(operation: Operation) {
        // Early guard: BLE not available -> mark operation as failed, never connect
        if (!isBleReady()) {
            val msg = "BLE permissions not granted or BLE disabled"
            failOperation(operation, msg)
            return
        }
        val resolvedMac = resolveMacForOperation(operation)
        if (resolvedMac.isEmpty()) {
            failOperation(operation, "No mac address given")
            return
        }

        
        // Update operation with resolved MAC
        operation.data.macAddress = resolvedMac
        
        // Attached before dispatch so the operation's events reach onEvent and then the
        // dispatcher.
        operation.setConfig(this)
        
        // Store pending operation for tracking
        val nukiId = operation.getOperationCode()
        // Only -1 is left out here, so code 0 (general operations) is also tracked under key 0,
        // and a later operation with the same code replaces the earlier one.
        if (nukiId != -1) {
            pendingOperations[nukiId] = operation
        }
        
        // Get or create handler for this device by MAC
        val handler = getOrCreateHandler(resolvedMac, operation)

        execute(handler, operation)
    }
}
