/*
 * Reads the multipurpose transfer status from a lock in one request and response. The constructor
 * registers the command and a shared result object with the base class. getNextRequest builds the
 * request packet for the command's device type, and handleResponse fills that same result object
 * from a matching response.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.dac.transfer_status.SmartLockReadMultiPurposeTransferStatusResult

import org.apache.log4j.Logger

internal class ReadMultiPurposeTransferStatusOperation(
    private var operationData: TransactionCommand
) : StatefulResultBase() {

    private var logger: Logger =
        provideLogger(ReadMultiPurposeTransferStatusOperation::class.java, operationData)

    private val result = SmartLockReadMultiPurposeTransferStatusResult()


    /**
     * This registers the state and result as soon as the object is built, before any request is
     * made.
     */
    init {
        setState(operationData)
        setResult(result)
    }

    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("requesting multi purpose transfer status")
        }

        return CommandPacket(
            3,
            operationData.deviceType,
            PacketFactory.requestMultipurposeTransferStatus()
        )
    }

    /**
     * Only a MultiPurposeTransferStatusResponse fills the result, and then the method returns 25.
     * Any other response leaves the result untouched and returns 29. A date that the response does
     * not have leaves its result field null.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        if (bleResponse is MultiPurposeTransferStatusResponse) {
            if (logger.isDebugEnabled) logger.debug("received multipurpose transfer status: $bleResponse")

            result.applyGeneratedBy(bleResponse)
            result.state = bleResponse.getMultiPurposeTransferVersion()
            result.packetCount = bleResponse.getMtuSize()
            result.flags = bleResponse.getPartiallyReceivedDataChunkType()
            result.offset = bleResponse.getPartiallyReceivedOffset()
            result.startTime = bleResponse.getLastDacUpdateDate()?.toDateTime()
            result.endTime = bleResponse.getLastPaiUpdateDate()?.toDateTime()
            result.timestamp = bleResponse.getLastCdUpdateDate()?.toDateTime()

            return 25
        } else {
            return 29
        }
    }
}
