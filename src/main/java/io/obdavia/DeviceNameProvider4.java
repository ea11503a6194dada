/*
 * Supplies DeviceNameSource's device name after Preconditions5.checkProvided has passed it.
 */
package io.obdavia;


public final class DeviceNameProvider4 implements Provider<String> {
    public static String getDeviceName() {
        return Preconditions5.checkProvided(DeviceNameSource.getDeviceName());
    }
}
