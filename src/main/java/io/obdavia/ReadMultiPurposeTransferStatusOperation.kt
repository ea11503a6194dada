package io.obdavia

import io.obdavia.core.communication.operation.keyturner.dac.transfer_status.SmartLockReadMultiPurposeTransferStatusResult

import org.apache.log4j.Logger

class ReadMultiPurposeTransferStatusOperation(
    private var operationData: TransactionCommand
) : StatefulResultBase() {

    private var logger: Logger =
        provideLogger(ReadMultiPurposeTransferStatusOperation::class.java, operationData)

    private val result = SmartLockReadMultiPurposeTransferStatusResult()


    /**
     * State and result are registered at construction, before any request is created.
     */
    init {
        setState(operationData)
        setResult(result)
    }

    override fun getNextRequest(): CommandPacket {
        // The level check skips logging work when info is disabled.
        if (logger.isInfoEnabled) {
            logger.info("requesting multi purpose transfer status")
        }

        return CommandPacket(
            3,
            operationData.commandId(),
            PacketFactory.requestMultipurposeTransferStatus()
        )
    }

    /**
     * Returns 25 for a transfer-status response and 29 for anything else. Only the former updates
     * the result.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        if (bleResponse is MultiPurposeTransferStatusResponse) {
            if (logger.isDebugEnabled) logger.debug("received multipurpose transfer status: $bleResponse")

            // The assignments below run after applyResponse, so they win for any field it also
            // sets.
            result.applyResponse(bleResponse)
            result.state = bleResponse.multiPurposeTransferVersion
            result.packetCount = bleResponse.mtuSize
            result.flags = bleResponse.partiallyReceivedDataChunkType
            result.offset = bleResponse.partiallyReceivedOffset
            // A missing date leaves the matching time null.
            result.startTime = bleResponse.lastDacUpdateDate?.toDateTime()
            result.endTime = bleResponse.lastPaiUpdateDate?.toDateTime()
            result.timestamp = bleResponse.lastCdUpdateDate?.toDateTime()

            return 25
        } else {
            return 29
        }
    }
}
