/*
 * Requests general statistics from a device over BLE and copies the reply's counts, temperatures,
 * voltages and docking date into a RequestGeneralStatisticsResult. The constructor registers the
 * operation data and an empty result with the base operation. buildRequestWithChallenge wraps the
 * challenge command from buildChallengeRequest in a CommandPacket. handleResponse fills the result
 * only when a GeneralStatisticsResponse arrives.
 */
package io.obdavia

import io.obdavia.core.communication.result.keyturner.RequestGeneralStatisticsResult
import org.apache.log4j.Logger

class GeneralStatisticsOperation(operationData: TransactionRequest3) : BaseBleOperation() {
    var operationData: TransactionRequest3 = operationData
    var logger: Logger = provideLogger(GeneralStatisticsOperation::class.java, this.operationData)

    /**
     * Setting the result here is what makes the cast to RequestGeneralStatisticsResult in
     * handleResponse valid.
     */
    init {
        setOperationData(this.operationData)
        setResult(RequestGeneralStatisticsResult())
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("reading general statistics")
        }
        return CommandPacket(
                3,
                operationData.getDeviceType(),
                buildChallengeRequest()
        )
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // Any other response type leaves the result untouched and returns 29 instead of 25.
        if (bleResponse is GeneralStatisticsResponse) {
            if (logger.isDebugEnabled) {
                logger.debug("got general statistics response: " + bleResponse)
            }
            result.applyGeneratedBy(bleResponse)
            copyResponseToResult(result as RequestGeneralStatisticsResult, bleResponse)
            return 25
        }
        return 29
    }

    fun buildChallengeRequest(): PinConfirmedCommand {
        val challenge = this.getChallenge()
        // The security pin is built from the device type and the request id on each call.
        val securityPin = VersionFormatter.format(operationData.getDeviceType(), operationData.requestId)
        return PinConfirmedCommand(CommandTable.REQUEST_GENERAL_STATISTICS, challenge, securityPin)
    }

    fun copyResponseToResult(result: RequestGeneralStatisticsResult, response: GeneralStatisticsResponse) {
        result.batteryChargeCount = response.getBatteryChargeCount()
        result.lockActionCount = response.getLockActionCount()
        result.dockingDate = response.getDockingDate()
        result.maxTemperature = response.getMaxTemperature()
        result.minVoltage = response.getMinVoltage()
        result.rebootCount = response.getRebootCount()
        result.failedDriveActionCount = response.getFailedDriveActionCount()
        result.failedLockActionCount = response.getFailedLockActionCount()
        result.minTemperature = response.getMinTemperature()
        result.maxVoltage = response.getMaxVoltage()
    }

    /**
     * Logs the error code, then defers to the base class's socket-error handling.
     */
    override fun onSocketError(error: Int) {
        logger.error("got socket fail while reading general statistics $error")
        super.onSocketError(error)
    }
}
