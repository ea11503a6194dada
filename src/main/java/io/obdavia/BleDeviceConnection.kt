/*
 * Manages the BLE link to one peripheral, identified by mac, on behalf of a handler that receives
 * every outcome as a BleMessage through sendMessageToChannel. initiateDeviceConnection connects in
 * a background job with retries. prepareConnection then makes an operation current, collects the
 * indication subscriptions offered by the registrars and registers them on the device. Requests go
 * out through writeCharacteristic or noResponseWriteCharacteristic. Replies come back through
 * onCommandData, are parsed and handed to the current operation, and the integer it returns
 * selects which messages go to the handler. currentOperation and pendingIndications are the shared
 * state, and sendMessageToChannel is lateinit, so it must be assigned before any of these calls.
 */
package io.obdavia

import io.obdavia.BleDeviceHandler.BleMessage
import io.obdavia.core.communication.ble.CommandPayloadUnknownException
import io.obdavia.core.communication.blessed.ConnectionFailedException
import io.obdavia.core.communication.blessed.ConnectionState
import io.obdavia.core.communication.blessed.GattException
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Implements BleCommandListener, so parsed command frames arrive in onCommandData and status
 * failures arrive in onStatus.
 */
class BleDeviceConnection(
    private val bluetoothCentral: BluetoothCentral,
    private val mac: String,
    private val coroutineDispatcher: CoroutineDispatcher
) : BleCommandListener {
    private val logger: Logger = TaggedLogger.getLogger(BleDeviceConnection::class.java, "ui")
    /**
     * Passed as the Timeout length whenever the current operation answers 31, in both
     * handleResponse and handleBleError.
     */
    private val connectionTimeoutMs = 500L
    /**
     * Both counters are reset at the start of each connection job and reported once
     * retryConnection succeeds.
     */
    private var connectionStartTime = 0L
    private var connectionAttempts = 0

    private val encryptor = SecureEncryptor()

    /**
     * Looked up once at construction, so every read, write, MTU request and indication
     * registration uses this same peripheral object.
     */
    private val device: NukiBleDevice = bluetoothCentral.getPeripheral(mac)


    /**
     * Rebuilt by every prepareConnection; readCharacteristic delivers values to the first entry
     * whose service and characteristic match.
     */
    private val pendingIndications: ArrayList<CharacteristicIndication> = ArrayList()
    /**
     * Null when no operation is active. prepareConnection sets it, and endOperation or a finishing
     * notifyOperationResult clears it; non-error responses that arrive while it is null are
     * dropped.
     */
    private var currentOperation: Operation? = null
    var connectionJob: Job? = null
        private set
    lateinit var sendMessageToChannel: (BleMessage) -> Unit
    /**
     * Remembers the last priority requested, so BALANCED is requested only after a HIGH request
     * and not before every operation.
     */
    private var connectionPriority: ConnectionPriority = ConnectionPriority.BALANCED


    /**
     * Order matters: prepareConnection walks this list in insertion order and stops at the first
     * registrar whose count is 2, so earlier registrars take precedence.
     */
    private val indicationRegistrarRegistry: MutableList<SubscriptionInfoSource> = ArrayList(12)

    init {
        indicationRegistrarRegistry.add(BleDeviceHandlerIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(KeyturnerIndicationRegistry(this, logger))
        indicationRegistrarRegistry.add(OpenerIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(BridgeIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(KeypadIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(IndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(DoorSensorIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(PairingIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(FirmwareIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(SmartDoorIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(ServiceIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(DeviceInfoIndicationHandler(this, logger))
        indicationRegistrarRegistry.add(SetupIndicationRegistrar(this, logger))
        indicationRegistrarRegistry.add(ConfigIndicationRegistrar(this, logger))
    }

    /**
     * Runs block up to times times and returns the first successful result.
     * ConnectionFailedException and IllegalStateException are logged and followed by a wait; any
     * other exception propagates. After three failures with the default, it throws
     * ConnectionFailedException, which initiateDeviceConnection catches. The log shows the count
     * before the increment, so the first attempt is logged as 0.
     */
    private suspend fun <R> retryConnection(times: Int = 3, block: suspend () -> R): R {
        repeat(times) {
            logger.debug("Connection attempt $connectionAttempts for nuki ${device.getNukiId()}")
            connectionAttempts++

            try {
                return block()
            } catch (error: ConnectionFailedException) {
                logger.error("Failed to connect peripheral ${device.getNukiId()} ", error)
            }catch (e: IllegalStateException){
                logger.error("could not cancel connection: ${e.message}")
            }

            // wait until the peripheral reports DISCONNECTED before the next attempt
            while (device.getConnectionState() != ConnectionState.DISCONNECTED) {
                delay(200L)
            }
            if (device.getConnectionState() == ConnectionState.DISCONNECTED ) {
                logger.debug("Device ${device.getNukiId()} is ready for next connection attempt")
            }

        }

        throw ConnectionFailedException(ConnectionStatus.UNKNOWN_STATUS_CODE)
    }

    /**
     * Priority 1 in the operation data requests HIGH. Any other value falls back to BALANCED only
     * if HIGH was the last request. For example, priorities 1, 0, 0 produce HIGH, then BALANCED,
     * then no request at all.
     */
    private suspend fun setConnectionPriority(operation: Operation) {
        if (operation.getData().getPriority() == 1) {
            connectionPriority = ConnectionPriority.HIGH
            device.setConnectionPriority(ConnectionPriority.HIGH)
            logger.debug("Requested high connection priority for operation ${operation.javaClass.simpleName}")
        } else if(connectionPriority == ConnectionPriority.HIGH){
            connectionPriority = ConnectionPriority.BALANCED
            device.setConnectionPriority(ConnectionPriority.BALANCED)
            logger.debug("Requested balanced connection priority for operation ${operation.javaClass.simpleName}")
        }
    }

    /**
     * Only 1 selects a write without response; every other value, 0 included, becomes a write with
     * response.
     */
    private fun toWriteType(internalWriteType: Int): WriteType {
        return when (internalWriteType) {
            1 -> WriteType.WITHOUT_RESPONSE
            else -> WriteType.WITH_RESPONSE
        }
    }
    /**
     * Encryption applies only when the operation is a SignedRequestContext and the request
     * isWriteType. It overwrites request.payload, so afterwards the packet carries the encrypted
     * bytes.
     */
    suspend fun writeCharacteristic(operation: Operation, request: CommandPacket, writeDelay: Long) {
        if (operation is SignedRequestContext && request.isWriteType) {
            val encrypted = encryptor.encryptCommand(request, operation.getData())
            request.payload = encrypted
        } else if (operation !is SignedRequestContext && request.isWriteType) {
            logger.warn("operation tried to send encrypted request without being secure: $request")
        }

        val value = request.bleRequest
        var uuid = request.serviceUuid
        logger.trace("writing $value to $uuid with $writeDelay ms delay - expecting response")
        // The connection check below runs after this wait, so it reflects the state at the moment
        // of writing.
        delay(writeDelay)

        if (getConnectionState() != ConnectionState.CONNECTED) {
            sendMessageToChannel.invoke(BleMessage.BleFailure(11))
            return
        }

        // The write runs in its own scope on the IO dispatcher. A failure inside it is reported as
        // BleFailure(12) rather than thrown to the caller. A successful write sends no message
        // here; the reply arrives later through onCommandData.
        val jobSend = CoroutineScope(Dispatchers.IO).launch {
            try {
                device.writeCharacteristic(request.serviceUuid, request.characteristicUuid, request.payload, toWriteType(request.writeType))
            } catch (e: Exception) {
                logger.error("failed to write to characteristic - ${e.message}")
                sendMessageToChannel.invoke(BleMessage.BleFailure(12))
            }
        }

        try {
            // Waits at most 10 s. A timeout cancels the write and reports the same code 12 as a
            // write exception.
            withTimeout(10000L) {
                jobSend.join()
            }
        } catch (e: TimeoutCancellationException) {
            jobSend.cancel()
            logger.error("Write operation timed out", e)
            sendMessageToChannel.invoke(BleMessage.BleFailure(12))
        }
    }

    /**
     * failureCode is not passed on; every status failure is reported as code 13.
     */
    override fun onStatus(failureCode: Int) {
        sendMessageToChannel.invoke(BleMessage.BleFailure(13))
    }

    /**
     * A reply that arrives while the current operation has not started is dropped. If there is no
     * current operation, the data is still parsed, but handleResponse then ignores anything that
     * is not an error.
     */
    override fun onCommandData(type: Short, msg: ByteArray, channel: Int, bridgeRelayAuthId: Int, deviceType: Int) {
        logger.debug("handleBleMessage called with type $type")

        if(currentOperation != null && currentOperation?.isStarted() == false){
            logger.error("Operation has not yet sent request to device but received response - ignoring this")
            return
        }

        try {
            // An unknown payload is only logged. Any other parse failure reports code 13, like
            // onStatus, and records the exception.
            val msgType = ResponseFactory.create(type, msg, channel, bridgeRelayAuthId, deviceType)
            handleResponse(msgType)
        } catch (e: CommandPayloadUnknownException) {
            val output = String.format(Locale.ENGLISH, "received unknown data for ble message creation: channel: %d, type %04X, data: %s", channel, type, ByteEncoder.encode(msg))
            logger.warn(output, e)
        } catch (e: Exception) {
            val output = String.format(Locale.ENGLISH, "failed to create message via ble, reporting read failure to operation: channel: %d, type %04X, data: %s", channel, type, ByteEncoder.encode(msg))
            logger.warn(output, e)
            sendMessageToChannel.invoke(BleMessage.BleFailure(13))
            BluetoothCentralLog.get().recordException(e)
        }
    }

    /**
     * The operation's handleResponse2 returns an integer. Every result except 25 and 34 first
     * sends OperationTimeout(true), and then the when picks the follow-up. For example, 28 sends
     * OperationTimeout(true), then FinalMessageReceived, and clears the current operation; 25
     * sends only OperationFinished.
     */
    private fun handleResponse(response: BleResponse) {
        logger.trace("received ble message: $response")

        if (response is BleError) {
            handleBleError(response)
            return
        }

        val op = currentOperation ?: return
        val dataReceivedResult = op.handleResponse2(response)
        if (dataReceivedResult != 25 && dataReceivedResult != 34) {
            sendMessageToChannel.invoke(BleMessage.OperationTimeout(true))
        }

        when (dataReceivedResult) {
            27 -> notifyOperationResult(response, false)
            28 -> notifyOperationResult(response, true)
            29 -> logger.trace("operation $op wants to wait for ble response")
            31 -> sendMessageToChannel.invoke(BleMessage.Timeout(connectionTimeoutMs))
            25 -> endOperation()
            26 -> sendMessageToChannel.invoke(BleMessage.Timeout())
            30 -> {
                sendMessageToChannel.invoke(BleMessage.Timeout())
                notifyOperationResult(response, false)
            }
            34 -> logger.trace("operation $op wants to wait for ble response without timeout reset")
            else -> logger.warn("received strange value $dataReceivedResult for dataReceived() from operation $op")
        }
    }

    /**
     * Recognises only 26, 25, 31 and 27, sends no OperationTimeout, and never finishes the
     * operation through notifyOperationResult.
     */
    private fun handleBleError(response: BleError) {
        val op = currentOperation
        var processed = false

        if (op != null) {
            val operationName = op.javaClass.simpleName
            logger.error("received ble error: $response for operation $operationName")
            val errorReceivedResult = op.handleError(response)

            when (errorReceivedResult) {
                26 -> sendMessageToChannel.invoke(BleMessage.Timeout())
                25 -> endOperation()
                31 -> sendMessageToChannel.invoke(BleMessage.Timeout(connectionTimeoutMs))
                27 -> notifyOperationResult(response, false)
                else -> logger.warn("received response $errorReceivedResult  for onBleErrorOccurred() from operation  $op, maybe you wanted to return OPERATION_RESULT_FINISHED?")
            }
            processed = true
        }

        // processed stays false only when no operation was current.
        if (!processed) {
            logger.error("Operation received error response but was finished already - ignoring it")
        }
    }

    /**
     * Reads the value and passes it to the first pending subscription with the same service and
     * characteristic. If none matches, the value is discarded, so this depends on
     * prepareConnection having filled the list.
     */
    suspend fun readCharacteristic(data: CommandPacket) {
        val receivedValue = device.readCharacteristic(data.serviceUuid, data.characteristicUuid)
        val indication = pendingIndications.firstOrNull { it.service == data.serviceUuid && it.characteristic == data.characteristicUuid }
        if(indication != null){
            indication.onData(receivedValue)
        }

    }

    /**
     * Acts only on a job that is still active; the reference to a finished job is kept. The
     * connection job calls this itself as its last step, and prepareConnection calls it too.
     */
    fun cancelConnectionJob() {
        if (connectionJob != null && connectionJob?.isActive == true) {
            logger.debug("Connection attempt was still running - ending now")
            connectionJob?.cancel()
            connectionJob = null
        }
    }

    /**
     * Cancels the job while connecting, or asks the central to drop the link while connected; a
     * failure to cancel is only logged.
     */
    suspend fun endConnection() {
        val connectionState = getConnectionState()
        logger.debug("Connection cleanup performed for device with name ${device.getName()} and mac ${device.getNukiId()} - current state is $connectionState")
        when (connectionState) {
            ConnectionState.CONNECTING -> {
                logger.debug("Device is currently connecting - ending connection job now")
                cancelConnectionJob()
            }
            ConnectionState.CONNECTED -> {
                try {
                    logger.debug("Device is currently connected - ending connection now")
                    bluetoothCentral.cancelConnection(device)
                } catch (e: Exception) {
                    logger.error("could not cancel connection: ${e.message}")
                }
            }
            else -> logger.debug("No cleanup action needed")
        }
    }

    /**
     * The central's list is matched by comparing getNukiId with the mac given to the constructor;
     * otherwise the peripheral's own state is used.
     */
    fun getConnectionState(): ConnectionState {
        // a peripheral listed as connected by the central counts as connected
        if (bluetoothCentral.getConnectedPeripherals().any { it.getNukiId() == mac }) {
            return ConnectionState.CONNECTED
        }
        return device.getConnectionState()
    }
    /**
     * A still-active previous job is cancelled, and the calling thread is blocked for 100 ms
     * before the new one starts. The new job gets a fresh Job parent with the constructor's
     * dispatcher, so it is not tied to the caller's scope.
     */
    fun initiateDeviceConnection() {
        val currentJob = connectionJob
        if (currentJob != null && currentJob.isActive) {
            currentJob.cancel()
            Thread.sleep(100L)
        }

        connectionJob = CoroutineScope(Job() + coroutineDispatcher).launch {
            logger.debug("Not yet connected - creating connection")
            UuidRequest().trackConnectionStarted()
            try {
                connectionStartTime = System.currentTimeMillis()
                connectionAttempts = 0
                // An MTU request of 517 is made only if the link is already CONNECTED, and its
                // failure is only logged, so it does not count as a failed attempt.
                retryConnection {
                    bluetoothCentral.connectPeripheral(device)

                    if (device.getConnectionState() == ConnectionState.CONNECTED) {
                        try {
                            device.requestMtu(517)
                        } catch (e: Exception) {
                            logger.error("failed to request MTU", e)
                        }
                    }

                }
                // Attempt count and duration are tracked only on success. On final failure, only
                // trackConnectionFailed runs, and Idle is sent to the handler.
                UuidRequest().trackConnectionAttempts(connectionAttempts, true)
                UuidRequest().trackConnectionDuration(System.currentTimeMillis() - connectionStartTime, true)
                connectionStartTime = 0L
            } catch (e: ConnectionFailedException) {
                logger.error("connection attempt failed finally - removing pending operations", e)
                connectionAttempts = 0
                UuidRequest().trackConnectionFailed()
                sendMessageToChannel.invoke(BleMessage.Idle)
            }
            // Runs after either outcome and clears connectionJob only if the job is still active.
            cancelConnectionJob()
        }
    }

    /**
     * Uses the same encryption, delay and connection check as writeCharacteristic. On a write
     * exception, an MTU retry ends the operation. Otherwise a positive operationMtu on a connected
     * link requests that MTU and writes once more; anything else ends the operation. For example,
     * operationMtu 0 and a failed first write lead to OperationFinished.
     */
    suspend fun noResponseWriteCharacteristic(operation: Operation, request: CommandPacket, writeDelay: Long, isMtuRetry: Boolean, operationMtu: Short) {
        if (operation is SignedRequestContext && request.isWriteType) {
            val encrypted = encryptor.encryptCommand(request, operation.getData())
            request.payload = encrypted
        } else if (operation !is SignedRequestContext && request.isWriteType) {
            logger.warn("operation tried to send encrypted request without being secure: $request")
        }

        val value = request.bleRequest
        var uuid = request.serviceUuid
        logger.trace("writing $value to $uuid with $writeDelay ms delay - expecting no response")
        delay(writeDelay)

        // set when the write job has already ended or retried the operation itself
        var isHandled = false
        if (getConnectionState() == ConnectionState.CONNECTED) {
            var jobSend = CoroutineScope(Dispatchers.IO).launch {
                try {
                    device.writeCharacteristic(request.serviceUuid, request.characteristicUuid, request.payload, toWriteType(request.writeType))
                } catch (e: Exception) {
                    logger.trace("exception after trying write $e")

                    if (isMtuRetry) {
                        logger.error("Failed again after requesting larger mtu - ending now")
                        endOperation()
                        isHandled = true
                    } else if (operationMtu > 0 && device.getConnectionState() == ConnectionState.CONNECTED) {
                        logger.debug("Requesting mtu size: $operationMtu")
                        device.requestMtu(operationMtu.toInt())
                        // The nested call passes isMtuRetry true, so a second failure ends the
                        // operation instead of requesting the MTU again.
                        noResponseWriteCharacteristic(operation, request, writeDelay, true, operationMtu)
                        isHandled = true
                    } else {
                        logger.error("Operation provided invalid MTU: $operationMtu - ending it here")
                        endOperation()
                        isHandled = true
                    }
                }

            }


            try {
                withTimeout(10000L) {
                    jobSend.join()
                }
            } catch (e: TimeoutCancellationException) {
                jobSend.cancel()
                logger.error("Write without response operation timed out", e)
                sendMessageToChannel.invoke(BleMessage.BleFailure(12))
                return
            }
        } else {
            // Code 11 is sent, as in writeCharacteristic, when the link is not CONNECTED after the
            // delay.
            sendMessageToChannel.invoke(BleMessage.BleFailure(11))
            return
        }

        // Skips the post-write steps when the write job has already ended the operation or
        // retried, so onSent is not called for that write.
        if (isHandled) {
            return
        } else {
            // For specialDevice requests, waits request.timeout after the write before continuing.
            if (request.specialDevice) {
                val delayPostWrite = request.timeout
                delay(delayPostWrite)
            }

            logger.trace("preparing next request")

            // When onSent returns 29, the code keeps waiting for a reply. Any other value sends
            // OperationTimeout(true) followed by Timeout().
            if (operation.onSent() == 29) {
                logger.trace("Operation told us to wait for response")
            } else {
                sendMessageToChannel.invoke(BleMessage.OperationTimeout(true))
                sendMessageToChannel.invoke(BleMessage.Timeout())
            }
        }
    }

    /**
     * Does nothing without a current operation. The service id is taken only from
     * NukiOperationData and is 0 otherwise; the transaction id is 0 when the data is null.
     * shouldFinish chooses FinalMessageReceived over MessageReceived.
     */
    fun notifyOperationResult(message: BleResponse, shouldFinish: Boolean) {
        val op = currentOperation
        if (op != null) {
            val opData = op.getData()
            var nukiProperty = 0
            val operationId = opData?.getTransactionId() ?: 0
            if (opData is NukiOperationData) nukiProperty = opData.getServiceId()

            val bleMessage = if (shouldFinish) {
                BleMessage.FinalMessageReceived(nukiProperty, operationId, message)
            } else {
                BleMessage.MessageReceived(nukiProperty, operationId, message)
            }

            // Cleared before the message goes out: the handler may start the next operation at once, and that one
            // must not be cleared by this one's finish.
            if (shouldFinish) {
                currentOperation = null
            }

            sendMessageToChannel.invoke(bleMessage)
        }
    }

    /**
     * Clears the operation before sending OperationFinished, the same order notifyOperationResult
     * uses.
     */
    private fun endOperation() {
        currentOperation = null
        sendMessageToChannel.invoke(BleMessage.OperationFinished)
    }

    /**
     * Cancels any running connection job, makes the operation current, and clears old
     * subscriptions before collecting new ones.
     */
    suspend fun prepareConnection(operation: Operation) {
        cancelConnectionJob()
        currentOperation = operation
        pendingIndications.clear()

        setConnectionPriority(operation)

        val data = operation.getData()


        // A nonzero count adds the registrar's subscriptions, and 2 also stops the walk. For
        // example, if the first returns 1 and the second returns 2, both lists are added and the
        // rest are skipped.
        for (pendingIndicationTarget in indicationRegistrarRegistry) {
            val subResult = pendingIndicationTarget.countSubscriptions(data)
            if (subResult != 0) {
                pendingIndications.addAll(pendingIndicationTarget.getSubscriptions(data))
            }
            if (subResult == 2) {
                break
            }
        }

        // Reports code 10 and returns without registering anything; the operation stays current.
        if (pendingIndications.isEmpty()) {
            logger.warn("EPIC FAIL: no indications will be registered, operation = $operation")
            sendMessageToChannel.invoke(BleMessage.BleFailure(10))
            return
        }

        // Characteristics the device lacks are skipped silently, and an IllegalArgumentException
        // is logged before the loop continues. A GattException stops the remaining registrations
        // and sends its status value as the failure code.
        for (pendingIndication in pendingIndications) {
            val qualifiedCharacteristic = device.getCharacteristic(pendingIndication.service, pendingIndication.characteristic)
            if (qualifiedCharacteristic != null) {
                logger.debug("Registering indications for ${pendingIndication.characteristic} on ${pendingIndication.service}")
                try {
                    // Each indication value is forwarded to the onData of the subscription that
                    // registered it.
                    device.registerIndication(qualifiedCharacteristic) { response ->
                        logger.debug("Received response: $response")
                        pendingIndication.onData(response)
                    }

                } catch (e: IllegalArgumentException) {
                    logger.warn("Indication not registered: $e")
                } catch (e: GattException) {
                    logger.warn("Forwarding exception to current operation not registered: $e")
                    sendMessageToChannel.invoke(BleMessage.BleFailure(e.status.value))
                    return
                }
            }
        }

        logger.debug("Indications registered, handling next request")
        // Timeout() is the only message this method sends on success, after all subscriptions have
        // been handled.
        sendMessageToChannel.invoke(BleMessage.Timeout())
    }
}
