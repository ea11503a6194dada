/*
 * Runs one BLE exchange that asks a door for its firmware transfer status and copies the reply
 * into a DoorFirmwareStateResult. The constructor registers that result object with the base
 * operation. handleResponse then fills the same instance in place, so callers read it through the
 * base class result. getNextRequest builds the status request using the operation data's device
 * type.
 */
package io.obdavia;

import io.obdavia.core.communication.result.door.DoorFirmwareStateResult;

import org.apache.log4j.Logger;

public class DoorFirmwareStateHandler extends BaseBleOperation {
    public final DoorFirmwareStateResult firmwareState;
    public final Logger log;

    /**
     * Treats a response as carrying status only when it reports a current version; no other field
     * is checked.
     */
    public final boolean hasStatusPayload(DoorFirmwareTransferStatusResponse response) {
        return response.getCurrentVersion() != null;
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(3, getData().getDeviceType(), PacketFactory.createTransferStatusRequest());
    }

    public DoorFirmwareStateHandler(IntBasedRequest request) {
        this.log = createLogger(DoorFirmwareStateHandler.class, request);
        this.firmwareState = new DoorFirmwareStateResult();
        setOperationData(request);
        setResult(this.firmwareState);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof DoorFirmwareTransferStatusResponse) {
            if (this.log.isDebugEnabled()) {
                this.log.debug("received firmware status: " + response);
            }
            DoorFirmwareTransferStatusResponse status = (DoorFirmwareTransferStatusResponse) response;
            // Without a current version the operation is marked failed through the inherited error
            // flag, and no field is copied.
            if (!hasStatusPayload(status)) {
                error = true;
            } else {
                this.firmwareState.setCurrentVersion(status.getCurrentVersion());
                this.firmwareState.setPartialVersion(status.getPartialVersion());
                this.firmwareState.setReceivedOffset(status.getTransferOffset());
                this.firmwareState.setLockMechanismType(status.getLockMechanismType());
                this.firmwareState.setMtuSize(status.getExtraField());
                if (status.getLastUpdate() != null) {
                    this.firmwareState.setLastUpdate(status.getLastUpdate().toDateTime());
                }
                this.firmwareState.setAutoUpdatePending(status.getAutoUpdatePending());
                // Packet size depends on whether the extra field, also stored as the MTU size, is
                // present: non-null gives 16, null gives 64.
                if (status.getExtraField() != null) {
                    this.firmwareState.setPacketSize(16);
                } else {
                    this.firmwareState.setPacketSize(64);
                }
            }
            // Runs in both branches, so the result is tagged with the response even when the
            // payload was missing.
            this.firmwareState.applyGeneratedBy(response);
            // 25 is returned for any status response, with or without a payload; any other
            // response type returns 29 and leaves the result untouched.
            return 25;
        }
        return 29;


    }

}
