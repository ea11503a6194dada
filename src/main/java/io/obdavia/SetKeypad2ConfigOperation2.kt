/*
 * Writes one keypad config to a device. getNextRequest builds a command packet from the stored
 * Keypad2ConfigData, and handleResponse checks the reply and records it in result. Socket errors
 * are logged before the base handler gets them. result is created in init, so it already exists
 * when handleResponse writes to it.
 */
package io.obdavia

import io.obdavia.core.communication.operation.opener.config.keypad2.OpenerSetKeypad2ConfigResult
import org.apache.log4j.Logger

class SetKeypad2ConfigOperation2(
    private var operationData: Keypad2ConfigData
) : PinOperationErrorHandler() {

    private var logger: Logger = provideLogger(SetKeypad2ConfigOperation2::class.java, operationData)

    init {
        setOperationData(operationData)
        result = OpenerSetKeypad2ConfigResult()
    }

    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("sending keypad 2 config")
        }

        operationData.apply {
            val nukiId = id
            // Packs the four config bytes, the current challenge and a session key derived from
            // the data's id and key into the payload, then sends it under command id 0x03 with
            // that same id.
            return Keypad2ConfigPayload(
                config1 = byte1,
                config2 = byte2,
                config3 = byte3,
                tagging = byte4,
                challenge = getChallenge(),
                sessionKey = VersionFormatter.createSessionKey(nukiId, key)
            ).run {
                CommandPacket(
                    commandId = 0x03,
                    nukiId = nukiId,
                    payload = this
                )
            }
        }
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // Only a successful status reply counts; any other response, including a failed status,
        // returns the other code and leaves result untouched.
        return if (bleResponse is StatusCommand && bleResponse.isSuccess) {
            if (logger.isDebugEnabled) {
                logger.debug("successfully updated keypad 2 config")
            }
            result.applyGeneratedBy(bleResponse)
            25
        } else {
            29
        }
    }

    override fun onSocketError(error: Int) {
        logger.error("got socket fail while setting keypad 2 config $error")
        super.onSocketError(error)
    }
}
