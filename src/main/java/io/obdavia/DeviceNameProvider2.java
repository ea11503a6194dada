/*
 * Returns the device name from DeviceNameModule, passed through Preconditions5.checkProvided
 * first.
 */
package io.obdavia;

public final class DeviceNameProvider2 implements Provider<String> {
  @Override
  public String get() {
    return getDeviceName();
  }

  public static String getDeviceName() {
    return Preconditions5.checkProvided(DeviceNameModule.provideDeviceName());
  }
}
