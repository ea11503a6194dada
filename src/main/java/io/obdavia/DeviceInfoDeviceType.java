package io.obdavia;

/**
 * Fixed type item for the device type of the device information.
 */
public class DeviceInfoDeviceType extends FixedTypeItem {

    /**
     * @return the type key "deviceInfoDeviceType".
     */
    @Override
    public String getMode() {
        return "deviceInfoDeviceType";
    }

    /**
     * Protected, so only this package and subclasses create instances.
     */
    protected DeviceInfoDeviceType() {
        super(0);
    }
}
