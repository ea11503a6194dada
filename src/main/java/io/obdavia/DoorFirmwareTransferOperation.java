package io.obdavia;

import io.obdavia.core.communication.result.door.DoorFirmwareTransferResult;

/** Transfers firmware to the door as FirmwareTransferOperation2 transfers it to the opener; the result is the door's. */
public class DoorFirmwareTransferOperation extends FirmwareTransferOperation2 {

    public final DoorFirmwareTransferResult doorResult = new DoorFirmwareTransferResult();

    public DoorFirmwareTransferOperation(DoorFirmwareTransferParams params) {
        super(params);
        doorResult.setGeneratedBy(2);
        setResult(doorResult);
    }

    @Override
    public int handleError(BleError error) {
        // 35: a bad parameter, as the opener's transfer reads it
        doorResult.setBadParameterError(error.getErrorCode() == 35);
        return super.handleError(error);
    }
}
