/*
 * Runs one BLE request that reads a keypad 2 configuration and copies its fields into a result
 * object. The constructor stores the request data and builds a logger for it. It passes the data
 * and a fresh result to setOperationData and setResult before any other method can run.
 * buildRequestWithChallenge sends command 3 with the device type and the current challenge, and
 * handleResponse fills the result from the reply.
 */
package io.obdavia

import io.obdavia.core.communication.operation.opener.config.keypad2.OpenerRequestKeypad2ConfigResult
import org.apache.log4j.Logger

class Keypad2ConfigOperation(operationData: Keypad2ConfigRequestData) : PinOperationErrorHandler() {
    private var operationData: Keypad2ConfigRequestData
    private var logger: Logger
    val configResult: OpenerRequestKeypad2ConfigResult

    init {
        this.operationData = operationData
        logger = provideLogger(
            Keypad2ConfigOperation::class.java,
            operationData
        )
        configResult = OpenerRequestKeypad2ConfigResult()
        setOperationData(this.operationData)
        setResult(configResult)
    }

    public override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("requesting keypad 2 config")
        }
        return CommandPacket(
            3,
            operationData.deviceType,
            NoncePayload(challenge)
        )
    }

    public override fun handleResponse(bleResponse: BleResponse): Int {
        // A response of any other type returns code 29 and leaves the result unchanged.
        if (bleResponse !is Keypad2ConfigResponse) {
            return 29
        }

        if (logger.isDebugEnabled) {
            logger.debug("got keypad 2 config response: $bleResponse")
        }

        // The five values are copied in response order; the fifth is set through a setter rather
        // than a property.
        configResult.applyGeneratedBy(bleResponse)
        configResult.firstValue = bleResponse.updatePending
        configResult.secondValue = bleResponse.ledBrightness
        configResult.thirdValue = bleResponse.batteryType
        configResult.fourthValue = bleResponse.buttonMode
        configResult.setFifthValue(bleResponse.lockAction)

        return 25
    }

    public override fun onSocketError(errorCode: Int) {
        logger.error("got socket fail while reading keypad 2 config $errorCode")
        super.onSocketError(errorCode)
    }
}
