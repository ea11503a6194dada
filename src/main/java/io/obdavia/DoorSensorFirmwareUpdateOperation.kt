/*
 * Runs a door sensor firmware update as a BLE operation. The init block creates the result with
 * generatedBy set to 2 and registers both result and data with the base class. getNextRequest
 * wraps the firmware payload in a type 4 command packet for the device type, and handleResponse
 * turns the reply into a finish code.
 */
package io.obdavia

import io.obdavia.core.communication.operation.doorsensor.firmware.update.DoorSensorFirmwareUpdateResult
import org.apache.log4j.Logger

class DoorSensorFirmwareUpdateOperation(val data: DoorSensorFirmwareUpdateData) : BaseBleOperation(data), SignedRequestContext {
    val logger: Logger = createLogger(DoorSensorFirmwareUpdateOperation::class.java, data)

    init {
        result = DoorSensorFirmwareUpdateResult().apply {
            generatedBy = 2
        }
        setResult(result)
        setOperationData(data)
    }

    override fun getNextRequest(): CommandPacket {
        return CommandPacket(
                4,
                data.deviceType,
                FirmwareUpdateRequestData(data.data)
        )
    }

    override fun handleError(error: BleError): Int {
        // error code 253 still marks the result as successful
        if (error.errorCode.toInt() == 253) {
            (result as DoorSensorFirmwareUpdateResult).success = true
        }
        // The base class still decides the return code, so error 253 changes only the stored
        // result.
        return super.handleError(error)
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // Stays 29 for any other response type and for an authorization finish that reports
        // failure; only a successful finish returns 25.
        var onFinishCommand = 29

        if (bleResponse is AuthorizationFinishedResponse) {
            val response = bleResponse

            val commandResult = response.isSuccess()

            if (logger.isInfoEnabled) {
                logger.info("firmware update complete = $commandResult")
            }

            result.applyGeneratedBy(response)

            if (commandResult) {
                onFinishCommand = 25
            }

        }

        return onFinishCommand
    }
}
