/*
 * Operation that downloads firmware. It keeps resending one request object and advances that
 * request's packet number after each packet arrives. Socket events drive the progress; the BLE
 * response handler returns 0 and does nothing. The handler returns 26 after each non-empty packet
 * so the exchange continues, and 25 both on failure and when the final empty packet arrives; only
 * the error flag tells those two apart.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.websocket.event.KeypadFirmwareDownloadResponse
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent
import io.obdavia.core.communication.connection.channels.websocket.message.KeypadFirmwareDownloadRequest
import io.obdavia.core.communication.result.keypad.KeypadFirmwareDownloadResult
import java.io.ByteArrayOutputStream
import org.apache.log4j.Logger

/**
 * Downloads a keypad firmware from the server over the socket, packet by packet (from packet 1), appending each
 * packet to one buffer; the server answers the packet after the last with an empty one, which ends the download.
 */
class KeypadFirmwareDownloadOperation(private val operationData: KeypadFirmwareDownloadData) : ConfiguredOperation() {

    private val log: Logger = provideLogger(KeypadFirmwareDownloadOperation::class.java, operationData)

    /**
     * Built once and then mutated: each received packet sets packetNum, so getNextRequest asks for
     * the following packet.
     */
    private val firmwareRequest = KeypadFirmwareDownloadRequest(operationData.counter, operationData.versionName,
        operationData.keypadDeviceType, operationData.productVariant)

    private val firmwareBuffer = ByteArrayOutputStream()

    init {
        setConfig(operationData)
        setResult(KeypadFirmwareDownloadResult())
        // The counter from the operation data is recorded as the result's nuki id.
        result.setNukiId(operationData.counter)
        result.setGeneratedBy(1)
    }

    override fun getNextRequest(): CommandPacket = CommandPacket(firmwareRequest)

    override fun handleResponse(response: BleResponse): Int = 0

    override fun onSocketEvent(event: SocketEvent): Int {
        if (event !is KeypadFirmwareDownloadResponse) {
            return 29
        }
        if (!event.isSuccess) {
            error = true
            return 25
        }
        if (event.packet.isNotEmpty()) {
            log.takeIf { it.isDebugEnabled }?.debug("got keypad firmware packet ${event.packetNum}")
            firmwareBuffer.write(event.packet)
            // For example, after packet 3 arrives, the next request asks for packet 4.
            firmwareRequest.packetNum = event.packetNum + 1
            return 26
        }
        // An empty packet means the download is finished, so the result takes the id, the version
        // and everything buffered so far.
        val downloadResult = result as KeypadFirmwareDownloadResult
        downloadResult.setId(event.id)
        downloadResult.setVersion(event.version)
        downloadResult.setFirmware(firmwareBuffer.toByteArray())
        return 25
    }
}
