/*
 * Builds the request that writes four keypad 2 configuration values, then judges the lock's
 * answer. getNextRequest copies the values from operationData and adds a challenge and a derived
 * session key to form a protocol version 3 CommandPacket. handleResponse records a successful
 * reply into the result that init set up.
 */
package io.obdavia

import io.obdavia.core.communication.operation.door.config.keypad2.DoorSetKeypad2ConfigResult
import org.apache.log4j.Logger

class DoorSetKeypad2ConfigOperation(
    val operationData: DoorSetKeypad2ConfigOperationData
) : BaseBleOperation() {
    private val logger: Logger = provideLogger(DoorSetKeypad2ConfigOperation::class.java, operationData)

    /**
     * Seeds an empty result so handleResponse has an object to record into.
     */
    init {
        attachOperationData(operationData)
        setResult(DoorSetKeypad2ConfigResult())
    }


    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("sending keypad 2 config")
        }

        val nukiId = operationData.nukiId
        val config1 = operationData.config1
        val config2 = operationData.config2
        val config3 = operationData.config3
        val config4 = operationData.config4
        val challenge = challenge()
        // The raw pin is never put in the packet; its pin field carries this key derived from
        // nukiId and pin.
        val sessionKey = io.obdavia.VersionFormatter.createSessionKey(operationData.nukiId, operationData.pin)
        return CommandPacket(
            protocolVersion = 3,
            nukiId = nukiId,
            payload = io.obdavia.KeypadConfigPayload(
                config1 = config1,
                config2 = config2,
                config3 = config3,
                config4 = config4,
                challenge = challenge,
                pin = sessionKey
            )
        )
    }

    /**
     * Only a StatusCommand reporting success counts; any other response type, or a failed status,
     * yields the other code.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        if (bleResponse is io.obdavia.StatusCommand && bleResponse.isSuccessful) {
            if (logger.isDebugEnabled) {
                logger.debug("successfully updated keypad 2 config")
            }
            result.applyGeneratedBy(bleResponse)
            return 25
        }
        return 29
    }

    /**
     * Logs the error code, then leaves the handling itself to the base class.
     */
    override fun onSocketError(error: Int) {
        logger.error("got socket fail while setting keypad 2 config $error")
        super.onSocketError(error)
    }
}
