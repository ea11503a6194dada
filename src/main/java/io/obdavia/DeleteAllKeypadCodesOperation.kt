package io.obdavia

import io.obdavia.core.communication.operation.door.keypad_codes.DoorDeleteAllKeypadCodesResult
import org.apache.log4j.Logger

/**
 * Deletes all keypad codes of the door.
 */
class DeleteAllKeypadCodesOperation(operationData: DeleteAllKeypadCodesOperationData) : BaseBleOperation() {
    var operationData: DeleteAllKeypadCodesOperationData
    var logger: Logger

    init {
        this.operationData = operationData
        logger = provideLogger(DeleteAllKeypadCodesOperation::class.java, operationData)
        attachOperationData(operationData)
        // An empty result is set up front, so one exists before any response arrives.
        setResult(DoorDeleteAllKeypadCodesResult())
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled()) {
            logger.info("deleting all keypad codes")
        }
        val deviceType: Int = operationData.getDeviceType()
        val challenge: ByteArray = getChallenge()
        val header: SessionKey = VersionFormatter.format(deviceType, operationData.getSecurityPin())
        val encryptedPayload = DeleteAllKeypadCodesPayload(challenge, header)
        // The challenge and the header with the security pin go into the
        // encrypted payload.
        return CommandPacket(3, deviceType, encryptedPayload)
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // Only a status response is handled: anything but completion fails the operation before 25 is
        // returned, and any other response returns 29.
        return if (bleResponse is StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: $bleResponse")
            }
            error = !bleResponse.isComplete()
            25
        } else {
            29
        }
    }
}
