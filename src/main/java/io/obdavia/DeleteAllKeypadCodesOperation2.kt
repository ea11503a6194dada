package io.obdavia

import io.obdavia.core.communication.operation.opener.keypad_codes.OpenerDeleteAllKeypadCodesResult

import org.apache.log4j.Logger

/**
 * Deletes all of the opener's keypad codes (CommandTable.OPENER_DELETE_ALL_KEYPAD_CODES: challenge, PIN), with the
 * result starting as an empty OpenerDeleteAllKeypadCodesResult.
 */
class DeleteAllKeypadCodesOperation2(
    operationData: OpenerDeleteAllKeypadCodesParams
) : PinOperationErrorHandler() {

    private var operationData: OpenerDeleteAllKeypadCodesParams = operationData
    private val logger: Logger = provideLogger(DeleteAllKeypadCodesOperation2::class.java, operationData)

    init {
        // Attach before anything else runs, so later handling sees this operation's data.
        attachOperationData(this.operationData)
        result = OpenerDeleteAllKeypadCodesResult()
    }

    /**
     * Only an StatusCommand is logged and returns 25 (failed unless complete); every other response type returns 29.
     */
    override fun handleResponse(bleResponse: BleResponse): Int = when (bleResponse) {
        is StatusCommand -> {
            if (logger.isDebugEnabled) {
                logger.debug("got status response: $bleResponse")
            }
            result.applyGeneratedBy(bleResponse)
            error = !bleResponse.isComplete
            25
        }
        else -> 29
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("deleting all keypad codes")
        }
        return CommandPacket(
            3,
            operationData.deviceType,
            ChallengePinCommand(
                CommandTable.OPENER_DELETE_ALL_KEYPAD_CODES,
                ByteArray(0),
                challenge,
                VersionFormatter.format(operationData.deviceType, operationData.securityPin)
            )
        )
    }
}
