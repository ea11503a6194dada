/*
 * Returns the DeviceNameConstants value after passing it through qZ2.d.
 */
package io.obdavia;


public final class DeviceNameProvider3 implements Provider<String>
{
    public static String getDeviceName()
    {
        return qZ2.d(DeviceNameConstants.getDeviceName());
    }
}
