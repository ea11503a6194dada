/*
 * Downloads door sensor firmware over the websocket channel packet by packet and joins the bytes
 * into a DoorSensorFirmwareDownloadResult. getNextRequest wraps the single firmwareRequest, and
 * onSocketEvent advances that request's packet number after each
 * DoorsensorFirmwareDownloadResponse, so every later request asks for the next packet. Packets are
 * appended to firmwareBuffer until the last one arrives; the result then gets the id, device id,
 * version and joined bytes. Bluetooth responses yield 0, and other socket events yield 29.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.websocket.event.DoorsensorFirmwareDownloadResponse
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent
import io.obdavia.core.communication.connection.channels.websocket.message.DoorsensorFirmwareDownloadRequest
import io.obdavia.core.communication.operation.doorsensor.firmware.download.DoorSensorFirmwareDownloadResult

import java.io.ByteArrayOutputStream

import org.apache.log4j.Logger

internal class DoorSensorFirmwareDownloadOperation(private val operationData: DoorSensorFirmwareDownloadData) : BaseBleOperation(operationData) {

    private val log: Logger = provideLogger(DoorSensorFirmwareDownloadOperation::class.java, operationData)

    private var firmwareRequest: DoorsensorFirmwareDownloadRequest

    private var firmwareBuffer: ByteArrayOutputStream

    init {
        setOperationData(operationData)
        result = DoorSensorFirmwareDownloadResult()
        result.setGeneratedBy(1)
        firmwareBuffer = ByteArrayOutputStream()
        firmwareRequest = DoorsensorFirmwareDownloadRequest(operationData.firmwareId, operationData.firmwareVersion)
    }

    override fun getNextRequest(): CommandPacket {
        return CommandPacket(firmwareRequest)
    }

    override fun handleResponse(response: BleResponse?): Int = 0

    override fun onSocketEvent(response: SocketEvent): Int {
        return when (response) {
            is DoorsensorFirmwareDownloadResponse -> {
                val firmwareResult = result as DoorSensorFirmwareDownloadResult

                log.takeIf { it.isDebugEnabled }?.debug("got door sensor firmware package ${response.packetNum} of ${operationData.packageCount}")

                try {
                    // A failed append marks an error and ends the operation with 25 before the
                    // cancel check is reached.
                    firmwareBuffer.write(response.packet)
                } catch (ex: Exception) {
                    log.error("got invalid package from server - canceling operation")
                    error = true
                    return 25
                }

                // Cancellation is checked after buffering, so a canceled download keeps the
                // current packet but asks for no more.
                if (isCanceled) {
                    log.takeIf { it.isDebugEnabled }?.debug("door sensor firmware download operation has been canceled")
                    error = true
                    return 25
                }

                // With packageCount 3, packets 1 and 2 bump the request's packet number and return
                // 26, and packet 3 completes the result.
                if (response.packetNum < operationData.packageCount) {
                    firmwareRequest.packetNum++
                    return 26
                } else {
                    // all firmware data has been received
                    error = false

                    firmwareResult.id = response.id
                    firmwareResult.nukiId = response.deviceId
                    firmwareResult.version = response.version
                    // Holds every buffered packet in the order it was received.
                    firmwareResult.data = firmwareBuffer.toByteArray()
                    return 25
                }
            }
            else -> 29
        }
    }

}
