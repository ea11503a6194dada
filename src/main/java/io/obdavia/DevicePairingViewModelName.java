/*
 * Supplies one fixed, fully qualified class name string for a view model.
 */
package io.obdavia;

public final class DevicePairingViewModelName {
  public static String getName() {
    return "io.obdavia.keypad.viewmodel.DevicePairingViewModel";
  }
}
