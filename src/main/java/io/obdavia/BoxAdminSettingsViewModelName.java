/*
 * Supplies the fully qualified view model class name as a fixed string.
 */
package io.obdavia;

public final class BoxAdminSettingsViewModelName {
  public static String getClassName() {
    return "io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel";
  }
}
