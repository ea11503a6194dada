/*
 * Sends the Wi-Fi settings from an ExtendedTransaction as one signed BLE request and records the
 * outcome in a SmartLockSetWifiConfigResult. The request wraps a SetWifiSettingsCommand built with
 * the current challenge. A status reply is applied to the result and answered with 25, while any
 * other reply returns 29. An error reply sets success only when its code is 130, then falls
 * through to the base handling.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.wifi.set_wifi_config.SmartLockSetWifiConfigResult
import org.apache.log4j.Logger

class SetWifiConfigOperation(private val operationData: ExtendedTransaction) :
    BaseBleOperation(), SignedRequestContext {

    private var logger: Logger = provideLogger(SetWifiConfigOperation::class.java, operationData)
    private val result = SmartLockSetWifiConfigResult()

    /**
     * Registers the operation data and result with the base before any request is built, and
     * stamps the result with the transaction's nukiId.
     */
    init {
        setOperationData(operationData)
        setResult(result)
        result.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) logger.info("setting wifi config")
        return CommandPacket(0x03, 0x04, buildSetWifiConfigCommand())
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        return if (bleResponse is StatusCommand) {
            if (logger.isDebugEnabled) logger.debug("got status response: $bleResponse")
            if (!bleResponse.isFailure) error = true
            result.applyGeneratedBy(bleResponse)
            25
        } else {
            29
        }
    }

    /**
     * Absent optional settings are sent as 0. Each value is narrowed to a byte, so for example 200
     * is sent as -56.
     */
    private fun buildSetWifiConfigCommand() =
        SetWifiSettingsCommand(
            operationData.wifiEnabled, operationData.wifiExpertSettings,
            (operationData.expertSettingsMode?.value ?: 0).toByte(),
            (operationData.broadcastFilter?.value ?: 0).toByte(),
            (operationData.dtimSkip?.value ?: 0).toByte(),
            (operationData.sseSkip?.value ?: 0).toByte(),
            (operationData.powerSafe?.value ?: 0).toByte(),
            (operationData.activePing?.value ?: 0).toByte(),
            challenge,
            VersionFormatter.format(operationData.deviceType, operationData.securityPin)
        )

    override fun handleError(response: BleError): Int {
        result.success = response.getErrorCode().toInt() == 130
        return super.handleError(response)
    }
}
