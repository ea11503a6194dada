/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class MatterStatusViewModelNames {

  public static String viewModelClassName() {
    return "io.obdavia.matter.viewmodel.MatterStatusViewModel";
  }
}
