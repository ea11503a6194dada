package io.obdavia

import io.obdavia.core.communication.operation.keypad.keypad2_config.Keypad2SetConfigResult
import org.apache.log4j.Logger

class KeypadSetConfigOperation(private val operationData: KeypadConfigOperationData) :
    ConfiguredOperation() {

    private val logger: Logger = provideLogger(KeypadSetConfigOperation::class.java, operationData)

    private val configResult = Keypad2SetConfigResult()

    /**
     * setConfig runs before configResult is exposed as result. Constructing the operation also
     * reconfigures AppSchedulers with the device and level.
     */
    init {
        setConfig(operationData)
        result = configResult
        AppSchedulers.configure(operationData.device)
        AppSchedulers.level = 2
    }

    override fun createPacket(): CommandPacket {
        logger.takeIf { it.isInfoEnabled }?.info("sending config to keypad")

        return CommandPacket(
            4,
            operationData.channel(),
            KeypadConfigPayload(
                operationData.enabled(),
                operationData.brightness(),
                operationData.pinCode(),
                operationData.timeout(),
                operationData.mode()
            )
        )
    }

    /**
     * Only a KeypadPendingResponse with isUpdated true gives 25. Any other response type, or
     * isUpdated false, gives 29.
     */
    override fun processResponse(bleResponse: BleResponse): Int {
        val response = bleResponse as? KeypadPendingResponse

        return if (response?.isUpdated == true) {
            logger.info("config has been updated")
            25
        } else {
            29
        }
    }
}
