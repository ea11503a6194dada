package io.obdavia

import io.obdavia.core.communication.result.Result
import org.apache.log4j.Logger
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Default implementation of OperationDispatcher using DeviceAwareCentralizedQueueManager
 * Connected to OperationRouter for transport routing and prioritization
 */
class DefaultOperationDispatcher(
    private val dispatcherCallback: DispatcherCallback,
    private val deviceAwareQueueManager: DeviceAwareCentralizedQueueManager,
    private val operationFactory: OperationFactory,
    private val socketService: SocketService,
    private val blessedBleService: BleConnectionService,
    private val apiService: ApiService,
    private val mqttService: DirectMqttService,
    private val operationRouter: ConnectionRouter,
    private val sseWatchdog: SseWatchdogManager,
    private val mqttWatchdog: MqttWatchdog,
    private val bleWatchdog: BleWatchdog
) : OperationDispatcher, ServiceListener {

    companion object {
        private val LOG = Logger.getLogger(DefaultOperationDispatcher::class.java)

        /**
         * Queue processor thread factory
         */
        private fun createQueueThread(runnable: Runnable): Thread {
            // The thread is a daemon, so a processor that is never shut down does not keep the JVM
            // alive.
            return Thread(runnable, "DeviceAwareQueueProcessor").apply {
                isDaemon = true
            }
        }
    }

    /**
     * A single thread means queued operations are dequeued and routed one at a time, in queue
     * order.
     */
    private val executor = Executors.newSingleThreadExecutor { runnable -> createQueueThread(runnable) }
    private val running = AtomicBoolean(false)

    // Completion callback for services
    val completionCallback: OperationCompletionCallback = object : OperationCompletionCallback {
        // The returned value is passed back to the calling service: true only when the operation
        // really finished, false when it was re-queued, retried or could not be handled.
        override fun handleResult(operation: Operation, result: Result): Boolean {
            // the operation answered: its BLE response timeout no longer runs
            bleWatchdog.cancelWatchdogForTransaction(operation.data.transactionId)
            return handleOperationCompletion(operation, result)
        }

        override fun reportFailure(operation: Operation, reason: String) {
            handleOperationFailure(operation, reason)
        }
    }

    /**
     * Callbacks and watchdogs are attached before the queue processor starts, so no operation can
     * complete before a service knows where to report it.
     */
    init {
        // Set up completion callbacks
        blessedBleService.setOperationCallback(completionCallback)
        socketService.setCompletionCallback(completionCallback)
        apiService.setCompletionCallback(completionCallback)
        mqttService.setOperationCallback(completionCallback)
        socketService.setServiceRecreationCallback(this)
        
        // Configure SSE watchdog
        socketService.setResponseWatchdog(sseWatchdog)
        
        // Configure MQTT watchdog
        mqttService.setWatchdog(mqttWatchdog)

        // Start queue processing
        startQueueProcessor()

        LOG.info("DefaultOperationDispatcher initialized with device-aware centralized queue system, API service, and triple watchdogs (SSE/MQTT/BLE)")
    }

    /**
     * Retry an operation on the alternative transport when the original transport fails
     */
    private fun retryOnAlternativeTransport(originalOperation: Operation, originalResult: Result): Boolean {
        return try {
            val operationData = originalOperation.data
            // The value from getErrorCode is used as the device nukiId for the status lookup.
            val nukiId = operationData.getErrorCode()
            val deviceStatus = operationRouter.connectionManager.getStatus(nukiId)

            // Determine which transport to retry on based on the generatedBy field
            val retryTransport = when (originalResult.generatedBy) {
                // A generatedBy of 1 is treated as the remote channel and 2 as BLE, the same
                // mapping describeSource uses.
                1 -> {
                    // Remote channel failed - check if BLE is actually available before retrying
                    if (!blessedBleService.isBleAvailable()) {
                        LOG.info("Remote channel failed for operation ${originalOperation.data.transactionId}, but BLE is disabled or permissions missing - skipping BLE retry")
                        return false
                    }
                    LOG.debug("Remote channel failed for operation ${originalOperation.data.transactionId}, retrying on BLE")
                    Transport.BLE
                }

                2 -> {
                    // BLE failed - retry on MQTT or SSE if the preferred one is connected
                    when {
                        // Retry on a remote transport only when the operation's own connection
                        // preference is connected; there is no fallback to the other remote
                        // channel.
                        originalOperation.data.connectionState is ConnectionState.MqttConnection && deviceStatus.isMqttConnected() -> {
                            Transport.MQTT
                        }
                        // as the default route: the socket reaches only a device registered with the server
                        (originalOperation.data.connectionState as? ConnectionState.WebSocketPreference)?.isRegistered() == true && deviceStatus.isSseConnected() -> {
                            Transport.WEBSOCKET
                        }
                        else -> {
                            LOG.debug("BLE failed for operation ${originalOperation.data.transactionId} but SSE not available for retry")
                            return false
                        }
                    }
                }

                else -> {
                    LOG.warn("Cannot determine retry transport for operation ${originalOperation.data.transactionId} with generatedBy=${originalResult.generatedBy}")
                    return false
                }
            }

            // Create a new operation with the original data
            val retryOperation = operationFactory.createOperation(originalOperation.data)
            retryOperation.incrementRetry()

            LOG.info("Retrying operation ${originalOperation.data.transactionId} on $retryTransport after ${describeSource(originalResult.generatedBy)} failure (using updated operation data)")

            // Route the new operation on the chosen transport
            operationRouter.routeToTransport(retryOperation, retryTransport)

            // true means only that the retry was handed to the router, not that it succeeded.
            true
        } catch (e: Exception) {
            LOG.error("Failed to retry operation ${originalOperation.data.transactionId} on alternative transport", e)
            false
        }
    }

    /**
     * Check if an API_AND_BLE operation should be retried via BLE after API failure
     */
    private fun shouldRetryApiOperationViaBle(operation: Operation, result: Result): Boolean {
        val operationData = operation.data
        val operationId = operationData.transactionId

        LOG.info("=== API RETRY ANALYSIS for operation $operationId ===")
        LOG.info("Operation type: ${operationData.operationType}")
        LOG.info("API_AND_BLE_OPERATION constant: ${OperationData.API_AND_BLE_OPERATION}")
        LOG.info("Is API_AND_BLE operation: ${operationData.operationType == OperationData.API_AND_BLE_OPERATION}")

        // Only API_AND_BLE operations can fall back from the API to BLE.
        if (operationData.operationType != OperationData.API_AND_BLE_OPERATION) {
            LOG.info("Operation $operationId type is not API_AND_BLE_OPERATION - NOT RETRYING")
            return false
        }

        LOG.info("Result generatedBy: ${result.generatedBy}")
        LOG.info("API_RESPONSE constant: ${Result.API_RESPONSE}")
        LOG.info("Result isError: ${result.isError}")

        // Check if API failed and operation is eligible for retry
        if (result.generatedBy == Result.API_RESPONSE && result.isError) {
            LOG.info("Operation isRetryDisallowed: ${!operation.canRetry()}")

            // Don't retry if disallowed
            if (!operation.canRetry()) {
                LOG.info("API operation $operationId disallows retry - NOT RETRYING")
                return false
            }

            LOG.info("Operation internalRetryCount: ${operation.retryCount}")

            // Don't retry if already retried
            if (operation.retryCount > 0) {
                LOG.info("API operation $operationId has already been retried - NOT RETRYING")
                return false
            }

            LOG.info("API operation $operationId will be retried via BLE - RETRYING")
            return true
        }

        LOG.info("Result is not an API error - NOT RETRYING")
        return false
    }

    /**
     * Check if an operation should be retried on alternative transport
     */
    private fun shouldRetryOnAlternativeTransport(
        operation: Operation,
        result: Result
    ): Boolean {
        val operationData = operation.data
        val operationId = operationData.transactionId

        LOG.info("=== RETRY ANALYSIS for operation $operationId ===")
        LOG.info("Operation type: ${operationData.operationType}")
        LOG.info("DEFAULT_OPERATION constant: ${OperationData.DEFAULT_OPERATION}")
        LOG.info("Is DEFAULT operation: ${operationData.operationType == OperationData.DEFAULT_OPERATION}")

        // Only retry for DEFAULT_OPERATION type
        if (operationData.operationType != OperationData.DEFAULT_OPERATION) {
            LOG.info("Operation $operationId is NOT DEFAULT_OPERATION (type: ${operationData.operationType}) - NOT RETRYING")
            return false
        }

        LOG.info("Operation $operationId is DEFAULT_OPERATION - checking other conditions...")

        // Check if operation was processed by the device (runtime state check)
        LOG.info("Operation isRetryDisallowed: ${!operation.canRetry()}")
        if (!operation.canRetry()) {
            LOG.info("Operation $operationId disallows retry (runtime state: operation was accepted by device or other constraint) - NOT RETRYING")
            return false
        }

        LOG.info("Operation internalRetryCount: ${operation.retryCount}")

        // Check if already retried
        if (operation.retryCount > 0) {
            LOG.info("Operation $operationId has already been retried (count: ${operation.retryCount}) - NOT RETRYING")
            return false
        }

        // Check if error is retryable
        val retryable = isRetryableError(result)
        LOG.info("isRetryableError result: $retryable")
        LOG.info("Final shouldRetryOnAlternativeTransport result: $retryable")
        return retryable
    }

    private fun startQueueProcessor() {
        // running is set inside the task, so it only becomes true once the executor thread
        // actually begins.
        executor.execute {
            running.set(true)
            LOG.info("Starting device-aware queue processing")

            while (running.get()) {
                try {
                    processNextOperation()
                    // The short pause between iterations keeps the loop from spinning at full
                    // speed when the queue is empty.
                    Thread.sleep(10) // Small delay between operations
                } catch (e: InterruptedException) {
                    // The interrupt flag is restored before leaving the loop, so executor shutdown
                    // code can still see it.
                    Thread.currentThread().interrupt()
                    break
                } catch (e: Exception) {
                    LOG.error("Error in device-aware queue processing", e)
                    // An InterruptedException thrown by this sleep is not caught here and will end
                    // the processor task.
                    Thread.sleep(100) // Longer delay on error
                }
            }

            LOG.info("Device-aware queue processing stopped")
        }
    }

    override fun removeDeviceQueue(nukiId: Int) {
        LOG.info("Removing device queue for nukiId = $nukiId")
        deviceAwareQueueManager.cancelDeviceOperations(nukiId)
    }

    /**
     * A transaction is cancelled in the queue first, so it cannot be dequeued again while services
     * and watchdogs drop their copies.
     */
    override fun cancelTransaction(transactionId: Int) {
        LOG.debug("Cancelling transaction $transactionId from device-aware queue, services, and watchdogs")
        deviceAwareQueueManager.cancelTransactionOperations(transactionId)
        blessedBleService.cancelOperationByTransactionId(transactionId)
        socketService.cancelOperationsByTransactionId(transactionId)
        apiService.cancelByTransactionId(transactionId)
        mqttService.abortTransaction(transactionId)
        
        // Cancel watchdogs for this transaction
        sseWatchdog.cancelWatchdogForTransaction(transactionId)
        mqttWatchdog.cancelWatchdogForTransaction(transactionId)
        bleWatchdog.cancelWatchdogForTransaction(transactionId)
        
        LOG.debug("Cancelled transaction $transactionId in queue, all services, and all watchdogs")
    }

    override fun refreshSocket() {
        socketService.startConnection()
    }

    override fun isSocketConnected(): Boolean {
        return socketService.isSocketConnected()
    }

    override fun cancelDeviceOperations(nukiId: Int) {
        LOG.debug("Cancelling operations for device $nukiId from device-aware queue, services, and watchdogs")
        deviceAwareQueueManager.cancelDeviceOperations(nukiId)
        blessedBleService.removeOperation(nukiId)
        socketService.cancelOperationsByKey(nukiId)
        apiService.cancelByNukiId(nukiId)
        mqttService.disconnectDevice(nukiId)
        
        // Cancel watchdogs for this device
        sseWatchdog.cancelWatchdogForNukiId(nukiId)
        mqttWatchdog.cancelWatchdogForNukiId(nukiId)
        bleWatchdog.cancelWatchdogForNukiId(nukiId)
        
        LOG.debug("Cancelled operations for device $nukiId in queue, all services, and all watchdogs")
    }

    override fun onRecreationRequired(serviceType: ServiceListener.ServiceRecreationReason) {
        if (serviceType == ServiceListener.ServiceRecreationReason.SOCKET) {
            // The socket is shut down before it is started again, so no two connections run at
            // once.
            socketService.shutdown()
            socketService.startConnection()
        }
    }

    override fun reconnectMqtt() {
        mqttService.start()
    }

    override fun enqueueOperation(operationData: OperationData) {
        LOG.debug("Using device-aware queue for operation ${operationData.transactionId}")
        routeOperation(operationData)
    }

    override fun resubscribeTopics(reRegisterTopics: Boolean) {
        mqttService.reset(reRegisterTopics)
    }

    override fun disconnectDevice(nukiId: Int) {
        blessedBleService.disconnect(nukiId)
    }

    override fun isMqttConnected(): Boolean {
        // This returns the MQTT connecting state, while isMqttAvailable returns the connected
        // state.
        return mqttService.isConnecting()
    }

    override fun onIdle() {
    }

    override fun isMqttAvailable(): Boolean {
        return mqttService.isConnected()
    }

    private fun routeOperation(operationData: OperationData) {
        // Special handling for API_AND_BLE_OPERATION
        if (operationData.operationType == OperationData.API_AND_BLE_OPERATION) {
            // If the API is not available, the operation is converted to type 3 (BLE_ONLY) before
            // the factory runs, so the factory builds a BLE operation.
            if (!apiService.updateConnectionState()) {
                // API not available, convert to BLE_ONLY
                LOG.debug("API_AND_BLE operation ${operationData.transactionId} - API not connected, converting to BLE_ONLY operation")
                // This changes the caller's OperationData in place.
                operationData.operationType = 3
            } else {
                // API connected, will create API operation below
                LOG.debug("API_AND_BLE operation ${operationData.transactionId} - API connected, will create API operation")
            }
        }

        // Create the operation using the factory
        val operation = operationFactory.createOperation(operationData)

        val operationKey = operation.getOperationResult()
        when (operationKey) {
            is DeviceKey.MacAddressKey -> {
                // MAC-based operations will establish their own BLE connection when routed
                LOG.debug("MAC-based operation ${operationData.transactionId} - BLE connection will be established when routed")
            }
            is DeviceKey.NukiIdKey -> {
                // For device-specific operations, ensure device tracking is active
                try {
                    // A failure to start tracking is only logged; the operation is still enqueued.
                    getConnectionStatus()?.startTracking(operationKey.nukiId)
                } catch (e: Exception) {
                    LOG.warn("Failed to ensure device ${operationKey.nukiId} is tracked in connection status", e)
                }
            }
            is DeviceKey.GeneralKey -> {
                // General operations don't require specific device connection
                LOG.debug("General operation ${operationData.transactionId} - no specific device connection needed")
            }
        }

        // Use device-aware queue system
        val enqueued = deviceAwareQueueManager.enqueue(operation)
        if (!enqueued) {
            LOG.warn("Failed to enqueue operation ${operationData.transactionId} to device-aware queue")
        }
    }

    override fun shutdown() {
        blessedBleService.shutdown()
        socketService.shutdown()
        apiService.shutdown()
        mqttService.stop()
        
        // Shutdown triple watchdogs
        sseWatchdog.shutdown()
        mqttWatchdog.shutdown()
        bleWatchdog.shutdown()
        
        // Services and watchdogs are stopped before the processor loop, then the queue manager.
        running.set(false)
        executor.shutdown()
        deviceAwareQueueManager.shutdown()
    }

    /**
     * Get connection status manager for UI updates and state queries
     */
    fun getConnectionStatus(): ConnectionStatusManager? {
        return try {
            operationRouter.connectionManager
        } catch (e: Exception) {
            LOG.warn("Failed to access connection status manager", e)
            null
        }
    }

    private fun describeSource(generatedBy: Int): String {
        return when (generatedBy) {
            1 -> "REMOTE"
            2 -> "BLE"
            Result.API_RESPONSE -> "API"
            else -> "Unknown($generatedBy)"
        }
    }

    /**
     * Handle completion callback from services and manage queue state based on complete transaction results
     * @return true if operation actually completed, false if it was re-queued, retried or could not be processed
     */
    private fun handleOperationCompletion(operation: Operation, result: Result): Boolean {
        return try {
            // Data carried by the result is preferred over the operation's own, because a service
            // may have updated it.
            val operationData = result.operationData ?: operation.data
            if (operationData == null) {
                LOG.error("handleOperationCompletion: operationData is null in both result and operation - this should never happen. Cannot process completion.")
                return false
            }

            val operationId = operationData.transactionId
            val operationKey = operation.getOperationResult()

            when (operationKey) {
                is DeviceKey.NukiIdKey -> {
                    val nukiId = operationKey.nukiId
                    LOG.info("Processing NukiIdKey device: $nukiId")

                    // Check if this is an API_AND_BLE operation that should be retried via BLE
                    val retryViaBle = shouldRetryApiOperationViaBle(operation, result)
                    LOG.info("shouldRetryApiOperationViaBle: $retryViaBle")
                    if (retryViaBle) {
                        LOG.info("API operation $operationId failed and should be retried via BLE - RETURNING FALSE")

                        // Convert to BLE_ONLY and re-queue
                        operation.data.operationType = 3

                        // Mark device as available so the retry operation can be processed
                        deviceAwareQueueManager.markDeviceAvailable(nukiId)

                        // Route the operation again (now as BLE_ONLY)
                        val operationData = operation.data
                        // The operation is routed again through the full path, so it is rebuilt by
                        // the factory and enqueued again.
                        routeOperation(operationData)
                        LOG.debug("API operation $operationId converted to BLE_ONLY and re-queued")

                        return false
                    }

                    val shouldRetryAlternative =
                        result.isError && shouldRetryOnAlternativeTransport(operation, result)
                    LOG.info("result.isError: ${result.isError}")
                    // This calls shouldRetryOnAlternativeTransport a second time only to log it,
                    // repeating its log output.
                    LOG.info("shouldRetryOnAlternativeTransport: ${shouldRetryOnAlternativeTransport(operation, result)}")
                    LOG.info("Combined shouldRetryAlternative: $shouldRetryAlternative")

                    if (shouldRetryAlternative) {
                        LOG.info("Operation $operationId failed with retryable error, attempting cross-transport retry")
                        val retryInitiated = retryOnAlternativeTransport(operation, result)
                        LOG.info("retryOnAlternativeTransport success: $retryInitiated")
                        if (retryInitiated) {
                            LOG.info("Cross-transport retry initiated for operation $operationId - RETURNING FALSE")
                            
                            // A remote failure got a response: notify the remote watchdog so it can stop its timer
                            if (result.generatedBy == 1) {
                                val operationTransport = when {
                                    operation.data.connectionState is ConnectionState.MqttConnection -> "MQTT"
                                    else -> "SSE"
                                }
                                
                                if (operationTransport == "MQTT") {
                                    LOG.debug("Notifying MQTT watchdog that operation $operationId received response (cross-transport retry)")
                                    mqttWatchdog.onMqttResponseReceived(operation)
                                } else {
                                    LOG.debug("Notifying SSE watchdog that operation $operationId received response (cross-transport retry)")
                                    sseWatchdog.onSseResponseReceived(operation)
                                }
                            }
                            
                            // The device stays unavailable until the retried operation reports its
                            // own completion.
                            return false // Don't mark as complete, don't mark device as available
                        } else {
                            LOG.warn("Could not initiate cross-transport retry for operation $operationId, marking device as available")
                        }
                    }

                    // Operation is either successful or failed permanently - mark device as available
                    LOG.info("No retry needed for operation $operationId - marking device $nukiId as available")
                    deviceAwareQueueManager.markDeviceAvailable(nukiId)
                    LOG.info("Operation $operationId completed for device $operationKey, marked as available - RETURNING TRUE")
                    return true
                }

                is DeviceKey.MacAddressKey -> {
                    LOG.info("Processing MacAddressKey operation $operationId for device $operationKey")

                    // Get the nukiId from the result or operation code
                    val resultNukiId = result.nukiId
                    val operationCode = operation.getOperationCode()

                    // A result nukiId of 0 or less counts as no nukiId.
                    if (resultNukiId > 0) {
                        // Result has a valid nukiId, update mapping and mark device as available
                        LOG.debug("MAC-based operation $operationId completed with nukiId $resultNukiId, updating mapping")
                        // Mapping the MAC to the nukiId lets later lookups find this device by
                        // either key.
                        deviceAwareQueueManager.recordMacMappingFromResult(operationKey.macAddress, resultNukiId)

                        // -1 is the slot used for the MAC device, as the inline comment says.
                        deviceAwareQueueManager.markDeviceAvailable(-1) // For MAC -1
                        deviceAwareQueueManager.markDeviceAvailable(resultNukiId) // For Nuki ID
                        deviceAwareQueueManager.releaseDevice(DeviceKey.NukiIdKey(resultNukiId)) // Release the Nuki ID key
                        
                        LOG.debug("Operation $operationId completed for MAC device $operationKey, updated mapping to nukiId $resultNukiId and marked all device keys as available")
                    } else {
                        // No nukiId in result
                        // Try to use nukiId from operation code if available
                        val fallbackNukiId = if (operationCode > 0) operationCode else -1
                        LOG.debug("Operation $operationId completed for MAC device $operationKey without valid nukiId, checking operation nukiId")

                        // Always check if there's a mapping for this MAC address
                        val mappedNukiId =
                            deviceAwareQueueManager.getMacNukiIdMappings()[operationKey.macAddress]
                        if (mappedNukiId != null && mappedNukiId > 0) {
                            // Mapping exists, mark both MAC and mapped nukiId as available
                            deviceAwareQueueManager.markDeviceAvailable(fallbackNukiId) 
                            deviceAwareQueueManager.markDeviceAvailable(mappedNukiId) 
                            deviceAwareQueueManager.releaseDevice(DeviceKey.NukiIdKey(mappedNukiId)) // Release the Nuki ID key
                            
                            LOG.debug("Operation $operationId completed for MAC device $operationKey (nukiId: $fallbackNukiId), also marked mapped nukiId $mappedNukiId as available")
                        } else {
                            // No mapping exists, just mark MAC device as available
                            deviceAwareQueueManager.markDeviceAvailable(fallbackNukiId)
                            LOG.debug("Operation $operationId completed for MAC device $operationKey (nukiId: $fallbackNukiId), marked as available")
                        }
                    }
                    return true
                }

                is DeviceKey.GeneralKey -> {
                    // General operations share the availability slot 0.
                    deviceAwareQueueManager.markDeviceAvailable(0)
                    LOG.debug("General operation $operationId completed, marked as available")
                    return true
                }
            }
        } catch (e: Exception) {
            LOG.error("Unexpected error in handleOperationCompletion - recovering gracefully", e)
            // Try to recover by marking the device as available to prevent deadlock
            try {
                val operationCode = operation.getOperationCode()
                // An operation code of -1 means there is no device to release.
                if (operationCode != -1) {
                    deviceAwareQueueManager.markDeviceAvailable(operationCode)
                    LOG.debug("Marked device ${operationCode} as available after error recovery")
                }
            } catch (recoveryError: Exception) {
                LOG.error("Failed to recover from error in handleOperationCompletion", recoveryError)
            }
            return false
        }
    }

    /**
     * Handle operation failure callback from services
     */
    private fun handleOperationFailure(operation: Operation, reason: String) {
        val operationCode = operation.getOperationCode()
        if (operationCode != -1) {
            deviceAwareQueueManager.markDeviceAvailable(operationCode)
            LOG.debug("Operation $${operation.data.transactionId} failed for device $operationCode ($reason), marked as available")
        } else if (operation.getOperationResult() is DeviceKey.GeneralKey) {
            // General operations share the availability slot 0, as their completion frees it.
            deviceAwareQueueManager.markDeviceAvailable(0)
        }
    }

    /**
     * Check if an error is retryable
     */
    private fun isRetryableError(result: Result): Boolean {
        // Codes in this list end the operation on its first transport; any other code, including
        // ones not listed, allows a retry.
        return when (result.detailedErrorState) {
            // Error codes that are not retried on an alternative transport
            801,
            802,
            803,
            804,
            805,
            806,
            809,
            810,
            811,
            817,
            818,
            821,
            823,
            899,
            ->
                false
            else -> {
                true
            }
        }
    }

    private fun processNextOperation() {
        val queuedOperation = deviceAwareQueueManager.dequeueNext()

        if (queuedOperation != null) {
            val operation = queuedOperation.operation

            // Check if operation is too old (started more than 10 seconds ago)
            val operationAge = System.currentTimeMillis() - queuedOperation.enqueueTime
            // An operation waiting more than 10000 ms (10 s) in the queue is not sent; its caller
            // gets a timeout result instead.
            if (operationAge > 10000L) {
                if (LOG.isDebugEnabled) {
                    LOG.debug("Discarding stale operation ${operation.data.transactionId} (age ${operationAge}ms) with timeout result")
                }

                // Release the device key in the queue manager
                deviceAwareQueueManager.releaseDevice(queuedOperation.deviceKey)

                // Create a timeout result for stale operation
                val timeoutResult = operation.createErrorResult(1)
                timeoutResult.isTimeout = true
                dispatcherCallback.onResult(timeoutResult)
                return
            }

            LOG.debug("Processing operation ${operation.data.transactionId} from device-aware queue")

            // A failed or throwing routing frees the device's slot (the failure callback) and answers the caller, unless the transport did
            fun fail(message: String) {
                completionCallback.reportFailure(operation, message)
                if (!operation.isFinished) dispatcherCallback.onResult(operation.createErrorResult(2))
            }

            try {
                val operationData = operation.data
                val nukiId = operationData.getErrorCode()

                LOG.debug("Using OperationRouter for prioritization for device $nukiId")
                val routingResult = operationRouter.route(operation)

                if (!routingResult.success) {
                    LOG.warn("OperationRouter could not route operation ${operation.data.transactionId} for device $nukiId: ${routingResult.errorMessage}")
                    fail(routingResult.errorMessage ?: "Unknown routing error")
                    return
                }

                LOG.debug("Operation ${operation.data.transactionId} successfully routed via ${routingResult.transportUsed} in ${routingResult.executionTimeMs}ms")
                
                // Start the watchdog of the transport the operation was routed on
                val usedTransport = routingResult.transportUsed
                // Watchdogs get a 2000 ms timeout and start only for a known device (nukiId not
                // -1); other transports start none.
                if (usedTransport == Transport.WEBSOCKET && nukiId != -1) {
                    sseWatchdog.startWatchdog(operation, nukiId, 2000L)
                } else if (usedTransport == Transport.BLE && nukiId != -1) {
                    // Start BLE watchdog to handle operation timeout
                    bleWatchdog.track(operation, nukiId, 2000L)
                } else if (usedTransport == Transport.MQTT && nukiId != -1) {
                    // Start MQTT watchdog to handle operation timeout
                    mqttWatchdog.startWatchdog(operation, nukiId, 2000L)
                }
            } catch (e: Exception) {
                LOG.error("Error executing operation ${operation.data.transactionId} with device-aware prioritization", e)
                fail(e.message ?: "Unknown execution error")
            }

        }
    }



}
