/*
 * Operation that removes a keypad fingerprint id. The constructor sets the config and prepares the
 * result. getNextRequest builds a packet carrying the fingerprint id and the formatted maintenance
 * PIN. handleResponse maps the reply to a status code.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keypad.fingerprint.remove.KeypadRemoveFingerprintIdResult
import org.apache.log4j.Logger

internal class RemoveFingerprintIdOperation2(val operationData: FingerprintPayload) :
    ConfiguredOperation() {
    private val logger: Logger = provideLogger(RemoveFingerprintIdOperation2::class.java, operationData)
    private val result = KeypadRemoveFingerprintIdResult()

    init {
        setConfig(operationData)

        setResult(result)
        // The result's id is taken from the payload's counter.
        result.setNukiId(operationData.counter)
        result.setGeneratedBy(2)
    }

    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("removing fingerprint id")
        }

        return CommandPacket(
            4,
            operationData.deviceType,
            BytesChunk(
                operationData.fingerprintId,
                VersionFormatter.format(operationData.deviceType, operationData.maintenancePin)
            )
        )
    }

    /**
     * Only a successful KeypadPendingResponse yields 25. A failed one, or any other response type,
     * yields 29.
     */
    override fun handleResponse(bleResponse: BleResponse): Int = when(bleResponse) {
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
