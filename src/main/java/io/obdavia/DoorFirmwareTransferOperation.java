package io.obdavia;

import io.obdavia.core.communication.result.door.DoorFirmwareTransferResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Transfers firmware to the door as FirmwareTransferOperation2 transfers it to the opener; the result is the door's. */
public class DoorFirmwareTransferOperation extends FirmwareTransferOperation2 {

    public final DoorFirmwareTransferResult doorResult = new DoorFirmwareTransferResult();

    public DoorFirmwareTransferOperation(DoorFirmwareTransferParams params) {
        super(params);
        doorResult.setGeneratedBy(2);
        setResult(doorResult);
    }

    /** The door answers the transfer status with its own reply (NukiCommand's 41), led by the versions and the offset the transfer reads. */
    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof DoorFirmwareTransferStatusResponse) {
            DoorFirmwareTransferStatusResponse door = (DoorFirmwareTransferStatusResponse) response;
            ByteBuffer status = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
            for (short part : door.currentVersion) status.putShort(part);
            for (short part : door.partialVersion) status.putShort(part);
            return super.handleResponse(new FirmwareVersionResponse(status.putShort(door.transferOffset).array()));
        }
        return super.handleResponse(response);
    }

    @Override
    public int handleError(BleError error) {
        // 35: a bad parameter, as the opener's transfer reads it
        doorResult.setBadParameterError(error.getErrorCode() == 35);
        return super.handleError(error);
    }
}
