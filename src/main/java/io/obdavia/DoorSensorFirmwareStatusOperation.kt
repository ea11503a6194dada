/*
 * Requests a door sensor's firmware state and records the reply in a
 * DoorSensorFirmwareStatusResult. The constructor stores the request data and creates the result,
 * tagged with the request's nukiId, before any packet is built. getNextRequest wraps the
 * PacketFactory payload in a CommandPacket. handleResponse copies the reply's version and
 * transfer-offset fields into that same result. A response of any other type leaves the result
 * unchanged.
 */
package io.obdavia

import io.obdavia.core.communication.operation.doorsensor.firmware.status.DoorSensorFirmwareStatusResult
import org.apache.log4j.Logger

/**
 * Requests the firmware status of a door sensor.
 */
class DoorSensorFirmwareStatusOperation(data: TransactionRequest) :
    BaseBleOperation(data), SignedRequestContext {
    private val logger: Logger = createLogger(
        DoorSensorFirmwareStatusOperation::class.java,
        data
    )

    /**
     * The result has to exist before handleResponse casts it. It starts with the request's nukiId
     * and a generatedBy of 2.
     */
    init {
        setOperationData(data)
        setResult(DoorSensorFirmwareStatusResult())
        result.setNukiId(
            data.nukiId
        )
        result.setGeneratedBy(2)
    }

    override fun getNextRequest(): CommandPacket {
        // The request goes to the door sensor's characteristics (its device type), as the transfer's status request does.
        val incrementedSequenceNumber: Int = (getData() as TransactionRequest).deviceType
        val commandBinaryData = PacketFactory.doorSensorRequestFirmwareState()
        // The packet is built from 4, the request's deviceType (held in incrementedSequenceNumber)
        // and the firmware-state payload.
        return CommandPacket(
            4,
            incrementedSequenceNumber,
            commandBinaryData
        )
    }

    /**
     * Returns 25 once a DoorSensorFirmwareStatusResponse has been copied into the result, and 29
     * for any other response.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        if (bleResponse is DoorSensorFirmwareStatusResponse) {
            // The guard skips building the message string when debug logging is off.
            if (logger.isDebugEnabled) {
                logger.debug("got door sensor firmware status response: $bleResponse")
            }
            val currentVersion = bleResponse.currentVersion
            val nextVersion = bleResponse.partialVersion
            val transferOffset = bleResponse.transferOffset
            val result = result as DoorSensorFirmwareStatusResult
            // currentVersion goes to values, partialVersion to extraValues and transferOffset to
            // status.
            result.values = currentVersion
            result.extraValues = nextVersion
            result.status = transferOffset
            result.applyGeneratedBy(bleResponse)
            return 25
        }
        return 29
    }
}
