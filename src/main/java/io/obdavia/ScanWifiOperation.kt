/*
 * Runs one signed BLE request asking a lock to scan for Wi-Fi for
 * operationData.scanDurationSeconds. The request carries the challenge and the security pin
 * formatted for the device type. Status and scan replies are applied to a result tagged with the
 * lock's id before a code is returned.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi.SmartLockScanWifiResult

import org.apache.log4j.Logger

class ScanWifiOperation(private val operationData: ScanWifiData) : BaseBleOperation(), SignedRequestContext {

    private var logger: Logger = provideLogger(ScanWifiOperation::class.java, operationData)
    private val result: SmartLockScanWifiResult = SmartLockScanWifiResult()

    init {
        attachOperationData(operationData)
        setResult(result)
        // the lock's id, which the caller's wait for the result filters on
        result.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("requesting wifi scan")
        }

        return CommandPacket(3, operationData.deviceType, createScanRequest())
    }

    override fun handleResponse(bleResponse: BleResponse): Int {

        if (bleResponse is StatusCommand) {
            result.applyGeneratedBy(bleResponse)
            if (logger.isDebugEnabled) {
                logger.debug("got status response: $bleResponse")
            }
            // A failed status ends with 25; a successful status falls through to 29, as an
            // unrecognised response does.
            if (bleResponse.isFailure) {
                return 25
            }

        } else if (bleResponse is SmartLockScanWifiResponse) {
            result.applyGeneratedBy(bleResponse)
            if (logger.isDebugEnabled) {
                logger.debug("got scan wifi response: $bleResponse")
            }
            return 27
        }

        return 29
    }

    private fun createScanRequest(): ScanWifiCommand {
        return ScanWifiCommand(
            operationData.scanDurationSeconds,
            challenge,
            VersionFormatter.format(
                operationData.deviceType,
                operationData.securityPin
            )
        )
    }

    override fun handleError(response: BleError): Int {
        // Both flags are reassigned on every error, so at most one is true: 130 sets
        // wifiAvailable, 131 sets wifiEnabled, and any other code clears both. The return code
        // still comes from the base class.
        result.wifiAvailable = response.errorCode.toInt() == 130
        result.wifiEnabled = response.errorCode.toInt() == 131

        return super.handleError(response)
    }
}
