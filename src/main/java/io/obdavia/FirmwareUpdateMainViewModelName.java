/*
 * Supplies a view model's fully qualified class name as a fixed string.
 */
package io.obdavia;

public final class FirmwareUpdateMainViewModelName {
  public static String getName() {
    return "io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel";
  }
}
