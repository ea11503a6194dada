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

    protected override fun getNextRequest(): CommandPacket? {
        if (this.logger.isInfoEnabled()) {
            this.logger.info("requesting fingerprint entries")
        }
        val commandId = this.operationData.getCommandId()
        val challenge = this.getChallenge()
        // The session key comes from the command id and security pin, and goes out with the
        // challenge in the nonce command.
        val sessionKey = VersionFormatter.createSessionKey(
            this.operationData.getCommandId(),
            this.operationData.getSecurityPin()
        )
        val command = NonceCommand(challenge, sessionKey)
        return CommandPacket(3, commandId, command)
    }

    /**
     * Entry and status responses map to different return codes, and only status responses are
     * passed to logResponse. Any other response type yields 29.
     */
    protected override fun handleResponse(bleResponse: BleResponse): Int {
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
            logResponse(bleResponse)
            return 25
        }
        return 29
    }
}
