package io.obdavia;

public final class DeviceIdProvider
        implements
        VT0<String> {

    /**
     * Returns the device id from DeviceSource after the provided-value check.
     */
    public static String getDeviceId() {
        return Preconditions5.checkProvided( DeviceSource.provide());
    }
}
