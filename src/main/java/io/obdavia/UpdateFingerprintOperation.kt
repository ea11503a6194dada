/*
 * BLE operation that sends an update for one stored fingerprint entry and turns the device's reply
 * into an OpenerUpdateFingerprintEntryResult. buildRequestWithChallenge packs the id, the name,
 * the current challenge and a VersionFormatter payload into a CommandPacket. handleResponse fills
 * the result from a StatusCommand. handleError logs code 18 before deferring to the base class.
 */
package io.obdavia

import io.obdavia.core.communication.operation.opener.fingerprint.update.OpenerUpdateFingerprintEntryResult

import org.apache.log4j.Logger

class UpdateFingerprintOperation(private val operationData: FingerprintTransaction) : BaseBleOperation() {
    var logger: Logger =
        provideLogger(UpdateFingerprintOperation::class.java, operationData)

    init {
        setOperationData(operationData)
        // Created at construction so handleResponse has a result to fill.
        result = OpenerUpdateFingerprintEntryResult()
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) logger.info("updating fingerprint entry")

        // The device type doubles as the packet's command type.
        val commandType =
            operationData.deviceType

        val packetPayload = UpdateFingerprintPayload(
            operationData.fingerprintId,
            operationData.name,
            challenge,
            VersionFormatter.buildPayload(
                operationData.deviceType,
                operationData.securityPin
            )
        )

        return CommandPacket(3, commandType, packetPayload)
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // Only a StatusCommand yields 25; any other response type yields 29.
        if (bleResponse is StatusCommand) {
            if (logger.isDebugEnabled) logger.debug("got status response: $bleResponse")

            // Only a StatusCommand reaches here, so the result is never filled from any other
            // response.
            result.applyGeneratedBy(bleResponse)

            return 25
        }

        return 29
    }

    override fun handleError(response: BleError): Int {
        // Only logged; the returned code still comes from the base handler.
        if (response.errorCode.toInt() == 18) {
            logger.error("fingerprint id does not exist")
        }

        return super.handleError(response)
    }
}
