/*
 * Runs a firmware upload over BLE as a phase state machine that walks through the TransferPhase
 * values in declaration order. getNextRequest hands out packets: a header with checksum and size,
 * which is skipped when a nonzero start offset is given, then a transfer status request.
 * handleResponse reads the status reply, which may replace the offset and MTU, and on the
 * following call the firmware is split into chunks. Each onSent queues the next chunk until the
 * list is empty; then a final status reply marked complete ends the transfer. transferState holds
 * the chunk list, pending packet and percentage that these methods share, and buildResult reports
 * an error unless the complete phase was reached.
 */
package io.obdavia;

import io.obdavia.core.communication.event.FirmwareTransferProgressEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.opener.OpenerFirmwareTransferResult;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public class FirmwareTransferOperation2 extends BaseBleOperation {
    /**
     * The result instance is kept in transferResult as well as handed to setResult, so handleError
     * can set flags on the same object; the phase starts at HEADER_PENDING with empty chunk state.
     */
    public FirmwareTransferOperation2(TransferParams transferParams) {
        this.logger = createLogger(FirmwareTransferOperation2.class, transferParams);
        this.transferResult = new OpenerFirmwareTransferResult();
        this.transferResult.setGeneratedBy(2);
        setOperationData(transferParams);
        setResult(this.transferResult);
        this.transferState = new FirmwareTransferState();
        this.phase = TransferPhase.HEADER_PENDING;
        this.transferParams = transferParams;
    }

    /**
     * Only getNextRequest, handleResponse and onSent assign phase; getNextRequest covers the early
     * phases and the chunk start, handleResponse the status replies and completion, and onSent the
     * move to FIRMWARE_TRANSFER_EVERYTHING_SENT.
     */
    public enum TransferPhase {
        HEADER_PENDING,
        HEADER_SENT,
        TRANSFER_STATUS_REQUESTED,
        TRANSFER_STATUS_RECEIVED,
        FIRMWARE_TRANSFER_STARTED,
        FIRMWARE_TRANSFER_EVERYTHING_SENT,
        FIRMWARE_TRANSFER_COMPLETE
    }

    public final Logger logger;
    public final OpenerFirmwareTransferResult transferResult;
    public final FirmwareTransferState transferState;
    public TransferPhase phase;
    public final TransferParams transferParams;

    /**
     * Returns null once the operation is canceled, has an error or is complete. Each branch
     * advances phase before returning, so successive calls step from the header to the status
     * request; in phases without their own branch, such as TRANSFER_STATUS_REQUESTED, it returns
     * the pending packet, which stays null until the first chunk is queued.
     */
    @Override
    public CommandPacket getNextRequest() {
        if (!isCanceled() && !error) {
            if (!isTransferComplete()) {
                // Jumping to HEADER_SENT lets this same call fall through to the status-request
                // branch, so with offset 100 the first packet returned is the status request.
                if (phase == TransferPhase.HEADER_PENDING && transferParams.getTransferOffset() > 0) {
                    logger.warn("initial transfer offset is non-zero, skipping header, offset = " + transferParams.getTransferOffset());
                    phase = TransferPhase.HEADER_SENT;
                }
                if (phase == TransferPhase.HEADER_PENDING) {
                    phase = TransferPhase.HEADER_SENT;
                    if (logger.isDebugEnabled()) {
                        logger.debug("sending transfer header");
                    }
                    return createTransferHeaderPacket();
                }
                if (phase == TransferPhase.HEADER_SENT) {
                    phase = TransferPhase.TRANSFER_STATUS_REQUESTED;
                    if (logger.isDebugEnabled()) {
                        logger.debug("sending transfer status request");
                    }
                    return createTransferStatusRequest();
                }
                // Reached only after handleResponse accepted a status reply, so the split below
                // uses the offset and MTU reported by the device.
                if (phase == TransferPhase.TRANSFER_STATUS_RECEIVED) {
                    if (logger.isInfoEnabled()) {
                        logger.info("switching to firmware transfer mode");
                    }
                    phase = TransferPhase.FIRMWARE_TRANSFER_STARTED;
                    prepareFirmware();
                    // With nothing left to send, no chunk packet is queued and phase goes straight
                    // to complete, so the next call returns null and buildResult sets no error.
                    if (transferState.getRemainingChunks() > 0) {
                        sendNextChunk();
                    } else {
                        logger.warn("remaining chunk count is zero, nothing left to transfer!");
                        transferState.markFinished();
                        transferState.setPendingPacket(null);
                        phase = TransferPhase.FIRMWARE_TRANSFER_COMPLETE;
                    }
                }
                // After sendNextChunk this is the first chunk packet; in later chunk phases it is
                // the packet that onSent queued.
                return transferState.getPendingPacket();
            }
        }
        return null;
    }

    private boolean isTransferComplete() {
        return phase == TransferPhase.FIRMWARE_TRANSFER_COMPLETE;
    }

    /**
     * Splits the firmware from the current transfer offset. The splitter's total chunk count is
     * stored as totalBytes and its selected count as remainingChunks, which updateTransferProgress
     * compares, while its packet count becomes totalChunks, which updatePercentage divides by.
     */
    private void prepareFirmware() {
        // Returns before splitting, which leaves transferState with its earlier counts and chunk
        // list.
        if (error) {
            logger.error("got error while preparing the firmware");
            return;
        }
        byte[] firmware = transferParams.getFirmware();
        if (logger.isInfoEnabled()) {
            logger.info("prepare firmware: length = " + firmware.length);
        }
        if (transferParams.getTransferOffset() > 0) {
            logger.warn("starting with offset " + transferParams.getTransferOffset());
        }
        ChunkSplitResult split =
             createSplitter().split(transferParams.getTransferOffset());
        transferState.setTotalBytes(split.getTotalChunks());
        transferState.setRemainingChunks(split.getSelectedChunks());
        transferState.setChunks(split.getChunks());
        transferState.setTotalChunks(split.getPacketCount());
        if (logger.isInfoEnabled()) {
            logger.info("prepare firmware: total = " + transferState.getTotalBytes() + ", remaining = " + transferState.getRemainingChunks());
        }
    }

    /**
     * An MTU that is null or below 28 selects the fixed splitter, for example 23; an MTU such as
     * 185 selects MTU-based splitting. Both splitters receive 43 as their last argument.
     */
    private FirmwareSplitter createSplitter() {
        // MTU based splitting is only used for an MTU of at least 28
        if (transferParams.getMtu() == null || transferParams.getMtu().shortValue() < 28) {
            return new FixedFirmwareSplitter(transferParams.getFirmware(), (short) 43);
        }
        if (logger.isInfoEnabled()) {
            logger.info("creating splitter for mtu part splitting, mtu = " + transferParams.getMtu());
        }
        return new MtuFirmwareSplitter(transferParams.getFirmware(), transferParams.getMtu().shortValue(), (short) 43);
    }

    /**
     * A new request is built on each call from the device stored in transferParams.
     */
    private CommandPacket createTransferStatusRequest() {
        return new CommandPacket(3, transferParams.getDevice(), PacketFactory.createTransferStatusRequest());
    }

    /**
     * The header carries the encoded checksum, the firmware size and the block size cast to short,
     * which keeps only the low 16 bits, so 70000 would become 4464.
     */
    private CommandPacket createTransferHeaderPacket() {
        byte[] bytes = ByteEncoder.toBytes(transferParams.getFirmwareChecksum());
        int size = transferParams.getFirmwareSize();
        if (logger.isDebugEnabled()) {
            logger.debug("sending firmware size to keyturner, size = " + size);
        }
        return new CommandPacket(3, transferParams.getDevice(), new SizedDataPacket(bytes, size, (short) transferParams.getBlockSize()));
    }

    /**
     * Sets error before delegating, so a canceled or failed transfer, or one still waiting for its
     * final status, yields an error result.
     */
    @Override
    public Result buildResult() {
        if (!isTransferComplete()) {
            error = true;
        }
        return super.buildResult();
    }

    /**
     * Mutable progress holder. sendNextChunk consumes chunks from the front, so the list size is
     * always the number of chunks not yet sent.
     */
    public static class FirmwareTransferState {
        public List<byte[]> chunks;
        public CommandPacket pendingPacket;
        public int totalChunks;
        public int percent;
        public int remainingChunks;
        public int totalBytes;
        public boolean finished;

        public FirmwareTransferState() {
            totalBytes = 0;
            remainingChunks = 0;
            // The initial list does not support removal; prepareFirmware replaces it through
            // setChunks before any chunk is taken.
            chunks = Collections.EMPTY_LIST;
            finished = false;
        }

        public List<byte[]> getChunks() {
            return chunks;
        }

        public CommandPacket getPendingPacket() {
            return pendingPacket;
        }

        public int getTotalChunks() {
            return totalChunks;
        }

        public int getPercent() {
            return percent;
        }

        public int getRemainingChunks() {
            return remainingChunks;
        }

        public int getTotalBytes() {
            return totalBytes;
        }

        /**
         * A null list counts as empty, which onSent reads as all chunks sent.
         */
        public boolean hasNoChunks() {
            return chunks == null || chunks.isEmpty();
        }

        public void markFinished() {
            finished = true;
        }

        /**
         * sendNextChunk removes items from whatever list is set here, so that list must support
         * remove(0).
         */
        public void setChunks(List<byte[]> chunks) {
            this.chunks = chunks;
        }

        public void setPendingPacket(CommandPacket pendingPacket) {
            this.pendingPacket = pendingPacket;
        }

        public void setTotalChunks(int totalChunks) {
            this.totalChunks = totalChunks;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public void setRemainingChunks(int remainingChunks) {
            this.remainingChunks = remainingChunks;
        }

        public void setTotalBytes(int totalBytes) {
            this.totalBytes = totalBytes;
        }
    }
    /**
     * Reports waiting only in HEADER_SENT, TRANSFER_STATUS_RECEIVED and FIRMWARE_TRANSFER_STARTED;
     * the other four phases report not waiting.
     */
    @Override
    public boolean isWaitingForResponse() {
        return phase == TransferPhase.HEADER_SENT
                || phase == TransferPhase.TRANSFER_STATUS_RECEIVED
                || phase == TransferPhase.FIRMWARE_TRANSFER_STARTED;
    }

    /**
     * Error code 35 sets the bad-parameter flag and any other code clears it. The log subtracts
     * the remaining list size from totalChunks, so 120 total with 20 left logs 100 done; before
     * any split both are 0.
     */
    @Override
    public int handleError(BleError incomingPacket) {
        transferResult.setBadParameterError(incomingPacket.getErrorCode() == 35);
        int totalChunks = transferState.getTotalChunks();
        int size = transferState.getChunks().size();
        int transfered = totalChunks - size;
        if (logger.isInfoEnabled()) {
            logger.info("transmission stats: packets done = " + transfered + ", packets remaining = " + size);
        }
        return super.handleError(incomingPacket);
    }



    /**
     * Each of the two recognized reply kinds counts only in its matching phase; any other
     * response, or one arriving in the wrong phase, returns 0 and leaves phase unchanged.
     */
    @Override
    public int handleResponse(BleResponse response) {
        if (phase == TransferPhase.TRANSFER_STATUS_REQUESTED && response instanceof FirmwareVersionResponse) {
            if (logger.isInfoEnabled()) {
                logger.info("received response for transfer status, response = " + response);
            }
            FirmwareVersionResponse tsr = (FirmwareVersionResponse) response;
            // The device's offset and MTU override the given values, so prepareFirmware resumes
            // from the device's position and picks the splitter for the reported MTU.
            if (transferParams.getTransferOffset() != tsr.getOffset()) {
                logger.warn("given and current transfer offset is different, given = " + transferParams.getTransferOffset() + ", current = " + (int) tsr.getOffset());
                transferParams.setTransferOffset(tsr.getOffset());
            }
            if (!Objects.equals(transferParams.getMtu(), tsr.getMtuSize())) {
                logger.warn("given and current mtu size are different, given = " + transferParams.getMtu() + ", current = " + tsr.getMtuSize());
                transferParams.setMtu(tsr.getMtuSize());
            }
            phase = TransferPhase.TRANSFER_STATUS_RECEIVED;
            return 26;
        } else if (phase == TransferPhase.FIRMWARE_TRANSFER_EVERYTHING_SENT && response instanceof StatusCommand) {
            if (logger.isInfoEnabled()) {
                logger.info("received final status for firmware transfer, response = " + response);
            }
            // A reply that is not complete leaves the phase at FIRMWARE_TRANSFER_EVERYTHING_SENT,
            // but 25 is returned either way.
            if (((StatusCommand) response).isComplete()) {
                phase = TransferPhase.FIRMWARE_TRANSFER_COMPLETE;
            }
            return 25;
        } else {
            return 0;
        }
    }

    /**
     * In HEADER_SENT this posts progress only when totalBytes exceeds remainingChunks, which
     * cannot happen before the split, when both are 0. During the chunk phase, an empty list means
     * the last chunk went out, so this finishes, clears the pending packet and returns 29;
     * otherwise it queues the next chunk for the next getNextRequest.
     */
    @Override
    public int onSent() {
        if (phase == TransferPhase.HEADER_SENT) {
            updateTransferProgress();
        }
        if (phase == TransferPhase.FIRMWARE_TRANSFER_STARTED && transferState.hasNoChunks()) {
            if (logger.isInfoEnabled()) {
                logger.info("transmitted all firmware packets, count = " + transferState.getTotalBytes());
            }
            transferState.markFinished();
            transferState.setPendingPacket(null);
            phase = TransferPhase.FIRMWARE_TRANSFER_EVERYTHING_SENT;
            updatePercentage();
            return 29;

        } else if (phase == TransferPhase.FIRMWARE_TRANSFER_STARTED && !transferState.hasNoChunks()) {
            sendNextChunk();
        }

        return 26;
    }

    /**
     * With 200 total and 150 left, sent is 50 and the percentage is 25; an event is posted only
     * when the value rises, so repeated values are not re-sent. totalChunks must be above zero
     * because integer division by zero throws.
     */
    private void updatePercentage() {
        int total = transferState.getTotalChunks();
        int sent = total - transferState.getChunks().size();
        int newPerc = (sent * 100) / total;
        if (newPerc > transferState.getPercent()) {
            transferState.setPercent(newPerc);
            postProgressEvent();
        }
    }

    /**
     * The percentage is computed before the removal, so it counts only chunks already sent; the
     * removed head chunk becomes the pending packet.
     */
    private void sendNextChunk() {
        updatePercentage();
        byte[] chunk = transferState.getChunks().remove(0);
        transferState.setPendingPacket(new CommandPacket(5, transferParams.getDevice(), new FirmwareChunkCommand(chunk)));
    }

    /**
     * Reports the share of the split that lies before the offset: with 300 total and 240
     * remaining, current is 60 and the percentage is 20. Unlike updatePercentage, it posts without
     * checking for an increase.
     */
    private void updateTransferProgress() {
        if (transferState.getTotalBytes() > transferState.getRemainingChunks()) {
            int current = transferState.getTotalBytes() - transferState.getRemainingChunks();
            transferState.setPercent((current * 100) / transferState.getTotalBytes());
            postProgressEvent();
        }
    }

    /**
     * Sends the current percentage, tagged with the device and transaction ids, through config's
     * onEvent.
     */
    private void postProgressEvent() {
        config.onEvent(new FirmwareTransferProgressEvent(transferState.getPercent(), transferParams.getDeviceId(), transferParams.getTransactionId()));
    }
}
