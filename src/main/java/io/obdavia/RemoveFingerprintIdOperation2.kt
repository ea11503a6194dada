package io.obdavia

import io.obdavia.core.communication.operation.keypad.fingerprint.remove.KeypadRemoveFingerprintIdResult
import org.apache.log4j.Logger

internal class RemoveFingerprintIdOperation2(val operationData: FingerprintPayload) :
    ConfiguredOperation<FingerprintPayload>() {
    private val logger: Logger = provideLogger(RemoveFingerprintIdOperation2::class.java, operationData)
    private val result = KeypadRemoveFingerprintIdResult()

    /**
     * The config and the result are set here, so they exist before createRequest runs.
     */
    init {
        setConfig(operationData)

        setResult(result)
        responseLogger.setSource(operationData.deviceId())
        responseLogger.setLevel(2)
    }

    override fun createRequest(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("removing fingerprint id")
        }

        return CommandPacket(
            4,
            operationData.authorization(),
            RemoveFingerprintIdCommand(
                operationData.fingerprintId(),
                operationData.securityPin()
            )
        )
    }

    /**
     * Only a KeypadPendingResponse that reports success yields 25. A failed response, or any other
     * response type, yields 29.
     */
    override fun evaluateResponse(bleResponse: BleResponse): Int = when(bleResponse) {
        is KeypadPendingResponse -> {
            if (bleResponse.isSuccess()) {
                logger.info("fingerprint id has been removed")
                25
            } else {
                29
            }
        }
        else -> 29
    }
}
