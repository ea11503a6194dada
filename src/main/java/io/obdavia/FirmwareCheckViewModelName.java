/*
 * Returns a fixed, fully qualified class name as a plain string.
 */
package io.obdavia;

public final class FirmwareCheckViewModelName {
  public static String getClassName() {
    return "io.obdavia.fob.firmware.FobFirmwareCheckViewModel";
  }
}
