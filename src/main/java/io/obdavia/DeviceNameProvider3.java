package io.obdavia;

import dagger.internal.Factory;

/**
 * Returns the string produced by qZ2.d from the stored constant.
 */
public final class DeviceNameProvider3 implements Factory<String>
{
    public static String getDeviceName()
    {
        return qZ2.d(DeviceNameConstants.getDeviceName());
    }
}
