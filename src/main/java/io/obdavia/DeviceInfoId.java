package io.obdavia;

/**
 * Fixed type item for the serial number of the device information, the device's id (a fob being paired,
 * requestDeviceId).
 */
public class DeviceInfoId extends FixedTypeItem {

    /**
     * @return the type key "deviceInfoId".
     */
    @Override
    public String getMode() {
        return "deviceInfoId";
    }

    public DeviceInfoId(int transactionId) {
        super(transactionId);
    }
}
