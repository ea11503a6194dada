package io.obdavia;

import dagger.internal.Factory;

public final class DeviceNameProvider4 implements Factory<String> {
    public static String getDeviceName() {
        // The name is passed through Preconditions5.checkProvided before it is returned.
        return Preconditions5.checkProvided(DeviceNameSource.getDeviceName());
    }
}
