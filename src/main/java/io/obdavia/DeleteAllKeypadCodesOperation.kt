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

    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled()) {
            logger.info("deleting all keypad codes")
        }
        val authorizationId: Int = operationData.getAuthorizationId()
        val challenge: ByteArray = getChallenge()
        // Reads the authorization id again rather than reusing the local copy; the values match.
        val header: SessionKey = VersionFormatter.format(operationData.getAuthorizationId(), operationData.getSecurityPin())
        val encryptedPayload = DeleteAllKeypadCodesPayload(challenge, header)
        // The challenge and the header with authorization id and security pin go into the
        // encrypted payload.
        return CommandPacket(3, authorizationId, encryptedPayload)
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // Only a status response is handled; checkStatus runs before 25 is returned, and any other
        // response returns 29.
        return if (bleResponse is StatusCommand) {
            if (logger.isDebugEnabled()) {
                logger.debug("got status response: $bleResponse")
            }
            OperationResult.checkStatus(bleResponse)
            25
        } else {
            29
        }
    }
}
