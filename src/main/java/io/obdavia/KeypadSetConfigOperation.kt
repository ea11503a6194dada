/*
 * Sends one set of keypad settings as a command packet and turns the device reply into a numeric
 * outcome code. The constructor prepares the result object before any request is built;
 * getNextRequest copies the five settings from operationData into the payload, and handleResponse
 * picks the outcome.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keypad.keypad2_config.Keypad2SetConfigResult
import org.apache.log4j.Logger

class KeypadSetConfigOperation(private val operationData: KeypadConfigOperationData) :
    ConfiguredOperation() {

    private val logger: Logger = provideLogger(KeypadSetConfigOperation::class.java, operationData)

    private val configResult = Keypad2SetConfigResult()

    /**
     * result is assigned here, before first use, so its id and generator fields can be filled
     * straight after from operationData.
     */
    init {
        setConfig(operationData)
        result = configResult
        result.setNukiId(operationData.counter)
        result.setGeneratedBy(2)
    }

    override fun getNextRequest(): CommandPacket {
        logger.takeIf { it.isInfoEnabled }?.info("sending config to keypad")

        return CommandPacket(
            4,
            operationData.deviceType,
            KeypadConfigPayload(
                operationData.ledMode,
                operationData.ledBrightness,
                operationData.buttonMode,
                operationData.lockAction,
                operationData.batteryType
            )
        )
    }

    /**
     * Only a completed KeypadPendingResponse gives 25. Any other response type, or another
     * status, gives 29.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        val response = bleResponse as? KeypadPendingResponse

        return if (response?.isSuccess == true) {
            logger.info("config has been updated")
            25
        } else {
            29
        }
    }
}
