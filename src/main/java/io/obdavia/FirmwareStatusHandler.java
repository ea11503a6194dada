package io.obdavia;

import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareStateResult;

import org.apache.log4j.Logger;

public class FirmwareStatusHandler extends StatefulResultBase {
    public final Logger logger;
    public final KeyturnerFirmwareStateResult firmwareStateResult = new KeyturnerFirmwareStateResult();
    public final StatusHolder2 keyturner;

    public FirmwareStatusHandler(StatusHolder2 keyturner) {
        logger = createLogger(FirmwareStatusHandler.class, keyturner);
        setState(keyturner);
        setResult(firmwareStateResult);
        this.keyturner = keyturner;
    }

    /**
     * A response without a current version marks the command failed instead of filling the result.
     */
    public final boolean hasStatusCode(FirmwareVersionResponse statusUpdate) {
        return statusUpdate.getCurrentVersion() != null;
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(3, getData().getDeviceType(), PacketFactory.createFirmwareStatusRequest());
    }

    /**
     * Returns 25 for any firmware status response, failed or not, and 29 for any other response
     * type.
     */
    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof FirmwareVersionResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("received firmware status: " + response);
            }
            FirmwareVersionResponse statusUpdate = (FirmwareVersionResponse) response;

            if (!this.hasStatusCode(statusUpdate)) {
                error = true;
            } else {
                firmwareStateResult.setCurrentVersion(statusUpdate.getCurrentVersion());
                firmwareStateResult.setPartialVersion(statusUpdate.getPartialVersion());
                firmwareStateResult.setReceivedOffset(statusUpdate.getOffset());
                // The transfer version byte: only 1 reads as synchronization supported.
                firmwareStateResult.setFirmwareTransferVersion(statusUpdate.isSynchronizationSupported() ? (byte) 1 : (byte) 0);
                firmwareStateResult.setMtuSize(statusUpdate.getMtuSize());
                // The keyturner's status is its main controller type.
                firmwareStateResult.setMainControllerType(keyturner.getStatus());

                // The last update is copied only when present, so the reused result keeps its
                // earlier value otherwise.
                if (statusUpdate.getLastUpdate() != null) {
                    firmwareStateResult.setLastUpdate(statusUpdate.getLastUpdate().toDateTime());
                }

                firmwareStateResult.setAutoUpdatePending(statusUpdate.getAutoUpdatePending());

                // Main controller type 2 takes packets of 64 bytes, any other type 68 instead.
                if (keyturner.getStatus() == 2) {
                    firmwareStateResult.setPacketSize(64);
                } else {
                    firmwareStateResult.setPacketSize(68);
                }

                // A reported MTU switches to the smaller 16 packet size.
                if (statusUpdate.getMtuSize() != null) {
                    firmwareStateResult.setPacketSize(16);
                }
            }
            // The raw response is attached even when the status code was missing.
            firmwareStateResult.applyGeneratedBy(response);
            return 25;
        }
        return 29;
    }
}
