/*
 * Checks for newer lock firmware over the socket channel rather than over Bluetooth.
 * getNextRequest builds a firmware update request from fields of the transfer request.
 * handleSocketEvent copies a matching response into the KeyturnerFirmwareCheckResult registered in
 * init. It returns 25 for that response and 0 for any other event. Bluetooth responses are
 * ignored, with handleResponse always returning 0.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.websocket.event.SmartLockMqttFirmwareUpdateResponse
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent
import io.obdavia.core.communication.connection.channels.websocket.message.SmartLockMqttFirmwareUpdateRequest
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareCheckResult
import org.apache.log4j.Logger

class SmartLockFirmwareCheckOperation(
    private val operationData: DataTransferRequest,
) : StatefulResultBase() {
    private val logger: Logger = provideLogger(SmartLockFirmwareCheckOperation::class.java, operationData)
    private val firmwareCheckResult = KeyturnerFirmwareCheckResult()

    init {
        setState(operationData)
        setResult(firmwareCheckResult)
        firmwareCheckResult.setGeneratedBy(1)
    }

    /**
     * Byte codes 0 through 8 map to named hardware types. Anything else, including negative bytes
     * such as 0xFF read as -1, maps to unspecified.
     */
    fun Byte.toHardwareType(): HardwareType =
        when (this.toInt()) {
            0 -> HardwareType.HARDWARE_TYPE_SMARTLOCK_1
            1 -> HardwareType.HARDWARE_TYPE_SMARTLOCK_2
            2 -> HardwareType.HARDWARE_TYPE_SMARTLOCK_3_BASIC
            3 -> HardwareType.HARDWARE_TYPE_SMARTLOCK_3_PRO
            4 -> HardwareType.HARDWARE_TYPE_SMARTLOCK_4_BASIC
            5 -> HardwareType.HARDWARE_TYPE_SMARTLOCK_4_PRO
            6 -> HardwareType.HARDWARE_TYPE_SMARTLOCK_5_GO
            7 -> HardwareType.HARDWARE_TYPE_SMARTLOCK_5_PRO
            8 -> HardwareType.HARDWARE_TYPE_SMARTLOCK_5_ULTRA
            else -> HardwareType.HARDWARE_TYPE_UNSPECIFIED
        }

    override fun getNextRequest(): CommandPacket {
        // The guard skips the logging call when info logging is off.
        if (logger.isInfoEnabled) {
            logger.info("checking for new smartlock firmware version")
        }
        val packet =
            SmartLockMqttFirmwareUpdateRequest(
                nukiId = operationData.getNukiId(),
                variant = operationData.mode.toInt(),
                currentVersion = operationData.values,
                clientId = operationData.appDeviceToken,
                hardwareType = operationData.status.toHardwareType(),
            )
        return CommandPacket(packet)
    }

    override fun handleResponse(bleResponse: BleResponse): Int = 0

    override fun handleSocketEvent(event: SocketEvent): Int =
        when (event) {
            is SmartLockMqttFirmwareUpdateResponse -> {
                firmwareCheckResult.apply {
                    setUpdateAvailable(event.isUpdateAvailable)
                    setLatestVersion(event.latestVersion)
                    setFirmwareSizeBytes(event.totalSize)
                    setChecksum(event.checksum)
                    setBeta(event.isBeta)
                    // A missing note becomes an empty string, while every other field is copied as
                    // received.
                    setReleaseNotes(event.note.orEmpty())
                    setMqttDownloadUrl(event.url)
                }
                25
            }

            else -> 0
        }
}
