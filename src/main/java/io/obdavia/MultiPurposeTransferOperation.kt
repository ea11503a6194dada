/*
 * Sends a data transfer to a device in steps, as a state machine. In HEADER_PENDING it sends a
 * header carrying the total size and the encoded PIN. In TRANSFERRING it sends one data packet per
 * step from a PacketizedTransfer, and TRANSFERRED ends the transfer. onSent prepares
 * currentRequest, getNextRequest hands it out, and handleResponse advances the state on status
 * replies. A progress event goes to config before each data packet, and a non-zero start offset
 * skips the header.
 */
package io.obdavia

import io.obdavia.MultiPurposeTransferOperation.TransferState.HEADER_PENDING
import io.obdavia.MultiPurposeTransferOperation.TransferState.TRANSFERRED
import io.obdavia.MultiPurposeTransferOperation.TransferState.TRANSFERRING
import io.obdavia.core.communication.event.MultiPurposeTransferProgressEvent
import io.obdavia.core.communication.operation.keyturner.dac.transfer.SmartLockMultiPurposeTransferResult
import org.apache.log4j.Logger

internal class MultiPurposeTransferOperation 
    constructor(operationData: DataTransferRequest2) : StatefulResultBase() {

    private val operationData: DataTransferRequest2
    private val transferBuffer: PacketizedTransfer

    // Starts as HEADER_PENDING and is changed only by handleResponse and onSent.
    private var state: TransferState
    // Prepared by onSent and returned by getNextRequest. Null means there is nothing left to send.
    private var currentRequest: CommandPacket? = null

    private var logger: Logger = provideLogger(MultiPurposeTransferOperation::class.java, operationData)

    init {
        this.operationData = operationData
        state = HEADER_PENDING
        setState(this.operationData)
        setResult(SmartLockMultiPurposeTransferResult())
        setTimeout(60000)
        // The data is split into packets up front, starting at transferOffset and sized from
        // mtuSize. nextDataRequest then takes them one at a time.
        transferBuffer = PacketizedTransfer(290.toShort())
        transferBuffer.packetize(
            operationData.transferData,
            operationData.transferOffset,
            operationData.mtuSize,
            PacketizedTransfer.TransferParameters(
                PacketizedTransfer.OffsetFormat.OFFSET_16_BYTE_PACKETS,
                PacketizedTransfer.PacketIndexSize.PACKET_INDEX_SIZE_4
            )
        )

        logger.info("starting multi-purpose transfer operation")
            // Called here so the first request is ready before getNextRequest is asked. That
            // request is the header, or the first data packet when resuming.
            onSent()
    }

    // Carries the full size of the data array and the PIN encoded for the device type. It is used
    // only when the offset is 0.
    private val nextHeaderRequest: CommandPacket
        /* Builds the header command. */
        get() = CommandPacket(
            3,
            operationData.deviceType,
            DataTransferHeader(
                DataTransferHeader.Type.DAC,
                operationData.transferData.size,
                VersionFormatter.encodePin(
                    operationData.deviceType,
                    operationData.securityPin
                )
            )
        )

    // Progress is read from the packet buffer. If config is null, no event is delivered.
    private fun notifyProgress() {
        val event = MultiPurposeTransferProgressEvent()
        event.progress = transferBuffer.getProgress()
        event.transactionId = operationData.transactionId
        event.nukiId = operationData.nukiId
        config?.onEvent(event)
    }

    // Returns null once the buffer has no packets left, and onSent takes that as the end of the
    // data. Each data packet gets timeout 0 and specialDevice false.
    private val nextDataRequest: CommandPacket?
        /* Builds the data request packet. */
        get() {
            val dataBuffer = transferBuffer.nextPacket()
            return if (dataBuffer == null) {
                null
            } else {
                val dataRequest = CommandPacket(
                    5, operationData.deviceType,
                    RawCommandMessage(dataBuffer)
                )
                dataRequest.timeout = 0L
                dataRequest.specialDevice = false
                dataRequest
            }
        }

    // Returns null once the operation is finished or canceled. Otherwise it returns whatever
    // onSent last prepared, so repeated calls give the same packet until onSent runs again.
    override fun getNextRequest(): CommandPacket? {
        return if (isFinished || isCanceled) {
            null
        } else {
            currentRequest
        }
    }

    // True only while data packets are flowing. The header and finished phases report that they
    // are not waiting.
    override fun isWaitingForResponse(): Boolean {
        return state == TRANSFERRING
    }

    // Marks the result complete only for error code 35, then leaves the return code to the base
    // class.
    override fun handleError(error: BleError): Int {
        (result as SmartLockMultiPurposeTransferResult).complete = error.errorCode.toInt() == 35

        return super.handleError(error)
    }

    /* Processes a response from the device. */
    override fun handleResponse(bleResponse: BleResponse): Int {
        if (bleResponse is StatusCommand) {
            if (bleResponse.isFailure) {
                result.applyGeneratedBy(bleResponse)
                logger.info("received status complete")
                if (state == HEADER_PENDING) {
                    logger.info("successfully sent multi purpose transfer header")
                    state = TRANSFERRING
                    onSent()
                    return 26
                }
                if (state == TRANSFERRED) {
                    logger.info("data successfully transferred")
                    return 25
                }
            }
        }
        return 29
    }

    override fun onSent(): Int {
        if (isFinished || isCanceled) {
            currentRequest = null
        } else {
            when (state) {
                // An offset of 0 means a fresh transfer, so the header goes first. With offset
                // 100, for example, the state jumps straight to TRANSFERRING and the first data
                // packet is prepared at once.
                HEADER_PENDING -> if (operationData.transferOffset == 0) {
                    logger.info("sending multi purpose transfer header")
                    currentRequest = nextHeaderRequest
                } else {
                    logger.info("starting from offset, no header needed")
                    state = TRANSFERRING
                    notifyProgress()
                    currentRequest = nextDataRequest
                }

                // A progress event is sent even on the last call. When the buffer is empty, the
                // state becomes TRANSFERRED and 29 is returned instead of 26.
                TRANSFERRING -> {
                    state = TRANSFERRING
                    notifyProgress()
                    currentRequest = nextDataRequest
                    if (currentRequest == null) {
                        logger.info("data fully transferred")
                        state = TRANSFERRED
                        return 29
                    }
                }

                TRANSFERRED -> currentRequest = null
            }
        }
        return 26
    }

    internal enum class TransferState {
        HEADER_PENDING, TRANSFERRING, TRANSFERRED
    }
}
