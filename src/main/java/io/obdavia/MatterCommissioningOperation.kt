/*
 * Builds a challenge-bound PIN command for one device and maps the device's reply to a status
 * code. The init block installs the logger, the operation data and a fresh result tagged with the
 * nukiId before any request is built. buildRequestWithChallenge wraps the inherited challenge and
 * the formatted PIN into a CommandPacket. handleResponse records the response on the result and
 * returns 25 only for a complete StatusCommand, and 29 for any other response.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.matter.EnableMatterCommissioningResult
import org.apache.log4j.Logger

class MatterCommissioningOperation(
    private var operationData: MatterCommissioningData,
) : BaseBleOperation(), SignedRequestContext {
    private var logger: Logger

    init {
        logger = provideLogger(MatterCommissioningOperation::class.java, operationData)
        setOperationData(operationData)
        // setResult must run before the next line, because setNukiId works on the result installed
        // here.
        setResult(EnableMatterCommissioningResult())
        result.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        logger.info("enabling matter commissioning mode")
        val nukiId = operationData.nukiId
        val challengeCommand =
            PinChallengeCommand(
                operationData.command,
                challenge,
                VersionFormatter.format(
                    operationData.deviceType,
                    operationData.pin,
                ),
            )
        return CommandPacket(3, operationData.deviceType, challengeCommand)
    }

    override fun handleResponse(response: BleResponse): Int {
        result.applyGeneratedBy(response)
        return if (response is StatusCommand && response.isComplete) {
            logger.info("received status complete")
            25
        } else {
            29
        }
    }
}
