/*
 * Sends a keypad firmware image over BLE as a run of small packets. The constructor cuts the image
 * into 64-byte parts, encodes each part and queues its packets in transferParts; when starting
 * from part zero it first prepares a header packet carrying the checksum. Each onSent call
 * dequeues the next packet into pendingPacket, which getNextRequest hands out, and raises progress
 * events. An empty queue sets transferComplete, after which getNextRequest returns null;
 * buildResult marks the command failed unless that flag is set.
 */
package io.obdavia;

import io.obdavia.core.communication.event.FirmwareTransferProgressEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.keypad.KeypadFirmwareTransferResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class KeypadFirmwareTransferCommand extends ConfiguredOperation {
    private static final int FIRMWARE_TRANSFER_ACK_TIMEOUT = 26;
    public final Logger log;
    public KeypadFirmwareRequest firmwareRequest;
    public CommandPacket pendingPacket;
    /**
     * Holds the ready-to-send packets in transfer order; onSent removes them from the front.
     */
    public List<byte[]> transferParts = new ArrayList();
    public byte progressPercent = 0;
    public boolean transferComplete = false;
    /**
     * Counts every 64-byte part of the image, including parts skipped on resume, while
     * remainingPartCount counts only the parts from the resume index on.
     */
    public int totalPartCount = 0;
    public int remainingPartCount = 0;

    public KeypadFirmwareTransferCommand(KeypadFirmwareRequest firmwareTransferRequest) {
        Logger logger;
        logger = createLogger(KeypadFirmwareTransferCommand.class, firmwareTransferRequest);
        this.log = logger;
        setConfig(firmwareTransferRequest);
        setResult(new KeypadFirmwareTransferResult());
        result.setNukiId(firmwareTransferRequest.getCounterValue());
        // This field must be set before prepareFirmware runs, because that method reads the
        // request through it.
        this.firmwareRequest = firmwareTransferRequest;
        prepareFirmware();
        // On a resume no header is built and pendingPacket stays null, so the first getNextRequest
        // calls onSent to fetch a data packet.
        if (this.firmwareRequest.getResumePartIndex() == 0) {
            byte[] checksum = this.firmwareRequest.getChecksum();
            this.pendingPacket = new CommandPacket(4, this.firmwareRequest.getDeviceType(), new TransferHeaderMessage(checksum));
        }
    }

    private void prepareFirmware() {
        if (error) {
            this.log.warn("prepareFirmware: error occurred!");
            return;
        }
        byte[] otaData = this.firmwareRequest.getOtaData();
        if (this.log.isInfoEnabled()) {
            this.log.info("prepareFirmware: otaData.length = " + otaData.length);
        }
        int transferPartId = 0;
        int offset = 0;
        // The last part can be short, and copyOfRange pads past the end with zeros. A 130-byte
        // image gives three 64-byte parts, the last holding 2 real bytes and 62 zeros; with resume
        // index 1, totalPartCount becomes 3 and remainingPartCount 2.
        while (offset < otaData.length && !error && !isCanceled()) {
            int start = offset;
            offset += 64;
            byte[] transferPart = Arrays.copyOfRange(otaData, start, offset);
            this.totalPartCount++;
            // parts before the resume index were already transferred
            if (transferPartId >= this.firmwareRequest.getResumePartIndex()) {
                this.remainingPartCount++;
                addTransferPart((short) transferPartId, transferPart);
            }
            transferPartId++;
        }
        if (this.log.isInfoEnabled()) {
            this.log.info("prepareFirmware: totalPartCount = " + this.totalPartCount + ", remainingPartCount = " + this.remainingPartCount);
        }
    }

    /**
     * Splits the encoded part into packets of at most 20 bytes. The first packet starts with a
     * two-byte prefix, then the low byte of the part id and a sequence number, leaving room for 16
     * data bytes; later packets carry only id and sequence, leaving 18. For 40 encoded bytes that
     * gives packets of 20, 20 and 8 bytes.
     */
    public final void addTransferPart(short transferPartId, byte[] transferPart) {
        byte[] compressedData = ByteEncoder.encode(transferPart);
        byte[] packet = new byte[20];
        byte transferPartSequenceNumber = 0;
        int offset = 0;

        while (offset < compressedData.length) {
            int packetOffset = 0;
            if (transferPartSequenceNumber == 0) {
                byte[] transferPartIdBytes = ByteEncoder.shortToBytes((short) 50);
                System.arraycopy(transferPartIdBytes, 0, packet, 0, 2);
                packetOffset = 2 + 0;
            }
            int partIdByteOffset = packetOffset + 1;
            packet[packetOffset] = (byte) (transferPartId & 255);
            int sequenceNumberOffset = partIdByteOffset + 1;
            packet[partIdByteOffset] = transferPartSequenceNumber;
            int bytesToCopy = Math.min(compressedData.length - offset, packet.length - sequenceNumberOffset);
            System.arraycopy(compressedData, offset, packet, sequenceNumberOffset, bytesToCopy);
            offset += bytesToCopy;
            transferPartSequenceNumber = (byte) (transferPartSequenceNumber + 1);
            // The 20-byte buffer is reused, so each packet is copied out trimmed to its used
            // length. Without this, all queued entries would share one array and a short final
            // packet would carry stale bytes from the previous one.
            byte[] trimmedPart = Arrays.copyOfRange(packet, 0, sequenceNumberOffset + bytesToCopy);
            transferParts.add(trimmedPart);
        }
    }

    @Override
    public CommandPacket getNextRequest() {
        // Once the command is canceled, failed or finished, returning null ends the request
        // stream.
        if ((isCanceled() || error) || transferComplete) {
            return null;
        }
        // On a resume no header exists yet, so onSent is called here to build the first data
        // packet.
        if (this.pendingPacket == null) {
            onSent();
        }
        return this.pendingPacket;
    }

    @Override
    public int handleResponse(BleResponse bleResponse) {
        return 0;
    }

    /**
     * Records whether the error code is 33 before the base class handles the error.
     */
    @Override
    public int handleError(BleError bleError) {
        ((KeypadFirmwareTransferResult) this.result).setBadParameterError(bleError.getErrorCode() == 33);
        return super.handleError(bleError);
    }

    @Override
    public int onSent() {
        if (!this.transferParts.isEmpty()) {
            // Before the first data packet (nothing pending, or the header just sent), progress
            // starts at the share of parts skipped on resume. For example, 10 parts with 4
            // remaining reports 60%.
            if (this.pendingPacket == null || (this.pendingPacket.getBleRequest() instanceof TransferHeaderMessage)) {
                int total = this.totalPartCount;
                int remaining = this.remainingPartCount;
                if (total > remaining) {
                    this.progressPercent = (byte) (((total - remaining) * 100) / total);
                    notifyProgress();
                }
                if (this.log.isDebugEnabled()) {
                    this.log.debug("sending transfer header");
                }
            }
            byte[] transferPart = this.transferParts.remove(0);
            // Progress counts queued packets against four per part: with 10 parts and 30 packets
            // still queued, (40 - 30) * 100 / 40 = 25. It is only reported when higher than the
            // last value, so it never goes down.
            byte progress = (byte) (((this.totalPartCount * 4 - this.transferParts.size()) * 100) / (this.totalPartCount * 4));
            if (progress > this.progressPercent) {
                this.progressPercent = progress;
                notifyProgress();
            }
            this.pendingPacket = new CommandPacket(5, this.firmwareRequest.getDeviceType(), new RawPayloadMessage(transferPart));
        } else {
            if (this.log.isDebugEnabled()) {
                this.log.debug("firmware transfer is complete");
            }
            // With the queue drained, getNextRequest now returns null and buildResult no longer
            // flags a failure.
            this.transferComplete = true;
        }
        return FIRMWARE_TRANSFER_ACK_TIMEOUT;
    }

    @Override
    public boolean hasPriority() {
        return true;
    }

    /** Its packets go without response: each write is followed by onSent, which queues the next. */
    @Override
    public boolean isWaitingForResponse() {
        return true;
    }

    @Override
    public Result buildResult() {
        result.setGeneratedBy(2);
        // An unfinished transfer is turned into an error before the base class builds the result.
        if (!this.transferComplete) {
            error = true;
        }
        return super.buildResult();
    }

    /**
     * Sends the current percent, with the request's transaction id and counter value, to the
     * configuration's event handler.
     */
    private void notifyProgress() {
        FirmwareTransferProgressEvent event = new FirmwareTransferProgressEvent();
        event.setProgress(this.progressPercent);
        event.setTransactionId(this.firmwareRequest.getTransactionId());
        event.setNukiId(this.firmwareRequest.getCounterValue());
        getConfig().onEvent(event);
    }
}
