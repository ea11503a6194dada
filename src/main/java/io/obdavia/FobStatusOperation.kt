package io.obdavia

import io.obdavia.core.communication.connection.channels.websocket.event.FobFirmwareDownloadResponse
import io.obdavia.core.communication.connection.channels.websocket.event.FobFirmwareUpdateResponse
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent
import io.obdavia.core.communication.connection.channels.websocket.message.FobFirmwareDownloadRequest
import io.obdavia.core.communication.connection.channels.websocket.message.FobFirmwareUpdateRequest
import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.fob.FobAddAuthorizationResult
import io.obdavia.core.communication.result.fob.FobFirmwareCheckResult
import io.obdavia.core.communication.result.fob.FobFirmwareDownloadResult
import io.obdavia.core.communication.result.fob.FobFirmwareUpdateResult
import io.obdavia.core.communication.result.fob.FobGetConfigResult
import io.obdavia.core.communication.result.fob.FobLeaveMaintenanceResult
import io.obdavia.core.communication.result.fob.FobSetConfigResult
import io.obdavia.core.communication.result.fob.RequestFobAuthEntriesResult
import java.io.ByteArrayOutputStream
import org.apache.log4j.Logger

/**
 * A request to a fob on its encrypted channel (device type 11; CommandTable, fob section). The fob answers a
 * command with its status (KeypadPendingResponse): completed ends the operation, accepted waits for the
 * completion, any other status fails it; a request for a message is answered by that message, which the operation
 * reads in [handleReply].
 */
abstract class FobStatusOperation(private val requestData: FobSecureOperationData, fobResult: Result) : BaseBleOperation(), SignedRequestContext {

    protected val logger: Logger = provideLogger(javaClass, requestData)

    init {
        setOperationData(requestData)
        setResult(fobResult)
        fobResult.setNukiId(requestData.id)
    }

    abstract fun createCommand(): BaseCommand

    /** A reply other than the status; 29 (keep waiting) unless the operation reads it. */
    open fun handleReply(response: BleResponse): Int = 29

    override fun getNextRequest(): CommandPacket = CommandPacket(4, requestData.deviceType, createCommand())

    override fun handleResponse(response: BleResponse): Int {
        if (response !is KeypadPendingResponse) {
            return handleReply(response)
        }
        if (logger.isDebugEnabled) {
            logger.debug("got fob status response: $response")
        }
        result.applyGeneratedBy(response)
        if (response.isAccepted) {
            return 29
        }
        if (!response.isComplete) {
            error = true
        }
        return 25
    }
}

/** Reads a page of the fob's authorization entries: the count and each entry reach the caller as events. */
class FobAuthEntriesOperation(private val data: FobAuthEntriesData) : FobStatusOperation(data, RequestFobAuthEntriesResult()) {
    override fun createCommand(): BaseCommand = FobAuthEntriesRequest(data.offset, data.count)

    override fun handleReply(response: BleResponse): Int =
        if (response is FobEntryCountResponse || response is FobAuthEntryResponse) 27 else 29
}

/** Reads the fob's name. */
class FobGetConfigOperation(data: FobGetConfigData) : FobStatusOperation(data, FobGetConfigResult()) {
    override fun createCommand(): BaseCommand = PacketFactory.requestData(28)

    override fun handleReply(response: BleResponse): Int {
        if (response !is DeviceNameCommand) return 29
        (result as FobGetConfigResult).setFobName(response.name)
        result.applyGeneratedBy(response)
        return 25
    }
}

/** Writes the fob's name. */
class FobSetConfigOperation(private val data: FobSetConfigData) : FobStatusOperation(data, FobSetConfigResult()) {
    override fun createCommand(): BaseCommand = FobConfigCommand(data.name)
}

/** Ends the fob's maintenance mode. */
class FobLeaveMaintenanceOperation(data: FobLeaveMaintenanceData) : FobStatusOperation(data, FobLeaveMaintenanceResult()) {
    override fun createCommand(): BaseCommand = EmptyCommand()

    override fun handleResponse(response: BleResponse): Int {
        val next = super.handleResponse(response)
        if (next == 25 && !error) (result as FobLeaveMaintenanceResult).setComplete(true)
        return next
    }
}

/** Has the fob install the transferred firmware; a bad parameter (33) marks the result. */
class FobFirmwareUpdateOperation(private val data: FobFirmwareUpdateData) : FobStatusOperation(data, FobFirmwareUpdateResult()) {
    init {
        setTimeout(25000)
    }

    override fun createCommand(): BaseCommand = FobFirmwareUpdateCommand(data.firmwareData)

    override fun handleError(bleError: BleError): Int {
        (result as FobFirmwareUpdateResult).setBadParameterError(bleError.errorCode.toInt() == 33)
        return super.handleError(bleError)
    }
}

/**
 * Gives the fob an authorization on a device; the fob answers with the id of its new entry (9). A bad parameter
 * (33) marks the result, so the caller removes the authorization again.
 */
class FobAddAuthorizationOperation(private val data: FobAuthorizationData) : FobStatusOperation(data, FobAddAuthorizationResult()) {
    override fun createCommand(): BaseCommand = FobAddAuthorizationCommand(data)

    override fun handleReply(response: BleResponse): Int {
        if (response !is AuthIdMessage) return 29
        if (logger.isDebugEnabled) {
            logger.debug("fob added authorization entry ${response.authId}")
        }
        result.applyGeneratedBy(response)
        return 25
    }

    override fun handleError(bleError: BleError): Int {
        (result as FobAddAuthorizationResult).setBadParameterError(bleError.errorCode.toInt() == 33)
        return super.handleError(bleError)
    }
}

/** Asks the server whether the fob has newer firmware than its installed version. */
class FobFirmwareCheckOperation(private val data: FobFirmwareCheckData) : BaseBleOperation() {
    init {
        setOperationData(data)
        setResult(FobFirmwareCheckResult())
        result.setNukiId(data.id)
        result.setGeneratedBy(1)
    }

    override fun getNextRequest(): CommandPacket = CommandPacket(FobFirmwareUpdateRequest(data.id, data.firmwareVersion))

    override fun handleResponse(response: BleResponse): Int = 0

    override fun onSocketEvent(event: SocketEvent): Int {
        if (event !is FobFirmwareUpdateResponse) return 29
        if (!event.isSuccess || (event.isUpdateAvailable && event.checksum == null)) error = true
        val check = result as FobFirmwareCheckResult
        check.setId(event.id)
        check.setUpdateAvailable(event.isUpdateAvailable)
        check.setLatestVersion(event.latestVersion)
        check.setChecksum(event.checksum)
        check.setPacketCount(event.size)
        check.setChangeLog(event.changelog)
        check.setFirmwareSizeBytes(event.firmwareSizeBytes)
        check.setBeta(event.isBeta)
        check.setReleaseNotes(event.releaseNotes)
        return 25
    }
}

/**
 * Downloads a fob firmware from the server over the socket, packet by packet (from packet 1); the server answers
 * the packet after the last with an empty one, which ends the download.
 */
class FobFirmwareDownloadOperation(private val data: FobFirmwareDownloadData) : BaseBleOperation() {
    private val firmwareRequest = FobFirmwareDownloadRequest(data.id, data.versionName)
    private val firmwareBuffer = ByteArrayOutputStream()

    init {
        setOperationData(data)
        setResult(FobFirmwareDownloadResult())
        result.setNukiId(data.id)
        result.setGeneratedBy(1)
    }

    override fun getNextRequest(): CommandPacket = CommandPacket(firmwareRequest)

    override fun handleResponse(response: BleResponse): Int = 0

    override fun onSocketEvent(event: SocketEvent): Int {
        if (event !is FobFirmwareDownloadResponse) return 29
        if (!event.isSuccess) {
            error = true
            return 25
        }
        if (event.packet.isNotEmpty()) {
            firmwareBuffer.write(event.packet)
            firmwareRequest.packetNum = event.packetNum + 1
            return 26
        }
        val download = result as FobFirmwareDownloadResult
        download.setId(event.id)
        download.setVersion(event.version)
        download.setFirmware(firmwareBuffer.toByteArray())
        return 25
    }
}
