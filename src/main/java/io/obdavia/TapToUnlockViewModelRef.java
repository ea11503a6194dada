/*
 * Returns the fully qualified class name of the tap-to-unlock view model as a string.
 */
package io.obdavia;

public final class TapToUnlockViewModelRef {

  public static String getViewModelName() {
    return "io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockViewModel";
  }
}
