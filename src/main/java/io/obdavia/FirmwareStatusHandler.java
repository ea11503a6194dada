package io.obdavia;

import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareStateResult;

import org.apache.log4j.Logger;

public class FirmwareStatusHandler extends StatefulResultBase {
    public final Logger logger;
    public final KeyturnerFirmwareStateResult firmwareStateResult = new KeyturnerFirmwareStateResult();
    public final StatusHolder2 keyturner;

    public FirmwareStatusHandler(StatusHolder2 keyturner) {
        logger = createLogger(FirmwareStatusHandler.class, keyturner);
        setOperationData(keyturner);
        setResult(firmwareStateResult);
        this.keyturner = keyturner;
    }

    /**
     * A response without a status code marks the command failed instead of filling the result.
     */
    public final boolean hasStatusCode(FirmwareStatusResponse statusUpdate) {
        return statusUpdate.getStatusCode() != null;
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(3, getContext().getId(), PacketFactory.createFirmwareStatusRequest());
    }

    /**
     * Returns 25 for any firmware status response, failed or not, and 29 for any other response
     * type.
     */
    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof FirmwareStatusResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("received firmware status: " + response);
            }
            FirmwareStatusResponse statusUpdate = (FirmwareStatusResponse) response;

            if (!this.hasStatusCode(statusUpdate)) {
                error = true;
            } else {
                firmwareStateResult.setStatusCode(statusUpdate.getStatusCode());
                firmwareStateResult.setUpdateState(statusUpdate.getUpdateState());
                firmwareStateResult.setProgress(statusUpdate.getProgress());
                firmwareStateResult.setVersion(statusUpdate.getVersion());
                firmwareStateResult.setError(statusUpdate.getError());
                firmwareStateResult.setTargetVersion(statusUpdate.getTargetVersion());

                // Update size is copied only when update info is present, so the reused result
                // keeps its earlier value otherwise.
                if (statusUpdate.getUpdateInfo() != null) {
                    firmwareStateResult.setUpdateSize(statusUpdate.getUpdateInfo().getSize());
                }

                firmwareStateResult.setMode(statusUpdate.getMode());

                // A keyturner status of 2 adds flag 64, and any other status adds 68 instead.
                if (keyturner.getStatus() == 2) {
                    firmwareStateResult.addFlags(64);
                } else {
                    firmwareStateResult.addFlags(68);
                }

                if (statusUpdate.getError() != null) {
                    firmwareStateResult.addFlags(16);
                }
            }
            // The raw response is attached even when the status code was missing.
            firmwareStateResult.applyGeneratedBy(response);
            return 25;
        }
        return 29;
    }
}
