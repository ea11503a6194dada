/*
 * Uploads a firmware image to a keyturner as a state machine driven by TransferPhase.
 * getNextRequest sends a size header, then a transfer status request. handleResponse copies the
 * device's synchronization flag, offset and MTU into params, and the firmware is then split into
 * chunks that onSent queues one at a time. TransferState holds the remaining packets, the queued
 * request and the progress percentage that these methods share, and progress events go out through
 * notifyProgress. The transfer counts as finished when all packets are sent, or, with
 * synchronization enabled, only once the final StatusCommand moves the phase to
 * FIRMWARE_TRANSFER_COMPLETE.
 */
package io.obdavia;

import io.obdavia.core.communication.event.FirmwareTransferProgressEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareTransferResult;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public class KeyturnerFirmwareTransfer extends StatefulResultBase {

    public final Logger log;
    public final DataRecord params;
    public final KeyturnerFirmwareTransferResult transferResult;
    public final TransferState transferState;
    public TransferPhase phase;

    public KeyturnerFirmwareTransfer(final DataRecord params) {
        super();
        log = createLogger(KeyturnerFirmwareTransfer.class, params);
        this.transferResult = new KeyturnerFirmwareTransferResult();
        setState(params);
        setResult(transferResult);
        transferState = new TransferState();
        // Starting in HEADER_PENDING makes the first getNextRequest send the size header, unless
        // the offset is non-zero.
        phase = TransferPhase.HEADER_PENDING;
        this.params = params;
        transferResult.setGeneratedBy(2);
    }

    /**
     * Percent is the share of chunks the splitter did not select: with totalSize 200 and
     * startOffset 150 it is 50*100/200 = 25. The guard skips both a zero total and the case where
     * nothing precedes the start.
     */
    private void updateProgress() {
        if(transferState.getTotalSize() > transferState.getStartOffset()) {
            int i = transferState.getTotalSize() - transferState.getStartOffset();
            transferState.setPercent(i * 100 / transferState.getTotalSize());
            notifyProgress();
        }
    }

    /**
     * An MTU (params.getCode) that is present and at least 28 selects an MTU-based splitter, and
     * anything else selects a fixed-size one. Within each pair, flags equal to 2 picks the first
     * variant. The null check comes first so the Integer is never unboxed while null.
     */
    private FirmwareSplitter createSplitter() {
        if(params.getCode() != null && params.getCode() >= 28) {
            if(log.isInfoEnabled()) {
                log.info("creating splitter for mtu splitting, mtu = " + params.getCode());
            }
            if(params.getFlags() == 2) {
                return new MtuFirmwareSplitter(params.getPayload3(), params.getCode(), (short) 43);
            } else {
                return new DefaultMtuFirmwareSplitter(params.getPayload3(), params.getCode(), (short) 43);
            }
        } else {
            if(params.getFlags() == 2) {
                return new FixedFirmwareSplitter(params.getPayload3(), (short) 43);
            } else {
                return new FixedTypeMessage(params.getPayload3(), (short) 43);
            }
        }
    }

    /**
     * Percent is the share of packets already removed: with 40 total and 30 remaining it is
     * 10*100/40 = 25. totalPackets must be non-zero here. The percent only rises, so an event
     * fires only when progress grows.
     */
    private void updateProgressFromCount() {
        int totalPackets = transferState.getTotalPackets();
        int percent = (totalPackets - transferState.getPackets().size()) * 100 / totalPackets;
        if(percent > transferState.getPercent()) {
            transferState.setPercent(percent);
            notifyProgress();
        }
    }

    private CommandPacket buildFirmwareSizeRequest() {
        byte[] bytes = VersionFormatter.toBytes(params.getName());
        final Integer size;
        // The size goes into the header only when synchronization is enabled; otherwise it is sent
        // as null.
        if(params.isEnabled()) {
            size = params.getId();
        } else {
            size = null;
        }
        if(log.isDebugEnabled()) {
            log.debug("sending firmware size to keyturner, size = " + size);
        }
        return new CommandPacket(3, params.getDeviceType(), new ExtendedRequest2(bytes, size, VersionFormatter.format(params.getDeviceType(), params.getCount())));
    }

    /**
     * With synchronization enabled, finishing requires the device's final status; without it,
     * having sent every packet is enough.
     */
    private boolean isTransferFinished() {
        if(params.isEnabled()) {
            return phase == TransferPhase.FIRMWARE_TRANSFER_COMPLETE;
        } else {
            return transferState.isFinished();
        }
    }

    private void prepareFirmware() {
        // When an earlier error is set, the packet state stays empty and nothing is split.
        if(error) {
            log.error("got error while preparing the firmware");
        } else {
            byte[] data = params.getPayload3();
            if(log.isInfoEnabled()) {
                log.info("prepare firmware: length = " + data.length);
            }
            if(params.getVersion2() > 0) {
                log.warn("starting with offset " + params.getVersion2());
            }
            // This split runs after handleResponse may have replaced the offset, MTU and flag with
            // the device's values, so the chunks match what the device reported.
            ChunkSplitResult splitResult = createSplitter().split(params.getVersion2());
            transferState.setTotalSize(splitResult.getTotalChunks());
            transferState.setStartOffset(splitResult.getSelectedChunks());
            transferState.setPackets(splitResult.getChunks());
            transferState.setTotalPackets(splitResult.getPacketCount());
            if(log.isInfoEnabled()) {
                log.info("prepare firmware: total packets = " + transferState.getTotalPackets() + ", packets remaining = " + transferState.getPackets().size());
            }
        }
    }

    private void sendNextFirmwarePacket() {
        // Progress is computed before the removal, so the percent counts only packets sent before
        // this one.
        updateProgressFromCount();
        // The list must not be empty here; the callers check isPacketListEmpty before calling.
        byte[] bytes = (byte[])transferState.getPackets().remove(0);
        CommandPacket request = new CommandPacket(5, params.getDeviceType(), new FirmwareChunkCommand(bytes));
        request.setTimeout(params.getTimestamp());
        // A positive timestamp both sets the timeout and marks the request as a special device
        // request.
        request.setSpecialDevice(params.getTimestamp() > 0L);
        // The packet is only queued; getNextRequest returns it as the pending message.
        transferState.setPendingMessage(request);
    }

    private void notifyProgress() {
        config.onEvent(new FirmwareTransferProgressEvent(transferState.getPercent(), params.nukiId, params.getTransactionId()));
    }

    private CommandPacket buildStatusRequest() {
        return new CommandPacket(3, params.getDeviceType(), PacketFactory.createTransferStatusRequest());
    }

    @Override
    public Result buildResult() {
        if(!isTransferFinished()) {
            // A transfer that stopped early is reported as an error result.
            error = true;
        }
        return super.buildResult();
    }

    @Override
    public CommandPacket getNextRequest() {
        // Returns null once the transfer is canceled, has failed or has finished.
        if(!isCanceled() && !error && !isTransferFinished()) {
            // A resumed transfer with a non-zero offset skips the header and goes straight to the
            // status request.
            if(phase == TransferPhase.HEADER_PENDING && params.getVersion2() > 0) {
                log.warn("initial transfer offset is non-zero, skipping header, offset = " + params.getVersion2());
                phase = TransferPhase.HEADER_SENT;
            }
            if(phase == TransferPhase.HEADER_PENDING) {
                phase = TransferPhase.HEADER_SENT;
                if(log.isDebugEnabled()) {
                    log.debug("sending transfer header");
                }
                return buildFirmwareSizeRequest();
            } else if(phase == TransferPhase.HEADER_SENT) {
                phase = TransferPhase.TRANSFER_STATUS_REQUESTED;
                if(log.isDebugEnabled()) {
                    log.debug("sending transfer status request");
                }
                return buildStatusRequest();
            } else {
                // In TRANSFER_STATUS_RECEIVED this prepares the chunks and queues the first one.
                // In the other phases it returns whatever is pending: null while the status reply
                // is still awaited or after everything is sent, otherwise the packet onSent
                // queued.
                if(phase == TransferPhase.TRANSFER_STATUS_RECEIVED) {
                    if(log.isInfoEnabled()) {
                        log.info("switching to firmware transfer mode");
                    }
                    phase = TransferPhase.FIRMWARE_TRANSFER_STARTED;
                    prepareFirmware();
                    if(!transferState.isPacketListEmpty()) {
                        sendNextFirmwarePacket();
                    } else {
                        log.warn("remaining firmware packets are empty, nothing left to transfer!");
                        // With no packets to send, the phase jumps to FIRMWARE_TRANSFER_COMPLETE
                        // so that isTransferFinished holds in either synchronization mode.
                        transferState.markFinished();
                        transferState.setPendingMessage(null);
                        phase = TransferPhase.FIRMWARE_TRANSFER_COMPLETE;
                    }
                }
                return transferState.getPendingMessage();
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean isWaitingForResponse() {
        return phase == TransferPhase.HEADER_SENT || phase == TransferPhase.TRANSFER_STATUS_RECEIVED || phase == TransferPhase.FIRMWARE_TRANSFER_STARTED;
    }

    @Override
    public int handleError(final BleError error) {
        // Records whether the error code is 35, then logs how far the upload got. Before
        // prepareFirmware runs, both counts are zero.
        transferResult.setBadParameterError(error.getErrorCode() == 35);
        int totalPackets = transferState.getTotalPackets();
        int remainingPackets = transferState.getPackets().size();
        int donePackets = totalPackets - remainingPackets;
        if(log.isInfoEnabled()) {
            log.info(params.getOperationName() + " transmission stats: packets done = " + donePackets + ", packets remaining = " + remainingPackets);
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(final BleResponse response) {
        if(phase == TransferPhase.TRANSFER_STATUS_REQUESTED && response instanceof FirmwareVersionResponse) {
            if(log.isInfoEnabled()) {
                log.info("received response for transfer status, response = " + response);
            }
            FirmwareVersionResponse statusResponse = (FirmwareVersionResponse) response;
            // The device's status overrides the synchronization flag, offset and MTU that the
            // caller gave, and prepareFirmware then uses these values.
            if(!(params.isEnabled() == statusResponse.isSynchronizationSupported())) {
                log.warn("given and current synchronization flags are different, new = " + statusResponse.isSynchronizationSupported());
                params.setEnabled(statusResponse.isSynchronizationSupported());
            }
            if(!(params.getVersion2() == statusResponse.getOffset())) {
                log.warn("given and current transfer offset are different, given = " + params.getVersion2() + ", current = " + statusResponse.getOffset());
                params.setVersion2(statusResponse.getOffset());
            }
            if(!Objects.equals(params.getCode(), statusResponse.getMtuSize())) {
                log.warn("given and current mtu size are different, given = " + params.getCode() + ", current = " + statusResponse.getMtuSize());
                params.setCode(statusResponse.getMtuSize());
            }
            phase = TransferPhase.TRANSFER_STATUS_RECEIVED;
            return 26;
        } else if(phase == TransferPhase.FIRMWARE_TRANSFER_EVERYTHING_SENT && params.isEnabled() && response instanceof StatusCommand) {
            if(log.isInfoEnabled()) {
                log.info("received final status for firmware transfer, response = " + response);
            }
            if(((StatusCommand) response).isFailure()) {
                phase = TransferPhase.FIRMWARE_TRANSFER_COMPLETE;
            }
            return 25;
        } else {
            return 0;
        }
    }

    @Override
    public int onSent() {
        // After the header is sent, progress from the start offset is reported; this does nothing
        // until totalSize exceeds startOffset.
        if(phase == TransferPhase.HEADER_SENT) {
            updateProgress();
        }
        // The empty check runs before queuing. With 3 packets: STATUS_RECEIVED queues packet 1 (2
        // left), the first onSent queues packet 2 (1 left), the second queues packet 3 (0 left),
        // and the third finds the list empty and moves to FIRMWARE_TRANSFER_EVERYTHING_SENT with
        // the percent at 100.
        if(phase == TransferPhase.FIRMWARE_TRANSFER_STARTED && transferState.isPacketListEmpty()) {
            if(log.isInfoEnabled()) {
                log.info("transmitted all firmware packets, count = " + transferState.getTotalPackets());
            }
            transferState.markFinished();
            transferState.setPendingMessage(null);
            phase = TransferPhase.FIRMWARE_TRANSFER_EVERYTHING_SENT;
            updateProgressFromCount();
            if(params.isEnabled()) {
                // With synchronization, this returns 29 instead of 26 while the final status is
                // still outstanding.
                return 29;
            }
        }
        if(phase == TransferPhase.FIRMWARE_TRANSFER_STARTED && !transferState.isPacketListEmpty()) {
            sendNextFirmwarePacket();
        }
        return 26;
    }

    /**
     * Mutable progress state shared by the transfer methods. It starts with an empty list, so
     * isPacketListEmpty is true until prepareFirmware fills it. totalSize and startOffset are
     * chunk counts from the splitter, and a null list also counts as empty.
     */
    public static class TransferState {

        public List<byte[]> packets;
        public CommandPacket pendingMessage;
        public int totalPackets;
        public int percent;
        public int startOffset;
        public int totalSize;
        public boolean finished;

        public TransferState() {
            totalSize = 0;
            startOffset = 0;
            packets = Collections.emptyList();
            finished = false;
        }

        public List<byte[]> getPackets() {
            return packets;
        }

        public CommandPacket getPendingMessage() {
            return pendingMessage;
        }

        public int getTotalPackets() {
            return totalPackets;
        }

        public int getPercent() {
            return percent;
        }

        public int getStartOffset() {
            return startOffset;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public boolean isFinished() {
            return finished;
        }

        public boolean isPacketListEmpty() {
            return packets == null || packets.isEmpty();
        }

        public void markFinished() {
            finished = true;
        }

        public void setPackets(List<byte[]> list) {
            packets = list;
        }

        public void setPendingMessage(CommandPacket message) {
            pendingMessage = message;
        }

        public void setTotalPackets(int packetCount) {
            totalPackets = packetCount;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public void setStartOffset(int startOffset) {
            this.startOffset = startOffset;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }
    }

    /**
     * Phases in the order the transfer passes through them. FIRMWARE_TRANSFER_COMPLETE is entered
     * either from TRANSFER_STATUS_RECEIVED when no packets remain, or from
     * FIRMWARE_TRANSFER_EVERYTHING_SENT on the final status.
     */
    public enum TransferPhase {
        HEADER_PENDING,
        HEADER_SENT,
        TRANSFER_STATUS_REQUESTED,
        TRANSFER_STATUS_RECEIVED,
        FIRMWARE_TRANSFER_STARTED,
        FIRMWARE_TRANSFER_EVERYTHING_SENT,
        FIRMWARE_TRANSFER_COMPLETE;

    }
}
