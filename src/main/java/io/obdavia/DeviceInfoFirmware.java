package io.obdavia;

/**
 * Fixed type item for the firmware revision of the device information (a device known by its address only: a found
 * bridge, requestFirmwareVersion).
 */
public class DeviceInfoFirmware extends FixedTypeItem {

    /**
     * @return the type key "deviceInfoFirmware".
     */
    @Override
    public String getMode() {
        return "deviceInfoFirmware";
    }

    public DeviceInfoFirmware(int transactionId) {
        super(transactionId);
    }
}
