/*
 * Sends a firmware image to a device as a stream of small messages. The constructor cuts the image
 * into 64-byte parts, drops parts the request marks as already sent, and splits each remaining
 * part into messages of at most 20 bytes in partQueue. Each onSent call moves the next message
 * into currentCommand, which getNextRequest hands out, and it raises a progress event as the queue
 * shrinks. An empty queue marks the transfer complete.
 */
package io.obdavia;

import io.obdavia.core.communication.event.FirmwareTransferProgressEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.fob.FobFirmwareTransferResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class FobFirmwareTransferStep extends Operation {

    public final Logger logger;
    public AuthorizationData request;
    public CommandPacket currentCommand;
    /**
     * Holds the last percentage sent in a progress event.
     */
    public byte progressPercent = 0;
    public boolean transferComplete = false;
    public int totalPartCount = 0;
    /**
     * Counts the parts at or after the request's starting index; together with totalPartCount it
     * gives the share already done before this run.
     */
    public int remainingPartCount = 0;
    /**
     * Cleared the first time a chunk rather than the header is current, so that onSent returns 31
     * only once.
     */
    public boolean firstPartPending = true;
    /**
     * Holds messages in send order; onSent takes them from the front.
     */
    public List<byte[]> partQueue = new ArrayList<>();

    public FobFirmwareTransferStep(AuthorizationData request) {
        logger = createLogger(FobFirmwareTransferStep.class, request);
        setData(request);
        setResult(new FobFirmwareTransferResult());

        this.request = request;
        // prepareFirmware reads this.request, so the assignment must come first.
        prepareFirmware();

        // A starting index of zero means a fresh transfer, which opens with a header command built
        // from the encoded name. Otherwise currentCommand stays null, and the first getNextRequest
        // goes straight to chunks.
        if (this.request.getStatus() == 0) {
            byte[] bytes = VersionFormatter.encodeValue(this.request.getName());
            this.currentCommand = new CommandPacket(
                    2,
                    this.request.getDeviceType(),
                    new PacketHeader(bytes)
            );
        }
    }

    private void prepareFirmware() {
        // error is inherited. Once it is set, no parts are queued and both counts stay zero.
        if (error) {
            logger.warn("prepareFirmware: error occurred!");
            return;
        }

        byte[] otaData = this.request.getOtaData();
        if (logger.isInfoEnabled()) {
            logger.info("prepareFirmware: otaData.length = " + otaData.length);
        }

        int part = 0;

        // parts are always 64 bytes long, the last one is padded with zeros
        for (int index = 0; index < otaData.length && !error && !isCanceled(); index += 64) {
            byte[] data = Arrays.copyOfRange(otaData, index, index + 64);

            totalPartCount++;

            // getStatus acts as the first part still to send. With status 3 and a 300-byte image,
            // parts 0 to 2 are counted but skipped, so totalPartCount is 5 and remainingPartCount
            // is 2.
            if (part >= this.request.getStatus()) {
                remainingPartCount++;
                addPartPacket((short) part, data);
            }

            part++;
        }

        if (logger.isInfoEnabled()) {
            logger.info("prepareFirmware: totalPartCount = " + totalPartCount + ", remainingPartCount = " + remainingPartCount);
        }
    }

    // Splits a part into messages of at most 20 bytes; only the first message of a part carries the two-byte prefix.
    private void addPartPacket(short partNum, byte[] data) {
        byte[] encoded = VersionFormatter.encodeChunk(data);

        byte[] bPacket = new byte[20];
        int msgOffset = 0;
        byte msgIndex = 0;

        while (msgOffset < encoded.length) {
            int hLength;
            if (msgIndex == 0) {
                byte[] prefix = VersionFormatter.shortToBytes((short) 23);
                System.arraycopy(prefix, 0, bPacket, 0, 2);
                hLength = 2;
            } else {
                hLength = 0;
            }

            byte[] overflowMsg;

            // Only the low eight bits of the part number are written, followed by the message's
            // index within its part.
            bPacket[hLength++] = (byte) (partNum & 0xff);
            bPacket[hLength++] = msgIndex;

            // The first message has four header bytes and room for 16 data bytes; later messages
            // have two header bytes and room for 18. So 64 encoded bytes become data runs of 16,
            // 18, 18 and 12.
            int copyLen = Math.min(encoded.length - msgOffset, 20 - hLength);
            System.arraycopy(encoded, msgOffset, bPacket, hLength, copyLen);

            msgOffset += copyLen;

            // Copying only the used length leaves the last message shorter than 20 bytes. It also
            // separates the message from bPacket, which the next pass overwrites.
            overflowMsg = Arrays.copyOfRange(bPacket, 0, hLength + copyLen);
            partQueue.add(overflowMsg);

            msgIndex++;
        }
    }

    /**
     * Reports progressPercent with the request's transaction and id through the inherited config's
     * onEvent.
     */
    private void notifyProgress() {
        FirmwareTransferProgressEvent event = new FirmwareTransferProgressEvent();
        event.setProgress(progressPercent);
        event.setTransactionId(this.request.getTransactionId());
        event.setNukiId(this.request.getId());
        config.onEvent(event);
    }

    @Override
    public Result buildResult() {
        // Any end before the queue runs dry, such as a cancel, becomes an error result.
        this.result.setGeneratedBy(2);
        if (!transferComplete)
            error = true;

        return super.buildResult();
    }

    /**
     * Returns null once the step is canceled, failed or complete. When no header was built, the
     * first call runs onSent to load the first chunk.
     */
    @Override
    public CommandPacket getNextRequest() {
        if (isCanceled() || error || transferComplete)
            return null;

        if (this.currentCommand == null)
            onSent();

        return this.currentCommand;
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

    /**
     * Error code 33 is recorded as a bad-parameter result before the superclass decides the return
     * code.
     */
    @Override
    public int handleError(BleError bleError) {
        ((FobFirmwareTransferResult) result).setBadParameterError(bleError.getErrorCode() == 33);
        return super.handleError(bleError);
    }

    /**
     * Responses are ignored and always yield 0; the transfer advances only through onSent.
     */
    @Override
    public int handleResponse(BleResponse response) {
        return 0;
    }

    @Override
    public int onSent() {
        // With the queue empty the transfer is marked complete, and the thread pauses 500 ms
        // before finishing. An interrupt during the pause is only logged.
        if (partQueue.isEmpty()) {
            if (logger.isDebugEnabled()) {
                logger.debug("firmware transfer is complete");
            }

            transferComplete = true;

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                logger.error("error at timeout before completing operation", e);
            }
        } else {
            CommandPacket commandPacket = this.currentCommand;
            // A null or header command means no chunk has gone out yet in this run. If earlier
            // runs already sent parts, progress starts at their share: 10 parts with 6 remaining
            // gives 40.
            if (commandPacket == null || commandPacket.getBleRequest() instanceof PacketHeader) {
                if (totalPartCount > remainingPartCount) {
                    progressPercent = (byte) ((totalPartCount - remainingPartCount) * 100 / totalPartCount);
                    notifyProgress();
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("sending transfer header");
                }
            }

            byte[] part = partQueue.remove(0);

            // Progress assumes four messages per part. With 10 parts and 30 messages left after
            // this removal, (40 - 30) * 100 / 40 gives 25, and an event is raised only when that
            // exceeds the last value.
            byte percent = (byte) ((totalPartCount
                    * 4 - partQueue.size()) * 100 / (totalPartCount * 4));
            if (percent > progressPercent) {
                progressPercent = percent;
                notifyProgress();
            }

            this.currentCommand = new CommandPacket(
                    5,
                    this.request.getDeviceType(),
                    new FirmwareChunkCommand(part)
            );
        }

        // 31 is returned once, for the first chunk; every other call returns 26.
        if (firstPartPending && !(currentCommand.getBleRequest() instanceof PacketHeader)) {
            firstPartPending = false;

            return 31;
        }

        return 26;
    }
}
