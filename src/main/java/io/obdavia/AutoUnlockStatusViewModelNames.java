/*
 * Supplies the fully qualified name of the auto-unlock status view model class as a string.
 */
package io.obdavia;

public final class AutoUnlockStatusViewModelNames {

  public static String getViewModelClassName() {
    return "io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel";
  }
}
