/*
 * Returns the device token from DeviceTokenModule after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class DeviceTokenProvider implements Provider<String> {
   public static String provide() {
      return Preconditions5.checkProvided(DeviceTokenModule.provideDeviceToken());
   }
}
