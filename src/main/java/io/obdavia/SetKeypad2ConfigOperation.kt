/*
 * Sends a Keypad 2 configuration to a device over BLE. The init block stores the operation data
 * and picks the result object that matches the device type. buildRequestWithChallenge packs the
 * six options, the current challenge and the formatted pin into command packet 3. handleResponse
 * then turns the reply into a status code and fills the result from it.
 */
package io.obdavia

import io.obdavia.core.communication.operation.door.config.keypad2.DoorSetKeypad2ConfigResult
import io.obdavia.core.communication.operation.keyturner.config.keypad2.SmartLockSetKeypad2ConfigResult
import io.obdavia.core.communication.operation.opener.config.keypad2.OpenerSetKeypad2ConfigResult
import org.apache.log4j.Logger

/**
 * Responsible for setting a Keypad 2 configuration.
 *
 */
class SetKeypad2ConfigOperation(val operationData: Keypad2ConfigData) : BaseBleOperation(), SignedRequestContext {
    private val logger: Logger = provideLogger(SetKeypad2ConfigOperation::class.java, operationData)

    init {
        // The operation data is set before the result is built, and the result then gets the
        // device id from the same data.
        setOperationData(operationData)
        // the result of the device's type: the opener's and the door's callers wait for their own
        result = when (operationData.deviceType) {
            BridgeAuthKinds.OPENER -> OpenerSetKeypad2ConfigResult()
            BridgeAuthKinds.DOOR -> DoorSetKeypad2ConfigResult()
            else -> SmartLockSetKeypad2ConfigResult()
        }
        result.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("sending keypad 2 config")
        }
        // The payload carries the six options, the current challenge and the security pin.
        val payload = Keypad2ConfigPayload(
            operationData.option1,
            operationData.option2,
            operationData.option3,
            operationData.option4,
            operationData.option5,
            operationData.option6,
            challenge,
            VersionFormatter.format(operationData.deviceType, operationData.securityPin)
        )
        return CommandPacket(
            3,
            operationData.deviceType,
            payload
        )
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // A StatusCommand whose isFailure is true is copied into the result and gives 25. Any
        // other response gives 29.
        return if (bleResponse is StatusCommand && bleResponse.isFailure) {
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
        // The error is logged here, and its handling is left to the base class.
        super.onSocketError(error)
    }
}
