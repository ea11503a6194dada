/*
 * Runs a BLE exchange that requests a device's internal log entries and gathers the replies into
 * one result object, registered as the operation's result at construction. The request is built
 * from the operation data, the current challenge and a session key made from device type and
 * length. Each reply is then handled in turn and stamps the result with the response that produced
 * it. A count reply also stores the entry count, and a socket error writes the operation's status
 * value into that count before the base handling runs.
 */
package io.obdavia

import io.obdavia.core.communication.result.keyturner.RequestInternalLogEntriesResult
import org.apache.log4j.Logger

internal class RequestInternalLogEntriesOperation(private val operationData: TransactionPacket) : BaseBleOperation() {
    private val logger: Logger = provideLogger(RequestInternalLogEntriesOperation::class.java, operationData)
    private val logEntriesResult = RequestInternalLogEntriesResult()

    init {
        setOperationData(operationData)
        setResult(logEntriesResult)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if(logger.isInfoEnabled) {
            logger.info("requesting internal log entries")
        }
        return CommandPacket(3, operationData.deviceType, buildRequestData())
    }

    /**
     * Count and entry replies both return 27, a status reply returns 25, and any other response
     * type returns 29 without touching the result.
     */
    override fun handleResponse(response: BleResponse): Int {
        return if (response is LogCountResponse) {
            if(logger.isInfoEnabled) {
                logger.info("received count after requesting internal log entries")
            }
            logEntriesResult.applyGeneratedBy(response)
            logEntriesResult.count = response.count
            27
        } else if (response is BaseLogEntry) {
            if(logger.isInfoEnabled) {
                logger.info("received internal log entry")
            }
            logEntriesResult.applyGeneratedBy(response)
            27
        } else if (response is StatusCommand) {
            if(logger.isInfoEnabled) {
                logger.info("received status response")
            }
            logEntriesResult.applyGeneratedBy(response)
            error = !response.isFailure
            25
        }
        else 29
    }

    private fun buildRequestData(): LogEntriesRequestData {
        val count = operationData.count
        val status = operationData.status
        val type = operationData.type
        val done = operationData.done
        val challengeBytes = challenge
        // The key depends only on device type and length, so equal values give equal keys on every
        // request.
        val sessionKey = VersionFormatter.createSessionKey(operationData.deviceType, operationData.length)
        return LogEntriesRequestData(count, status, type, done, challengeBytes, sessionKey)
    }

    override fun onSocketError(error: Int) {
        logger.error("got socket failure while requesting internal log entries $error")
        logEntriesResult.count = operationData.status
        super.onSocketError(error)
    }
}
