/*
 * Returns the keypad code view model's fully qualified class name as a constant.
 */
package io.obdavia;

public final class DoorEditKeypadViewModelName {
  public static String getClassName() {
    return "io.obdavia.ui.viewmodel.DoorEditKeypadCodeViewModel";
  }
}
