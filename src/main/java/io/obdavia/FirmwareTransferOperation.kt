/*
 * Uploads firmware to a device as a series of command packets: an optional header, then data
 * chunks cut by PacketizedTransfer, then a wait for a final complete status. The constructor
 * packetizes the firmware and calls onSent to prepare the first packet. getNextRequest keeps
 * handing out that packet until the next onSent replaces it. A complete status while
 * HEADER_PENDING moves to TRANSFERRING and prepares the first chunk, and a complete status in
 * TRANSFERRED ends the operation. A progress event goes to config before every data packet.
 */
package io.obdavia

import io.obdavia.core.communication.event.FirmwareTransferProgressEvent
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareTransferResult

class FirmwareTransferOperation(
    private val operationData: FirmwareUpdateRequest
) : StatefulResultBase() {

    enum class TransferState {
        HEADER_PENDING,
        TRANSFERRING,
        TRANSFERRED
    }

    private val logger = provideLogger(
        FirmwareTransferOperation::class.java,
        operationData
    )
    private var currentPacket: CommandPacket? = null
    /**
     * Starts at HEADER_PENDING; onSent skips the header when transferOffset is nonzero, so a
     * resumed upload goes straight to data packets.
     */
    private var state: TransferState = TransferState.HEADER_PENDING
    /**
     * Holds the packetized firmware; once nextPacket returns null, onSent treats every chunk as
     * sent.
     */
    private val transferEncoder = PacketizedTransfer(43)

    /**
     * This block runs after the property initializers above, so state and transferEncoder exist
     * before onSent uses them. packetize must stay before onSent, because onSent may already ask
     * for a data chunk.
     */
    init {
        setState(operationData)
        setResult(KeyturnerFirmwareTransferResult())
        setTimeout(60000)
        transferEncoder.packetize(
            operationData.firmware,
            operationData.transferOffset,
            operationData.mtuSize,
            createTransferConfig(
                operationData.firmwareTransferVersion
            )
        )
        onSent()
    }

    /**
     * Only a complete StatusCommand changes anything; any other response, or a complete status
     * while TRANSFERRING, returns 29.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        if (
            bleResponse is StatusCommand &&
            bleResponse.isComplete()
        ) {
            result.applyGeneratedBy(bleResponse)
            logger.info("received status complete")
            when (state) {
                TransferState.HEADER_PENDING -> {
                    logger.info("successfully sent firmware transfer header")
                    state = TransferState.TRANSFERRING
                    onSent()
                    return 26
                }

                TransferState.TRANSFERRED -> {
                    logger.info("firmware successfully transferred")
                    return 25
                }

                else -> {}
            }
        }
        return 29
    }

    /**
     * Flags the result as a bad-parameter error when the error code equals 35, then hands the
     * error to the base handling.
     */
    override fun handleError(error: BleError): Int {
        (result as KeyturnerFirmwareTransferResult).setBadParameterError(
            error.errorCode.toInt() == 35
        )
        return super.handleError(error)
    }

    override fun getNextRequest(): CommandPacket? =
        if (isFinished() || isCanceled) null
        else currentPacket

    /**
     * True only in TRANSFERRING, so it reports false while the header is pending and after the
     * last chunk.
     */
    override fun isWaitingForResponse(): Boolean =
        state == TransferState.TRANSFERRING

    override fun onSent(): Int {
        if (isFinished() || isCanceled) {
            currentPacket = null
            return 26
        }
        when (state) {
            TransferState.HEADER_PENDING -> {
                // With transferOffset 0 the header goes first; otherwise progress is reported and
                // the first data chunk is built right away.
                currentPacket = if (operationData.transferOffset == 0) {
                    buildHeaderPacket()
                } else {
                    state = TransferState.TRANSFERRING
                    notifyProgress()
                    buildDataPacket()
                }
            }

            TransferState.TRANSFERRING -> {
                state = TransferState.TRANSFERRING
                notifyProgress()
                currentPacket = buildDataPacket()
                // A null chunk means the encoder is exhausted; the state becomes TRANSFERRED, and
                // handleResponse then finishes on the next complete status.
                if (currentPacket == null) {
                    logger.info("firmware fully transferred")
                    state = TransferState.TRANSFERRED
                    return 29
                }
            }

            else -> {
                currentPacket = null
                return 26
            }
        }
        return 26
    }

    /**
     * Header command 4 carries the firmware version bytes, the firmware length in bytes and a
     * value formatted from the device type and security PIN.
     */
    private fun buildHeaderPacket(): CommandPacket {
        val firmwareVersionBytes =
            VersionFormatter.toBytes(
                operationData.firmwareVersion
            )
        val payload = ExtendedRequest2(
            firmwareVersionBytes,
            operationData.firmware.size,
            VersionFormatter.format(
                operationData.deviceType,
                operationData.securityPin
            )
        )
        return CommandPacket(
            4,
            operationData.deviceType,
            payload
        )
    }

    /**
     * Takes progress from the encoder; if config is null, the event is dropped.
     */
    private fun notifyProgress() {
        val event = FirmwareTransferProgressEvent()
        event.progress = transferEncoder.getProgress()
        event.transactionId = operationData.transactionId
        event.nukiId = operationData.nukiId
        config?.onEvent(event)
    }

    private fun buildDataPacket(): CommandPacket? =
        transferEncoder.nextPacket()?.let {
            CommandPacket(
                5,
                operationData.deviceType,
                FirmwareChunkCommand(it)
            ).apply {
                // The per-packet delay from the request is also used as the packet timeout.
                timeout = operationData.transferDelayMillis
                // The connection waits that delay after writing the packet only when a nonzero
                // per-packet delay is configured.
                specialDevice = operationData.transferDelayMillis > 0
            }
        }

    /**
     * Version 1 selects 16-byte offset units with a 2-byte packet index; any other version, such
     * as 0 or 2, selects 64-byte units with a 4-byte index.
     */
    fun createTransferConfig(transferVersion: Int) =
        if (transferVersion == 1) {
            PacketizedTransfer.TransferParameters(
                PacketizedTransfer.OffsetFormat.OFFSET_16_BYTE_PACKETS,
                PacketizedTransfer.PacketIndexSize.PACKET_INDEX_SIZE_2
            )
        } else {
            PacketizedTransfer.TransferParameters(
                PacketizedTransfer.OffsetFormat.OFFSET_64_BYTE_PACKETS,
                PacketizedTransfer.PacketIndexSize.PACKET_INDEX_SIZE_4
            )
        }
}
