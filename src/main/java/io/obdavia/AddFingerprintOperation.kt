/*
 * Sends a request that adds a fingerprint id to the device, linked to a keypad code id and a name,
 * and then reads the reply. The constructor stores the command data and a fresh result.
 * buildRequestWithChallenge packs the command fields into a packet, along with the inherited
 * challenge and a value formatted from the device type and security pin. handleResponse copies a
 * status reply into the result. handleError logs two known error codes and then defers to the
 * parent handler.
 */
package io.obdavia

import io.obdavia.core.communication.operation.opener.fingerprint.add.OpenerAddNewFingerprintIdResult

import org.apache.log4j.Logger

class AddFingerprintOperation(private var operationData: UpdateFingerprintCommand) : PinOperationErrorHandler() {

    private var logger: Logger = provideLogger(AddFingerprintOperation::class.java, operationData)

    init {
        setOperationData(operationData)
        setResult(OpenerAddNewFingerprintIdResult())
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("adding new fingerprint id")
        }
        val request = OpenerAddNewFingerprintIdRequest(
            operationData.fingerprintId,
            operationData.keypadCodeId,
            operationData.name,
            challenge,
            VersionFormatter.format(operationData.deviceType, operationData.securityPin)
        )
        return CommandPacket(3, operationData.deviceType, request)
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        return when (bleResponse) {
            is StatusCommand -> {
                if (logger.isDebugEnabled) {
                    logger.debug("got status response: $bleResponse")
                }
                // Only a status reply updates the result. Any other reply returns 29 and leaves
                // the result as it was.
                result.applyGeneratedBy(bleResponse)
                25
            }

            else -> 29
        }
    }

    override fun handleError(response: BleError): Int {
        when (response.getErrorCode().toInt()) {
            18 -> {
                logger.error("failed to add fingerprint id - keypad code id not existing or fingerprint id already present")
            }

            41 -> {
                logger.error("failed to add fingerprint id - too many entries")
            }

            else -> {
                // nothing to do
            }
        }
        // Both logged branches only write to the log, so the returned code always comes from the
        // parent handler.
        return super.handleError(response)
    }
}
