package io.obdavia

import io.obdavia.core.communication.operation.doorsensor.config.DoorSensorGetConfigResult
import io.obdavia.core.communication.operation.doorsensor.leave_maintenance.DoorSensorLeaveMaintenanceModeResult
import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.doorsensor.DoorSensorFactoryResetResult
import org.apache.log4j.Logger

/**
 * A request to an external door sensor on its encrypted channel (device type 15; CommandTable, door sensor
 * section). The sensor answers a command with its status (AuthorizationFinishedResponse): success ends the
 * operation, any other status fails it; a request for a message is answered by that message, which the operation
 * reads in [handleReply].
 */
abstract class DoorSensorStatusOperation(private val requestData: SecureCommand, sensorResult: Result) : BaseBleOperation(), SignedRequestContext {

    protected val logger: Logger = provideLogger(javaClass, requestData)

    init {
        setOperationData(requestData)
        setResult(sensorResult)
        sensorResult.setNukiId(requestData.nukiId)
    }

    abstract fun createCommand(): BaseCommand

    /** A reply other than the status; 29 (keep waiting) unless the operation reads it. */
    open fun handleReply(response: BleResponse): Int = 29

    override fun getNextRequest(): CommandPacket = CommandPacket(4, requestData.deviceType, createCommand())

    override fun handleResponse(response: BleResponse): Int {
        if (response !is AuthorizationFinishedResponse) {
            return handleReply(response)
        }
        if (logger.isDebugEnabled) {
            logger.debug("got door sensor status response: $response")
        }
        result.applyGeneratedBy(response)
        if (!response.isSuccess()) {
            error = true
        }
        return 25
    }
}

/** Reads the sensor's config; its firmware version words are what the caller checks for updates. */
class DoorSensorGetConfigOperation(data: DoorSensorGetConfigData) : DoorSensorStatusOperation(data, DoorSensorGetConfigResult()) {
    override fun createCommand(): BaseCommand = PacketFactory.requestData(0x14)

    override fun handleReply(response: BleResponse): Int {
        if (response !is DoorSensorConfigResponse) return 29
        val config = result as DoorSensorGetConfigResult
        config.configWords = response.configWords
        config.timeoutWords = response.timeoutWords
        config.flags = response.flags
        config.timeout = response.timeout
        config.enabled = response.enabled
        result.applyGeneratedBy(response)
        return 25
    }
}

/** Resets the sensor to its factory settings. */
class DoorSensorFactoryResetOperation(data: DoorSensorFactoryResetData) : DoorSensorStatusOperation(data, DoorSensorFactoryResetResult()) {
    override fun createCommand(): BaseCommand = ZeroPayloadCommand()
}

/** Ends the sensor's maintenance mode. */
class DoorSensorLeaveMaintenanceOperation(data: DoorSensorLeaveMaintenanceData) :
    DoorSensorStatusOperation(data, DoorSensorLeaveMaintenanceModeResult()) {
    override fun createCommand(): BaseCommand = EmptyCommand()
}
