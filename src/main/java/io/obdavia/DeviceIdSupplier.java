/*
 * Dagger factory whose get returns DeviceInfo.deviceId after passing it through
 * Preconditions5.checkNotNull.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class DeviceIdSupplier implements Factory<String> {

    @Override
    public String get() {
        return getDeviceId();
    }

    public static String getDeviceId() {
        return Preconditions5.checkNotNull(DeviceInfo.deviceId());
    }

}
