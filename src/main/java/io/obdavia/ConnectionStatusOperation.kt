/*
 * Drives one request and reply for the smart lock's WiFi connection status. The constructor stores
 * the transaction data as state and installs an empty status result. getNextRequest builds the
 * outgoing packet, and handleResponse fills that result from the matching reply.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status.SmartLockRequestConnectionStatusResult
import org.apache.log4j.Logger

/**
 * Operation to request the smart lock's WiFi connection status.
 */
class ConnectionStatusOperation(val operationData: TransactionMessage) : StatefulResultBase(), SignedRequestContext {

    var logger: Logger

    val connectionStatusResult: SmartLockRequestConnectionStatusResult


    /**
     * Runs before any request is built, so result already holds connectionStatusResult by the time
     * handleResponse copies into it.
     */
    init {
        logger = provideLogger(ConnectionStatusOperation::class.java, operationData)
        connectionStatusResult = SmartLockRequestConnectionStatusResult()
        setState(operationData)
        setResult(connectionStatusResult)
    }


    override fun getNextRequest(): CommandPacket {
        val packet = PacketFactory.requestKeyturnerWifiConnectionStates()
        return CommandPacket(3, 4, packet)
    }



    override fun handleResponse(bleResponse: BleResponse): Int {

        when (bleResponse) {
            is SmartLockConnectionStatusResponse -> {
                if (logger.isDebugEnabled) {
                    logger.debug("received response: $bleResponse")
                }
                result.applyGeneratedBy(bleResponse)
                val res = result
                if (res is SmartLockRequestConnectionStatusResult) {
                    res.copyFromResponse(bleResponse as SmartLockConnectionStatusResponse)
                }
                // Returns 28 after the reply has been copied into the result. Any other response
                // type gets 29, and the result is left unchanged.
                return 28
            }
            else -> {
                return 29
            }
        }
    }
}
