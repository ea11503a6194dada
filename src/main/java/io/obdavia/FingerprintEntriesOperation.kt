package io.obdavia

import io.obdavia.core.communication.operation.opener.fingerprint.get.OpenerRequestFingerprintEntriesResult

import org.apache.log4j.Logger

internal class FingerprintEntriesOperation : PinOperationErrorHandler {

    private var operationData: PinMessage

    private var logger: Logger


    /**
     * The logger is built from the operation data first, and a new result object is set before any
     * response arrives.
     */
    constructor(operationData: PinMessage) : super() {
        this.operationData = operationData
        logger = provideLogger(
            FingerprintEntriesOperation::class.java,
            operationData
        )
        setOperationData(operationData)
        this.setResult(OpenerRequestFingerprintEntriesResult())
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (this.logger.isInfoEnabled()) {
            this.logger.info("requesting fingerprint entries")
        }
        val deviceType = this.operationData.getDeviceType()
        val challenge = this.getChallenge()
        // The session key comes from the device type and security pin, and goes out with the
        // challenge in the nonce command (152).
        val sessionKey = VersionFormatter.createSessionKey(
            this.operationData.getDeviceType(),
            this.operationData.securityPin
        )
        val command = NoncePinCommand(challenge, sessionKey)
        return CommandPacket(3, deviceType, command)
    }

    /**
     * Entry and status responses map to different return codes (an entry reaches the listeners as a
     * fingerprint entry event), and only status responses end it, failed unless complete. Any other
     * response type yields 29.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        if (bleResponse is FingerprintEntryResponse) {
            // The message is only built when debug logging is on.
            if (this.logger.isDebugEnabled()) {
                val debug = this.logger
                val appendable = StringBuilder().append("got fingerprint entry: ")
                    .append(bleResponse)
                debug.debug(appendable.toString())
            }
            return 27
        } else if (bleResponse is StatusCommand) {
            if (this.logger.isDebugEnabled()) {
                val debug = this.logger
                val appendable = StringBuilder().append("got status response: ")
                    .append(bleResponse)
                debug.debug(appendable.toString())
            }
            result.applyGeneratedBy(bleResponse)
            error = !bleResponse.isComplete
            return 25
        }
        return 29
    }
}
