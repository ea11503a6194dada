/*
 * Reads the opener's firmware state over Bluetooth. getNextRequest sends a transfer status
 * request, and handleResponse copies the FirmwareVersionResponse into the result. The copied
 * fields are the current and partial versions, the offset to resume from, the MTU and packet size,
 * the last update time and any pending automatic update.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerFirmwareStateResult;

import org.apache.log4j.Logger;

/** Reads the opener's firmware state (message 41, FirmwareVersionResponse): its version and where an interrupted transfer resumes. */
public class OpenerFirmwareStateReader extends BaseBleOperation {

    public final Logger logger;
    public final OpenerFirmwareStateResult result = new OpenerFirmwareStateResult();

    public OpenerFirmwareStateReader(OpenerFirmwareStateParams params) {
        logger = createLogger(OpenerFirmwareStateReader.class, params);
        setOperationData(params);
        setResult(result);
    }

    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("reading opener firmware state");
        }
        // The payload comes from PacketFactory and is addressed to the device type taken from the
        // operation data.
        return new CommandPacket(3, getData().getDeviceType(), PacketFactory.createTransferStatusRequest());
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (!(response instanceof FirmwareVersionResponse)) {
            // Any other response type returns 29 without touching the result.
            return 29;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("received opener firmware status: " + response);
        }
        FirmwareVersionResponse state = (FirmwareVersionResponse) response;
        // The generatedBy value is taken from the response before the fields are copied.
        result.applyGeneratedBy(response);
        // no version: the opener gave no usable state
        error = state.getCurrentVersion() == null;
        result.setCurrentVersion(state.getCurrentVersion());
        result.setPartialVersion(state.getPartialVersion());
        // The device's offset is stored as the received offset, the point an interrupted transfer
        // continues from.
        result.setReceivedOffset(state.getOffset());
        result.setSynchronizationSupported(state.isSynchronizationSupported());
        result.setMtuSize(state.getMtuSize());
        // as FirmwareStatusHandler sizes the packets: 64 bytes for the opener, 16 where the device names its MTU
        result.setPacketSize(state.getMtuSize() != null ? 16 : 64);
        // Without a last update time the result keeps its default value rather than being set to
        // null.
        if (state.getLastUpdate() != null) {
            result.setLastUpdate(state.getLastUpdate().toDateTime());
        }
        result.setAutoUpdatePending(state.getAutoUpdatePending());
        return 25;
    }
}
