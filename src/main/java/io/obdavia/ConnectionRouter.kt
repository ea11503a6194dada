/*
 * Picks a transport (BLE, WebSocket, MQTT or API) for each Operation and hands it to the matching
 * service. route decides from the operation type code returned by getOperationType, the
 * operation's connectionState preference and a ConnectionStatusManager status snapshot, and wraps
 * the outcome in a RoutingResult. routeToTransport instead forces a given transport after a
 * compatibility check and reports problems by throwing. The four executeVia helpers share one
 * shape: time the service call, report any exception to connectionManager, and return a failed
 * result rather than throwing. The DEFAULT path may also start a BLE connection as a fallback
 * before sending remotely.
 */
package io.obdavia

import org.apache.log4j.Logger

class ConnectionRouter(
    val connectionManager: ConnectionStatusManager,
    private val socketService: SocketService,
    private val blessedBleService: BleConnectionService,
    private val apiService: ApiService,
    private val mqttService: DirectMqttService
) {
    companion object {
        private val logger = Logger.getLogger(ConnectionRouter::class.java)
    }
    
    /**
     * Routing result with detailed information
     */
    data class RoutingResult(
        val success: Boolean,
        val transportUsed: Transport,
        val errorMessage: String? = null,
        val executionTimeMs: Long,
        val retryRecommended: Boolean = false
    )

    /**
     * Cancel a transaction on the given transport, logging instead of throwing on failure
     */
    fun cancelSilently(transactionId: Int, transport: Transport) {
        /**
         * Each transport's service has its own cancel call. Any exception it throws is caught
         * below and only logged at warn level, so callers can cancel on a transport that may
         * already be down without guarding the call.
         */
        try {
            // A transport without a case here reaches the empty else branch and no service is
            // called.
            when (transport) {
                Transport.BLE -> blessedBleService.cancelOperationByTransactionId(transactionId)
                Transport.WEBSOCKET -> socketService.cancelOperationsByTransactionId(transactionId)
                Transport.MQTT -> mqttService.abortTransaction(transactionId)
                Transport.API -> apiService.cancelByTransactionId(transactionId)
                else -> {}
            }
            // Reached only when the service call returned without throwing.
            logger.debug("Silently cancelled transaction $transactionId on $transport")
        } catch (e: Exception) {
            logger.warn("Failed to silently cancel transaction $transactionId on $transport", e)
        }
    }
    
    /**
     * Route an operation
     * 
     * @param operation The operation to route
     * @return RoutingResult with execution details
     */
    fun route(operation: Operation): RoutingResult {
        // nukiId is -1 when the data is neither SecureCommand nor NukiOperationData; the status
        // lookup below still runs with that value.
        val nukiId = getNukiId(operation)
        // The status snapshot is taken once, but only routeDefault reads it; the explicit
        // operation types ignore it.
        val status = connectionManager.getStatus(nukiId)
        
        // The isDebugEnabled guard skips building the message string when debug logging is off.
        if (logger.isDebugEnabled) {
            logger.debug("Routing operation ${operation.data.operationName} for device $nukiId")
        }
        
        // The codes match describeOperationType: 0 DEFAULT, 1 REMOTE_ONLY, 2 API_ONLY, 3 BLE_ONLY,
        // 4 API_AND_BLE.
        val operationType = operation.data.getOperationType()
        
        return when (operationType) {
            1 -> {
                logger.debug("REMOTE_ONLY operation ${operation.data.operationName} - choosing remote channel")
                
                val preference = operation.data.connectionState
                // For REMOTE_ONLY the channel comes from connectionState alone, and no connection
                // status is consulted. The when has no else branch, so these three cases must
                // cover every ConnectionState.
                when (preference) {
                    is ConnectionState.MqttConnection -> {
                        logger.debug("MQTT preferred for REMOTE_ONLY operation ${operation.data.operationName}")
                        executeViaMqtt(operation, nukiId)
                    }
                    is ConnectionState.WebSocketPreference -> {
                        logger.debug(
                            "WebSocket preferred for REMOTE_ONLY operation ${operation.data.operationName} " +
                                    "(state=${preference.state})"
                        )
                        executeViaWebSocket(operation, nukiId)
                    }
                    // A bridged device is reached through the server's socket, as a registered one is.
                    is ConnectionState.BridgeConnection -> executeViaWebSocket(operation, nukiId)
                }
            }
            2 -> {
                logger.debug("API_ONLY operation ${operation.data.operationName} - delegating to API service")
                executeViaApi(operation, nukiId)
            }
            3 -> {
                logger.debug("BLE_ONLY operation ${operation.data.operationName} - delegating to BLE service")
                executeViaBle(operation, nukiId)
            }
            // updateConnectionState decides the channel before sending. If the API hand-off then
            // throws, executeViaApi returns a failed result and BLE is not tried.
            4 -> {
                logger.debug("API_AND_BLE operation ${operation.data.operationName} - attempting API with BLE fallback")
                
                // Try API first, BLE as fallback
                if (apiService.updateConnectionState()) {
                    executeViaApi(operation, nukiId)
                } else {
                    logger.debug("API not connected for API_AND_BLE operation, falling back to BLE")
                    executeViaBle(operation, nukiId)
                }
            }
            // DEFAULT and any unrecognised code, for example 7, both go to routeDefault, which
            // chooses from the status snapshot.
            0 -> {
                routeDefault(operation, nukiId, status)
            }
            else -> {
                routeDefault(operation, nukiId, status)
            }
        }
    }
    
    /**
     * Route to specific transport
     * 
     * @param operation The operation to route
     * @param targetTransport The specific transport to target
     * @throws IllegalArgumentException if transport not valid for operation type
     * @throws IllegalStateException if transport cannot handle operation
     */
    fun routeToTransport(operation: Operation, targetTransport: Transport) {
        logger.debug("Routing operation ${operation.data.operationName} to specific transport: $targetTransport")
        
        // BLE refuses REMOTE_ONLY and API_ONLY; WebSocket and MQTT refuse API_ONLY and BLE_ONLY;
        // API refuses REMOTE_ONLY and BLE_ONLY. DEFAULT, API_AND_BLE and unknown codes pass every
        // check. These IllegalArgumentExceptions are thrown before the try block, so the handlers
        // below neither catch nor log them.
        val operationType = operation.data.getOperationType()
        
        // Validate transport is compatible with operation type
        when (targetTransport) {
            Transport.BLE -> {
                if (operationType == 1 || operationType == 2) {
                    logger.warn("Cannot route ${describeOperationType(operationType)} operation ${operation.data.operationName} to BLE - operation type mismatch")
                    throw IllegalArgumentException("${describeOperationType(operationType)} operations cannot be routed to BLE")
                }
            }
            Transport.WEBSOCKET -> {
                if (operationType == 2 || operationType == 3) {
                    // The messages call this transport SSE, but the check applies to
                    // Transport.WEBSOCKET.
                    logger.warn("Cannot route ${describeOperationType(operationType)} operation ${operation.data.operationName} to SSE - operation type mismatch")
                    throw IllegalArgumentException("${describeOperationType(operationType)} operations cannot be routed to SSE")
                }
            }
            Transport.MQTT -> {
                if (operationType == 2 || operationType == 3) {
                    logger.warn("Cannot route ${describeOperationType(operationType)} operation ${operation.data.operationName} to MQTT - operation type mismatch")
                    throw IllegalArgumentException("${describeOperationType(operationType)} operations cannot be routed to MQTT")
                }
            }
            Transport.API -> {
                if (operationType == 1 || operationType == 3) {
                    logger.warn("Cannot route ${describeOperationType(operationType)} operation ${operation.data.operationName} to API - operation type mismatch")
                    throw IllegalArgumentException("${describeOperationType(operationType)} operations cannot be routed to API")
                }
            }
            else -> {}
        }
        
        // Route to specific transport
        try {
            // Unlike route, this calls the service directly: no timing, no reportConnectionError
            // and no RoutingResult. The caller learns of failure only through exceptions.
            when (targetTransport) {
                Transport.BLE -> blessedBleService.execute(operation)
                Transport.WEBSOCKET -> socketService.enqueueOperation(operation)
                Transport.MQTT -> mqttService.executeOperation(operation)
                Transport.API -> apiService.enqueue(operation)
                else -> {}
            }
            logger.debug("Successfully routed operation ${operation.data.operationName} to $targetTransport")
        } catch (e: IllegalStateException) {
            // A busy device is logged, not re-thrown
            if (e.message?.contains("busy") == true) {
                // An IllegalStateException whose message contains "busy" is not rethrown, so the
                // method returns normally after this warning.
                logger.warn("Cannot route operation ${operation.data.operationName} to $targetTransport - device is already busy with this or another operation. ")
            } else {
                // Log and re-throw other illegal state exceptions
                logger.error("Failed to route operation ${operation.data.operationName} to $targetTransport due to illegal state", e)
                // This handler comes before the general Exception handler, so an
                // IllegalStateException is logged once and rethrown unchanged.
                throw e
            }
        } catch (e: Exception) {
            logger.error("Failed to route operation ${operation.data.operationName} to $targetTransport", e)
            // Every other exception is logged at error level and rethrown unchanged.
            throw e
        }
    }
    
    /**
     * Execute operation via API with error handling
     */
    private fun executeViaApi(operation: Operation, nukiId: Int): RoutingResult {
        // The elapsed time covers only the apiService.enqueue call itself.
        val startTime = System.currentTimeMillis()
        try {
            apiService.enqueue(operation)
            val executionTime = System.currentTimeMillis() - startTime
            return RoutingResult(
                success = true,
                transportUsed = Transport.API,
                executionTimeMs = executionTime
            )
        } catch (e: Exception) {
            val executionTime = System.currentTimeMillis() - startTime
            // The error is recorded against Transport.API and turned into a failed result instead
            // of reaching route's caller; retryRecommended keeps its false default.
            connectionManager.reportConnectionError(nukiId, Transport.API, e)
            return RoutingResult(
                success = false,
                transportUsed = Transport.API,
                errorMessage = e.message,
                executionTimeMs = executionTime
            )
        }
    }
    
    /**
     * Execute operation via BLE with error handling
     */
    private fun executeViaBle(operation: Operation, nukiId: Int): RoutingResult {
        val startTime = System.currentTimeMillis()
        try {
            // This follows the same pattern as executeViaApi, but calls blessedBleService.execute
            // and reports under Transport.BLE.
            blessedBleService.execute(operation)
            val executionTime = System.currentTimeMillis() - startTime
            return RoutingResult(
                success = true,
                transportUsed = Transport.BLE,
                executionTimeMs = executionTime
            )
        } catch (e: Exception) {
            val executionTime = System.currentTimeMillis() - startTime
            connectionManager.reportConnectionError(nukiId, Transport.BLE, e)
            return RoutingResult(
                success = false,
                transportUsed = Transport.BLE,
                errorMessage = e.message,
                executionTimeMs = executionTime
            )
        }
    }

    /**
     * Execute operation via MQTT with error handling
     */
    private fun executeViaMqtt(operation: Operation, nukiId: Int): RoutingResult {
        val startTime = System.currentTimeMillis()
        try {
            // This follows the same pattern, but calls mqttService.executeOperation and reports
            // under Transport.MQTT.
            mqttService.executeOperation(operation)
            val executionTime = System.currentTimeMillis() - startTime
            return RoutingResult(
                success = true,
                transportUsed = Transport.MQTT,
                executionTimeMs = executionTime
            )
        } catch (e: Exception) {
            val executionTime = System.currentTimeMillis() - startTime
            connectionManager.reportConnectionError(nukiId, Transport.MQTT, e)
            return RoutingResult(
                success = false,
                transportUsed = Transport.MQTT,
                errorMessage = e.message,
                executionTimeMs = executionTime
            )
        }
    }
    
    /**
     * Execute operation via WebSocket/SSE with error handling
     */
    private fun executeViaWebSocket(operation: Operation, nukiId: Int): RoutingResult {
        val startTime = System.currentTimeMillis()
        try {
            // This follows the same pattern, but calls socketService.enqueueOperation and reports
            // under Transport.WEBSOCKET.
            socketService.enqueueOperation(operation)

            val executionTime = System.currentTimeMillis() - startTime
            
            return RoutingResult(
                success = true,
                transportUsed = Transport.WEBSOCKET,
                executionTimeMs = executionTime
            )
        } catch (e: Exception) {
            val executionTime = System.currentTimeMillis() - startTime
            connectionManager.reportConnectionError(nukiId, Transport.WEBSOCKET, e)
            return RoutingResult(
                success = false,
                transportUsed = Transport.WEBSOCKET,
                errorMessage = e.message,
                executionTimeMs = executionTime
            )
        }
    }
    
    /**
     * Get Nuki device ID from operation, or -1 if the data carries none
     */
    private fun getNukiId(operation: Operation): Int {
        // Only SecureCommand and NukiOperationData carry an ID. The -1 fallback is the value
        // initiateBleConnection checks for.
        return when (val data = operation.data) {
            is SecureCommand -> data.nukiId
            is NukiOperationData -> data.getNukiId()
            else -> -1
        }
    }
    
    /**
     * Convert operation type to human-readable string
     */
    private fun describeOperationType(operationType: Int): String {
        // Used only in log and exception messages; for example, 9 becomes "UNKNOWN(9)".
        return when (operationType) {
            0 -> "DEFAULT"
            1 -> "REMOTE_ONLY"
            2 -> "API_ONLY"
            3 -> "BLE_ONLY"
            4 -> "API_AND_BLE"
            else -> "UNKNOWN($operationType)"
        }
    }
    

    
    /**
     * Route DEFAULT operation
     * Priority: Use whatever connection is available, delegate to appropriate service
     */
    private fun routeDefault(
        operation: Operation, 
        nukiId: Int, 
        status: ConnectionStatusManager.DeviceConnectionStatus
    ): RoutingResult {
        
        logger.debug("DEFAULT operation ${operation.data.operationName} - Connection status: BLE=${status.isBleConnected()}, SSE=${status.isSseConnected()}, SSE_connecting=${status.isSseConnecting()}, API=${status.isApiConnected()}")
        
        // Priority 1: If BLE is available, use it
        if (status.isBleConnected()) {
            // A connected BLE link wins whatever connectionState prefers.
            logger.debug("DEFAULT operation ${operation.data.operationName} - using available BLE connection")
            return executeViaBle(operation, nukiId)
        }
        
        // Priority 2: Prefer MQTT or SSE when requested by channel preference
        when (val preference = operation.data.connectionState) {
            is ConnectionState.MqttConnection -> {
                // MQTT availability is checked through the key from getOperationResult, not
                // through the status snapshot. When it is unavailable, control falls through to
                // the final BLE delegation.
                val deviceKey = getOperationResult(operation)
                val mqttAvailable = connectionManager.isMqttAvailable(deviceKey)
                if (mqttAvailable) {
                    logger.debug(
                        "DEFAULT operation ${operation.data.operationName} - using MQTT (preferred), " +
                                "device key: $deviceKey, initiating BLE as fallback"
                    )
                    // The BLE connection attempt starts before the MQTT hand-off.
                    // initiateBleConnection swallows its failures, so MQTT still runs.
                    initiateBleConnection(nukiId)
                    return executeViaMqtt(operation, nukiId)
                } else {
                    logger.debug(
                        "DEFAULT operation ${operation.data.operationName} - MQTT preferred but not available for device key: $deviceKey"
                    )
                }
            }
            is ConnectionState.WebSocketPreference, is ConnectionState.BridgeConnection -> {
                // For a BridgeConnection the as? cast yields null, and null == false is false, so
                // bridged devices skip the registration check. An unregistered WebSocketPreference
                // matches the empty first branch and falls through to BLE.
                when {
                    // A device not registered with the server can't be reached through its socket.
                    (preference as? ConnectionState.WebSocketPreference)?.isRegistered() == false -> {}
                    // Connected is tested before connecting, and both take the socket path.
                    // Example: BLE is down, a registered WebSocketPreference is set and SSE is
                    // connecting, so ensureBleConnection runs and then the operation is enqueued
                    // on the socket.
                    status.isSseConnected() -> {
                        logger.debug(
                            "DEFAULT operation ${operation.data.operationName} - using SSE (preferred), " +
                                    "initiating BLE as fallback"
                        )
                        initiateBleConnection(nukiId)
                        return executeViaWebSocket(operation, nukiId)
                    }
                    status.isSseConnecting() -> {
                        logger.debug(
                            "DEFAULT operation ${operation.data.operationName} - SSE is connecting, using SSE with BLE fallback"
                        )
                        initiateBleConnection(nukiId)
                        return executeViaWebSocket(operation, nukiId)
                    }
                }
            }
        }
        // Priority 3: No suitable connection available → Delegate to BLE service
        logger.debug("DEFAULT operation ${operation.data.operationName} - no suitable connections available, delegating to BLE service")
        // Reached when BLE is not connected and the preferred remote channel is unavailable, such
        // as MqttConnection with isMqttAvailable false. BLE is then used even though its link is
        // down.
        return executeViaBle(operation, nukiId)
    }
    
    /**
     * Proactively initiate BLE connection for background preparation
     */
    private fun initiateBleConnection(nukiId: Int) {
        // -1 is the value getNukiId returns when the data carries no ID, so there is no device to
        // connect to.
        if (nukiId == -1) return
        
        try {
            if (logger.isDebugEnabled) {
                logger.debug("Proactively initiating BLE connection for device $nukiId")
            }
            
            // Any exception from this call is logged at warn level below, so the remote send that
            // follows still goes ahead.
            blessedBleService.ensureBleConnection(nukiId)
            
        } catch (e: Exception) {
            // Don't fail the main operation if BLE connection attempt fails
            logger.warn("Failed to initiate BLE connection for device $nukiId", e)
        }
    }
}
