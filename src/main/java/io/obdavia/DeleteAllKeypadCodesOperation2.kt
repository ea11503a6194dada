package io.obdavia

import io.obdavia.core.communication.operation.opener.keypad_codes.OpenerDeleteAllKeypadCodesResult

import org.apache.log4j.Logger

/**
 * Deletes all keypad codes, with the result starting as an empty OpenerDeleteAllKeypadCodesResult.
 */
class DeleteAllKeypadCodesOperation2(
    operationData: OperationData2
) : PinOperationErrorHandler() {

    private var operationData: OperationData2 = operationData
    private val logger: Logger = provideLogger(DeleteAllKeypadCodesOperation2::class.java, operationData)

    init {
        // Attach before anything else runs, so later handling sees this operation's data.
        attachOperation(this.operationData)
        result = OpenerDeleteAllKeypadCodesResult()
    }

    /**
     * Only an StatusCommand is logged and returns 25; every other response type returns 29.
     */
    override fun handleResponse(bleResponse: BleResponse): Int = when (bleResponse) {
        is StatusCommand -> {
            if (logger.isDebugEnabled) {
                logger.debug("got status response: $bleResponse")
            }
            ResponseLog.logResponse(bleResponse)
            25
        }
        else -> 29
    }

    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("deleting all keypad codes")
        }
        return CommandPacket(
            command = 3,
            authId = operationData.authId,
            payload = ChallengePayload(
                challenge = challenge,
                commandPayload = ByteEncoder.encode(operationData.authId, operationData.sharedKey)
            )
        )
    }
}
