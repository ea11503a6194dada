/*
 * Transfers a firmware image to a door sensor through a phase state machine, driven from outside
 * through getNextRequest, onSent and handleResponse. It first sends a header with the formatted
 * version and image size, then asks for the transfer status, whose offset and MTU value are
 * written back into the info object and used to split the image into chunks. After each send, the
 * next chunk is queued as the pending packet, and progress events fire as the percentage rises. A
 * final authorization response confirms completion, and the result is flagged as an error unless
 * all chunks were sent.
 */
package io.obdavia

import io.obdavia.core.communication.event.FirmwareTransferProgressEvent
import io.obdavia.core.communication.operation.doorsensor.firmware.transfer.DoorSensorFirmwareTransferResult
import io.obdavia.core.communication.result.Result
import io.obdavia.FirmwareTransferOperation2.FirmwareTransferState
import io.obdavia.FirmwareTransferOperation2.TransferPhase

import org.apache.log4j.Logger

internal class DoorSensorFirmwareTransferOperation(data: FirmwareInfoResponse) :
  BaseBleOperation(data), SignedRequestContext {
  private var data: FirmwareInfoResponse = data

  var logger: Logger = provideLogger(DoorSensorFirmwareTransferOperation::class.java, data)

  /**
   * The chunk queue, counts, percent, finished flag and pending packet live here and are shared by
   * every phase handler.
   */
  private var transferState = FirmwareTransferState()
  private var phase = TransferPhase.HEADER_PENDING

  init {
    result = DoorSensorFirmwareTransferResult()
    result.setGeneratedBy(2)
    setResult(result)
    setOperationData(this.data)
  }

  /**
   * Percent comes from the chunks still queued, e.g. 200 total with 150 left gives 25. An event
   * fires only when the percent rises, so repeated calls stay silent.
   */
  private fun updateProgress() {

    val totalParts = transferState.totalChunks
    val left = transferState.chunks.size
    val done = (totalParts - left)

    val progress: Int = (done * 100) / totalParts

    if (progress > transferState.percent) {
      transferState.percent = progress
      notifyProgress()
    }
  }


  private fun createHeaderRequest(): CommandPacket {
    val headerCommand = FirmwareHeaderCommand(VersionFormatter.formatVersion(data.firmwareVersion), data.data.size)
    return CommandPacket(4, data.deviceType, headerCommand)
  }

  private fun notifyProgress() {
    config?.onEvent(FirmwareTransferProgressEvent(transferState.percent, data.nukiId, data.transactionId))
  }

  private fun createStatusRequest(): CommandPacket {
    return CommandPacket(
      4,
      data.deviceType,
      PacketFactory.doorSensorRequestFirmwareState()
    )
  }

  /**
   * If the transfer did not finish, the error flag is set before the base builds the result.
   */
  override fun buildResult(): Result {
    if (!transferState.finished) {
      error = true
    }
    return super.buildResult()
  }

  /**
   * Reports a resumed transfer's starting percent from the counts set in prepareFirmware, e.g. 200
   * total and 120 remaining gives 40; it stays silent when nothing is done yet.
   */
  fun refreshRemainingPercent() {
    if (transferState.totalChunks > transferState.remainingChunks) {
      val doneCount = transferState.totalChunks - transferState.remainingChunks
      transferState.percent = (doneCount * 100 / transferState.totalChunks)
      notifyProgress()
    }
  }

  /**
   * Splits the image from the offset reported by the status response, so a nonzero count resumes a
   * partly sent transfer; the split runs even when an error was logged.
   */
  fun prepareFirmware() {
    if (error) {
      logger.error("got error while preparing firmware")
    } else {
      if (logger.isDebugEnabled) {
        logger.debug("prepare firmware: length = " + data.data.size)
      }
      if (data.count > 0) {
        logger.warn("starting with offset " + data.count)
      }
    }
    val chunker =
      MtuFirmwareSplitter(data.data, data.flags, 23).split(data.count)
    transferState.totalChunks = chunker.packetCount
    transferState.remainingChunks = chunker.selectedChunks
    transferState.chunks = chunker.chunks
    if (logger.isInfoEnabled) {
      logger.info(
        "prepare firmware: total = " + transferState.totalChunks
          + ", remaining = " + transferState.remainingChunks
      )
    }
  }

  /**
   * Progress is updated before the chunk is removed, so the reported percent lags one chunk
   * behind. The packet is stored as pending rather than returned, and getNextRequest hands it out.
   */
  fun sendNextChunk() {
    updateProgress()
    val command = FirmwareChunkCommand(transferState.chunks.removeAt(0))
    val request = CommandPacket(5, data.deviceType, command)
    request.specialDevice = true
    request.timeout = 20L
    transferState.pendingPacket = request
  }

  /**
   * The header and status phases advance the phase on each call. Later phases keep returning the
   * current pending packet, which is null once the transfer is finished.
   */
  override fun getNextRequest(): CommandPacket? {
    if (isCanceled || error || transferState.finished) {
      return null
    }
    when (phase) {
      TransferPhase.HEADER_PENDING -> {
        phase = TransferPhase.HEADER_SENT
        if (logger.isDebugEnabled) {
          logger.debug("sending firmware transfer header")
        }
        return createHeaderRequest()
      }
      TransferPhase.HEADER_SENT -> {
        phase = TransferPhase.TRANSFER_STATUS_REQUESTED
        if (logger.isDebugEnabled) {
          logger.debug("sending transfer status request")
        }
        return createStatusRequest()
      }
      TransferPhase.TRANSFER_STATUS_RECEIVED -> {
        phase = TransferPhase.FIRMWARE_TRANSFER_STARTED
        prepareFirmware()
        // An offset that leaves nothing to send ends the transfer here, before any chunk is sent.
        if (transferState.remainingChunks <= 0) {
          logger.warn("remaining chunk count is zero, nothing left to transfer!")
          transferState.finished = true
          transferState.pendingPacket = null
          phase = TransferPhase.FIRMWARE_TRANSFER_COMPLETE
          return null
        }
        sendNextChunk()
        return transferState.pendingPacket
      }
      else -> {
        return transferState.pendingPacket
      }
    }
  }

  override fun isWaitingForResponse(): Boolean =
    phase === TransferPhase.HEADER_SENT ||
      phase === TransferPhase.TRANSFER_STATUS_RECEIVED ||
      phase === TransferPhase.FIRMWARE_TRANSFER_STARTED

  override fun handleError(error: BleError): Int {
    (result as DoorSensorFirmwareTransferResult).success = error.errorCode.toInt() == 33
    val packetsDone = transferState.totalChunks - transferState.remainingChunks
    if (logger.isInfoEnabled) {
      logger.info("transmission stats: packets done = $packetsDone")
    }
    return super.handleError(error)
  }

  /**
   * A response is accepted only in the phase that expects it: the status response after the status
   * request, and the authorization response after everything is sent. Anything else returns 0.
   */
  override fun handleResponse(bleResponse: BleResponse): Int {
    if (phase == TransferPhase.TRANSFER_STATUS_REQUESTED) {
      if (bleResponse is DoorSensorFirmwareStatusResponse) {
        if (logger.isInfoEnabled) {
          logger.info("received transfer status response: $bleResponse")
        }
        // The offset and MTU are stored in the shared info object so that prepareFirmware reads
        // them when the next request is built.
        data.count = bleResponse.transferOffset.toInt()
        data.flags = bleResponse.mtuSize
        phase = TransferPhase.TRANSFER_STATUS_RECEIVED
        return 26
      }
    } else if (phase == TransferPhase.FIRMWARE_TRANSFER_EVERYTHING_SENT) {
      if (bleResponse is AuthorizationFinishedResponse) {
        if (logger.isInfoEnabled) {
          logger.info("received final status for firmware transfer, response = $bleResponse")
        }
        // A failed final response still returns 25 but leaves the phase short of complete.
        if (bleResponse.isSuccess()) {
          phase = TransferPhase.FIRMWARE_TRANSFER_COMPLETE
        }
        return 25
      }
    }
    return 0
  }

  /**
   * After the header, this reports the resume percent. During the transfer, each send queues the
   * next chunk until the queue is empty, which marks the transfer finished and returns 29.
   */
  override fun onSent(): Int {
    if (phase == TransferPhase.HEADER_SENT) {
      refreshRemainingPercent()
    } else if (phase == TransferPhase.FIRMWARE_TRANSFER_STARTED) {
      if (transferState.chunks.isEmpty()) {
        if (logger.isInfoEnabled) {
          logger.info("transmitted all firmware packets")
        }
        transferState.finished = true
        transferState.pendingPacket = null
        phase = TransferPhase.FIRMWARE_TRANSFER_EVERYTHING_SENT
        updateProgress()
        return 29
      }
      sendNextChunk()
    }
    return 26
  }
}
