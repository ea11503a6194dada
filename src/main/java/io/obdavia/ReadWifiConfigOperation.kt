/*
 * Performs a BLE read of the smart lock's Wi-Fi configuration. The constructor binds the operation
 * data and a result object to the base operation. buildRequestWithChallenge wraps a
 * challenge-bearing ReadWifiConfigCommand in a CommandPacket. handleResponse returns 28 after
 * copying a SmartLockReadWifiConfigResponse into the result, and 29 for any other response type,
 * which is left unread.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config.SmartLockReadWifiConfigResult
import org.apache.log4j.Logger

class ReadWifiConfigOperation(operationData: ReadWifiConfigData) : BaseBleOperation(), SignedRequestContext {
    private val result = SmartLockReadWifiConfigResult()
    private val operationData: ReadWifiConfigData
    private val logger: Logger = provideLogger(ReadWifiConfigOperation::class.java, operationData)

    /**
     * The nukiId is copied into the result here, so it is present before any response arrives.
     */
    init {
        this.operationData = operationData
        setOperationData(operationData)
        setResult(result)
        result.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("sending read wifi config request")
        }
        // A fresh command is built on each call, so it carries whatever challenge the base
        // operation holds at that moment.
        return CommandPacket(3, 4, createChallengeRequest())
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        return if (bleResponse is SmartLockReadWifiConfigResponse) {
            if (logger.isDebugEnabled) {
                logger.debug("received response: $bleResponse")
            }
            // The response is applied first, then readFrom copies its Wi-Fi fields into the same
            // result object.
            result.applyGeneratedBy(bleResponse)
            val currentResult = result
            if (currentResult is SmartLockReadWifiConfigResult) {
                currentResult.readFrom(bleResponse)
            }
            28
        } else {
            29
        }
    }

    fun createChallengeRequest(): ReadWifiConfigCommand {
        val currentChallenge: ByteArray = challenge
        // The security PIN (held in authorizationId) in the form the device type takes.
        val securityPin = VersionFormatter.format(operationData.deviceType, operationData.authorizationId)
        return ReadWifiConfigCommand(currentChallenge, securityPin)
    }
}
